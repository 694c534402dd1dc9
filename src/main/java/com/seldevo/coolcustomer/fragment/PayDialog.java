/*
 * Bottom payment sheet that shows the amount and offers the payForAli and payForWX buttons, with
 * the other two pay buttons hidden. The amount enters through newInstance, both in a field and in
 * the arguments bundle, and onCreateView falls back to the bundle when the field is null. The
 * caller registers an OnResult through setOnClickListener and receives the chosen PayType. Only
 * cancel closes the sheet itself.
 */
package com.seldevo.coolcustomer.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.utils.LayoutHelper;

/**
 * The lint check is suppressed because of the constructor that takes the amount; the amount is also
 * kept in the arguments bundle so a fragment recreated by the system still has it.
 */
@SuppressLint("ValidFragment")
public class PayDialog extends DialogFragment implements View.OnClickListener {
    private Button payForWX;
    private Button payForAli;
    private String payMoney;
    private TextView payMoneyView;
    private Button payForCoolCoin;
    private Button payForTime;
    private Button cancel;
    private LayoutHelper layoutHelper;
    /**
     * Null until setOnClickListener is called, and again after the system recreates the fragment;
     * onClick checks it first.
     */
    private OnResult onResult;


    public static PayDialog newInstance(String payMoney) {
        Bundle args = new Bundle();
        args.putString("payMoney", payMoney);
        // The amount is passed twice: to the constructor for immediate use, and in the arguments
        // for an instance recreated through the no-argument constructor.
        PayDialog payDialog = new PayDialog(payMoney);
        payDialog.setArguments(args);
        return payDialog;
    }

    /**
     * Used when the system recreates the fragment; payMoney then stays null until onCreateView
     * reads it from the arguments.
     */
    public PayDialog() {
    }

    public PayDialog(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Must be called before a pay button is tapped; without it onClick only closes the sheet.
     */
    public void setOnClickListener(OnResult onResult) {
        this.onResult = onResult;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Docks the dialog window at the bottom at full width with a transparent background, so
        // only the inflated layout is drawn.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the content is set, and DialogFragment sets the
        // content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bottom, container, false);
        layoutHelper = new LayoutHelper(getActivity());
        layoutHelper.scaleView(view);
        payForAli = (Button) view.findViewById(R.id.payForAli);
        payForWX = (Button) view.findViewById(R.id.payForWX);
        payMoneyView = (TextView) view.findViewById(R.id.payMoney);
        payForCoolCoin = (Button) view.findViewById(R.id.payForCoolCoin);
        payForTime = (Button) view.findViewById(R.id.payForTime);
        cancel = (Button) view.findViewById(R.id.cancel);
        // Only payForAli, payForWX and cancel get listeners; the two hidden buttons have none.
        payForCoolCoin.setVisibility(View.GONE);
        payForTime.setVisibility(View.GONE);
        payForAli.setOnClickListener(this);
        payForWX.setOnClickListener(this);
        cancel.setOnClickListener(this);

        if (payMoney == null && getArguments() != null) {
            payMoney = getArguments().getString("payMoney");
        }
        // payMoney must parse as a double, because Double.valueOf throws on null or non-numeric
        // text. The parsed value is printed as it is, so "10" shows as 10.0 and "12.5" as 12.5.
        payMoneyView.setText("支付金额：" + Double.valueOf(payMoney) + "元");
        slideToUp(view);
        return view;
    }

    /**
     * 弹出动画
     */
    public void slideToUp(View view) {
        // Moves the view from one own height below its place (y 1.0) up to its place (y 0.0) over
        // 400 ms; fillAfter keeps it at the end position.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A sheet the system restored has lost its listener, so it only closes.
        if (onResult == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.payForWX:
                // A pay choice is only reported to the callback and leaves the sheet open.
                onResult.onClick(PayType.WXPay);
                break;
            case R.id.payForAli:
                onResult.onClick(PayType.AliPay);
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;


        }
    }

    public enum PayType {
        AliPay, WXPay, CoolCoinPay, PayForTime
    }

    public interface OnResult {
        void onClick(PayType payType);
    }


}
