/*
 * Builds a toolbar whose whole content is laid out in code: a back glyph on the left, a
 * single-line title centred between 56dp margins, and a right-hand slot holding an icon button, a
 * text button and a red new-message dot. setTitleMode switches which of these are visible, and the
 * other setters only change text, colour, image or click listeners of the views created in init.
 * The back glyph finishes the Activity found by unwrapping the view's context. Toolbar's own title
 * is suppressed, so text appears only through setTitleText.
 */
package com.seldevo.coolcustomer.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏:返回按钮、居中标题、右侧按钮(图标或文字),按模式显示
 */
public class MyTitleView extends Toolbar {

    /**
     * NORMAL 返回+标题; OPTIONS 返回+标题+右侧图标; EDITABLE 返回+标题+右侧文字; NO_BACK_OPTIONS 标题+右侧图标
     */
    public enum TitleMode {
        NORMAL, OPTIONS, EDITABLE, NO_BACK_OPTIONS
    }

    private TitleMode titleMode;
    private TextView tvBack;
    private TextView tvTitle;
    private ImageView ivOptions;
    private TextView tvEdit;
    private View vNewMsgHint;

    public MyTitleView(Context context) {
        this(context, null);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Removes any Toolbar content inset so the content layout starts at the very left edge and
        // the back glyph sits flush with it.
        setContentInsetsAbsolute(0, 0);
        RelativeLayout content = new RelativeLayout(getContext());
        addView(content, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tvBack = new TextView(getContext());
        tvBack.setText("\u2039");
        tvBack.setTextColor(Color.WHITE);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        tvBack.setGravity(Gravity.CENTER);
        tvBack.setPadding(dp(16), 0, dp(16), 0);
        // Finishes whichever Activity hosts this view; if the context chain holds no Activity, the
        // tap does nothing.
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        content.addView(tvBack, backLp);

        tvTitle = new TextView(getContext());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setSingleLine();
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 56dp margins on both sides keep the centred title from running under the back glyph
        // or the right-hand buttons, while it stays centred in the full bar width.
        titleLp.leftMargin = titleLp.rightMargin = dp(56);
        content.addView(tvTitle, titleLp);

        // 右侧:图标按钮、文字按钮与新消息红点共用一个容器
        FrameLayout right = new FrameLayout(getContext());
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        content.addView(right, rightLp);

        // The icon and the text button share one FrameLayout; setTitleMode makes at most one of
        // them visible in every mode, so they never overlap on screen.
        ivOptions = new ImageView(getContext());
        ivOptions.setScaleType(ImageView.ScaleType.CENTER);
        ivOptions.setPadding(dp(12), 0, dp(12), 0);
        right.addView(ivOptions, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        tvEdit = new TextView(getContext());
        tvEdit.setTextColor(Color.WHITE);
        tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvEdit.setGravity(Gravity.CENTER);
        tvEdit.setPadding(dp(12), 0, dp(12), 0);
        right.addView(tvEdit, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        vNewMsgHint = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        vNewMsgHint.setBackground(dot);
        // The dot is added last, so it is drawn above whichever button is showing, 10dp in from
        // the top-right corner; it stays hidden until showNewMsgHint, whatever the title mode.
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT);
        dotLp.topMargin = dotLp.rightMargin = dp(10);
        right.addView(vNewMsgHint, dotLp);
        vNewMsgHint.setVisibility(GONE);

        // Applies NORMAL straight away so a new bar shows only the back glyph and title, with both
        // right-hand buttons gone.
        setTitleMode(TitleMode.NORMAL);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel; for example at density 1.75, 10dp is
     * 17.5, plus 0.5 is 18.0, giving 18 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Walks down the ContextWrapper chain because the view's context may wrap the Activity (for
     * example a theme wrapper); returns null once it reaches a context that is not a
     * ContextWrapper without finding an Activity.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The back glyph is hidden only in NO_BACK_OPTIONS, the icon shows in OPTIONS and
     * NO_BACK_OPTIONS, and the text button only in EDITABLE; a null mode matches no case and looks
     * like NORMAL while getTitleMode returns null.
     */
    public void setTitleMode(TitleMode titleMode) {
        this.titleMode = titleMode;
        tvBack.setVisibility(titleMode == TitleMode.NO_BACK_OPTIONS ? GONE : VISIBLE);
        boolean options = titleMode == TitleMode.OPTIONS || titleMode == TitleMode.NO_BACK_OPTIONS;
        ivOptions.setVisibility(options ? VISIBLE : GONE);
        tvEdit.setVisibility(titleMode == TitleMode.EDITABLE ? VISIBLE : GONE);
    }

    public TitleMode getTitleMode() {
        return titleMode;
    }

    /**
     * 标题只由 setTitleText 设置;Toolbar 自带的标题(如 setSupportActionBar 写入的 Activity 名称)不显示
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Has the same signature as Toolbar's setTitleTextColor, so it replaces it and colours only
     * the centred title view.
     */
    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setEditButtonOnClick(OnClickListener l) {
        tvEdit.setOnClickListener(l);
    }

    public void setEditButtonText(String text) {
        tvEdit.setText(text);
    }

    public void setEditButtonTextColor(int color) {
        tvEdit.setTextColor(color);
    }

    public void setOptionsButtonOnClick(OnClickListener l) {
        ivOptions.setOnClickListener(l);
    }

    public void setOptionsImageResource(int resId) {
        ivOptions.setImageResource(resId);
    }

    public void showNewMsgHint() {
        vNewMsgHint.setVisibility(VISIBLE);
    }

    public void hideNewMsgHint() {
        vNewMsgHint.setVisibility(GONE);
    }
}
