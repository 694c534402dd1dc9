/*
 * Dialog fragment for editing the nickname. onCreateView builds a view with no title, fills the
 * field and puts the cursor at its end; onClick handles the two buttons. On confirm the trimmed
 * text must be non-empty. It goes to the listener set through setOnResult, or, when none is set,
 * to the host activity if that activity implements Result.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.seldevo.coolcustomer.R;

/**
 * 修改昵称对话框。确定时把非空的昵称交给 Result 并关闭,取消只关闭。
 * The tag given to show() is the nickname currently shown, so the field starts with it.
 */
public class ModifyNickNameDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fallback initial text, used only when the dialog was shown without a tag.
     */
    private String nickName;
    private Result onResult;
    private EditText etModifyNickName;

    public ModifyNickNameDialog() {
    }

    /**
     * Only this constructor sets nickName; an instance built with the empty constructor relies on
     * the tag for its initial text.
     */
    public ModifyNickNameDialog(String nickName) {
        this.nickName = nickName;
    }

    public void setOnResult(Result onResult) {
        this.onResult = onResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title area. Window features must be requested before the content is
        // set, so this runs before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_modify_nick_name, container, false);
        etModifyNickName = (EditText) view.findViewById(R.id.et_modify_nick_name);
        etModifyNickName.setText(getTag() != null ? getTag() : nickName);
        // Places the cursor after the existing text; for example, a 5-character name puts it at
        // index 5.
        etModifyNickName.setSelection(etModifyNickName.length());
        view.findViewById(R.id.btn_modify_nick_name_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_modify_nick_name_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_nick_name_cancel:
                dismiss();
                break;
            case R.id.btn_modify_nick_name_confirm:
                // The text is trimmed first, so input made only of spaces counts as empty, is
                // rejected with a toast and leaves the dialog open.
                String newNickName = etModifyNickName.getText().toString().trim();
                if (TextUtils.isEmpty(newNickName)) {
                    Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // An explicitly set listener wins over the activity. If neither is available, the
                // new name is dropped but the dialog still closes.
                Result result = onResult;
                if (result == null && getActivity() instanceof Result) {
                    result = (Result) getActivity();
                }
                if (result != null) {
                    result.done(newNickName);
                }
                dismiss();
                break;
        }
    }

    public interface Result {
        void done(String nickName);
    }
}
