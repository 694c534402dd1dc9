/*
 * Bottom payment sheet that offers the payForCoolCoin and payForTime buttons, with payForAli and
 * payForWX hidden. It reports choices through PayDialog.OnResult with PayDialog.PayType. The
 * amount arrives through newInstance in both a field and the arguments bundle. It is read as a
 * value in hundredths, so it is divided by 100 for display. Cancel slides the sheet down and
 * dismisses it when that animation ends, while a pay choice leaves the sheet open for the caller
 * to close.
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

@SuppressLint("ValidFragment")
public class PayTwoDialog extends DialogFragment implements View.OnClickListener {
    private Button payForWX;
    private Button payForAli;
    private String payMoney;
    private TextView payMoneyView;
    private Button payForCoolCoin;
    private Button payForTime;
    private Button cancel;
    private LayoutHelper layoutHelper;
    private PayDialog.OnResult onResult;
    /**
     * Kept so that cancel can run slideToDown on the same root view that slideToUp animated.
     */
    private View rootView;


    public static PayTwoDialog newInstance(String payMoney) {
        Bundle args = new Bundle();
        args.putString("payMoney", payMoney);
        // The field serves this instance; the arguments serve an instance recreated through the
        // no-argument constructor, whose payMoney starts null.
        PayTwoDialog payDialog = new PayTwoDialog(payMoney);
        payDialog.setArguments(args);
        return payDialog;
    }

    public PayTwoDialog() {
    }

    public PayTwoDialog(String payMoney) {
        this.payMoney = payMoney;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Docks the window at the bottom at full width with a transparent background behind the
        // inflated layout.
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
        // Requested before the view is returned, since window features have to be fixed before the
        // dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_bottom, container, false);
        layoutHelper = new LayoutHelper(getActivity());
        layoutHelper.scaleView(rootView);
        payForAli = (Button) rootView.findViewById(R.id.payForAli);
        payMoneyView = (TextView) rootView.findViewById(R.id.payMoney);
        payForTime = (Button) rootView.findViewById(R.id.payForTime);
        payForWX = (Button) rootView.findViewById(R.id.payForWX);
        // The hidden buttons still receive listeners below, and onClick maps all four pay ids to a
        // PayType.
        payForWX.setVisibility(View.GONE);
        payForAli.setVisibility(View.GONE);
        payForCoolCoin = (Button) rootView.findViewById(R.id.payForCoolCoin);
        cancel = (Button) rootView.findViewById(R.id.cancel);
        payForAli.setOnClickListener(this);
        payForWX.setOnClickListener(this);
        payForTime.setOnClickListener(this);
        payForCoolCoin.setOnClickListener(this);
        cancel.setOnClickListener(this);
        if (payMoney == null && getArguments() != null) {
            payMoney = getArguments().getString("payMoney");
        }
        // Divides by 100, so "1250" shows as 12.5 and "100" as 1.0. A null or non-numeric payMoney
        // makes Double.valueOf throw.
        payMoneyView.setText("支付金额：" + Double.valueOf(payMoney) / 100 + "元");
        slideToUp(rootView);
        return rootView;
    }

    /**
     * 出栈动画
     */
    public void slideToDown(View view) {
        // Reverse of slideToUp: y goes from 0.0 to one own height below in 400 ms, and fillAfter
        // keeps the view off its place until dismiss runs in onAnimationEnd.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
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
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 弹出动画
     */
    public void slideToUp(View view) {
        // Slides the root in from one own height below (y 1.0 to 0.0) over 400 ms when the view is
        // created.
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

    /**
     * Takes PayDialog's OnResult type, so both sheets can report to the same kind of callback. It
     * must be set before a pay button is tapped.
     */
    public void setOnClickListener(PayDialog.OnResult onResult) {
        this.onResult = onResult;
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
                onResult.onClick(PayDialog.PayType.WXPay);
                break;
            case R.id.payForAli:
                onResult.onClick(PayDialog.PayType.AliPay);
                break;
            case R.id.payForCoolCoin:
                // Pay choices are passed on without dismissing, so the sheet stays visible until
                // cancel is tapped or the caller closes it.
                onResult.onClick(PayDialog.PayType.CoolCoinPay);
                break;
            case R.id.payForTime:
                onResult.onClick(PayDialog.PayType.PayForTime);
                break;
            case R.id.cancel:
                // The slide is started and the dialog is dismissed in onAnimationEnd.
                slideToDown(rootView);
                break;
            default:
                break;
        }
    }

}
