/*
 * Builds a bottom-sheet dialog in code showing a title, a close "×", a payment label, the amount
 * and a PasswordInputView. The close button and the back key both cancel, which calls
 * okDialog.onClickClose. When the typed password reaches six characters the dialog is dismissed,
 * so onClickClose is not triggered, and the text goes to okDialog.onClickOk. showDialog builds the
 * whole layout and shows the dialog in one call.
 */
package com.seldevo.coolcustomer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 余额支付时输入6位支付密码的对话框;输满6位即关闭并把密码交给 OkDialog.onClickOk
 */
public class ShowPayPwdDialog extends Dialog {

    /**
     * The input view below is built without attributes, so it also gets six boxes and its length
     * filter stops input at exactly this length.
     */
    private static final int PWD_LENGTH = 6;

    /**
     * 对话框结果回调
     */
    public static abstract class OkDialog {
        public abstract void onClickOk(String payPwd);

        public abstract void onClickClose();
    }

    public ShowPayPwdDialog(Activity activity) {
        super(activity);
        // Must run before setContentView in showDialog, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * @param type  1 账户余额支付, 2 购买时长, 其他为订单支付
     * @param money 支付金额(元)
     */
    public void showDialog(Activity activity, int type, double money, final OkDialog okDialog) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        FrameLayout top = new FrameLayout(activity);
        root.addView(top);
        addText(top, "请输入支付密码", 17, Gravity.CENTER);
        // The close glyph shares the FrameLayout with the centred title and overlays its left
        // side; its width is then shrunk to wrap content so only the glyph, not the whole row,
        // takes taps.
        TextView tvClose = addText(top, "×", 22, Gravity.LEFT);
        tvClose.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        addText(root, type == 2 ? "购买时长" : type == 1 ? "账户余额支付" : "订单支付", 14, Gravity.CENTER)
                .setPadding(0, padding, 0, 0);
        // Two decimals with the Chinese locale's '.' separator, for example 12.5 becomes ￥12.50.
        addText(root, String.format(Locale.CHINA, "￥%.2f", money), 26, Gravity.CENTER);
        final PasswordInputView pivPwd = new PasswordInputView(activity);
        LinearLayout.LayoutParams pwdLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        pwdLp.topMargin = padding;
        root.addView(pivPwd, pwdLp);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, unlike dismiss, runs the OnCancelListener below, so the close button and
                // the back key end in the same onClickClose.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                okDialog.onClickClose();
            }
        });
        pivPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PWD_LENGTH) {
                    // dismiss rather than cancel so onClickClose is not also called, and the
                    // dialog is already closing when onClickOk runs.
                    dismiss();
                    okDialog.onClickOk(s.toString());
                }
            }
        });
        setContentView(root);
        Window window = getWindow();
        // Pinned to the bottom at full screen width, with the soft keyboard asked to open along
        // with the window.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        show();
        // Focus is requested after show so the keyboard opened by the window types into the
        // password view.
        pivPwd.requestFocus();
    }

    /**
     * Always passes FrameLayout params; when the parent is the root LinearLayout they are
     * converted and the layout gravity is dropped.
     */
    private TextView addText(ViewGroup parent, String text, int sizeSp, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(0xFF333333);
        parent.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        // Gravity on the text itself keeps it centred or left-aligned even where the parent
        // ignores the layout gravity.
        tv.setGravity(gravity);
        return tv;
    }
}
