/*
 * Shows a dialog that asks the user for one text value and hands it to a registered OnResult
 * callback. onCreateView hides the title bar, inflates and scales the layout, then initView finds
 * the fields and routes both buttons to onClick. onStart sets the window width once the dialog is
 * being shown. Cancel just dismisses. Confirm with empty text shows a toast and keeps the dialog
 * open; otherwise the text goes to the callback and the dialog closes.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.utils.LayoutHelper;

public class FreeCZdialog extends DialogFragment implements View.OnClickListener {
    private OnResult onResult;
    private Button confim, cancel;
    private EditText value;
    private TextView tag;
    private LayoutHelper layoutHelper;

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog() returns null when this DialogFragment is not shown as a dialog, so the
        // sizing is skipped in that case.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is three quarters of the screen, truncated to an int: a 1080 px wide display
            // gives 810 px. Height follows the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //设置标题是否显示，对话框默认是显示的如下设置，没有标题，记住这句代码一定要放到setContentView()之前，要不会报错。
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.sk_recharge_dialog, container, false);
        layoutHelper = new LayoutHelper(getActivity());
        layoutHelper.scaleView(view);
        initView(view);
        return view;
    }

    /**
     * Set before the user confirms; without it the confirm button only closes the dialog.
     */
    public void setOnListener(OnResult onListener) {
        this.onResult = onListener;
    }

    /**
     * Must run after inflation, because the fields are read from the inflated view and onClick
     * depends on both buttons having this fragment as their listener.
     */
    private void initView(View view) {
        confim = (Button) view.findViewById(R.id.rechargeConfim);
        cancel = (Button) view.findViewById(R.id.rechargeCancel);
        value = (EditText) view.findViewById(R.id.rechargeTitleEdit);
        tag = (TextView) view.findViewById(R.id.rechargeTitle);
        confim.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechargeCancel:
                dismiss();
                break;
            case R.id.rechargeConfim:
                // Only a zero-length value is rejected. Whitespace such as " " passes and is sent
                // unchanged.
                if (value.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "请输入有效值", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (onResult != null) {
                    onResult.callBack(value.getText().toString());
                }
                dismiss();
                break;
        }
    }

    /**
     * The callback receives the raw, non-empty text exactly as typed.
     */
    public interface OnResult {
        void callBack(String value);
    }
}
