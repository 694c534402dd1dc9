/*
 * Shows the loading, failure and retry state for a screen region and swaps it with the real
 * content view once data arrives. A caller binds the content view, then calls loading, loadSuccess
 * or loadFailure as a request progresses. Each call sets the visibility of this view, the bound
 * view and the inner spinner, hint and two buttons together. The two buttons invoke a named public
 * method on a caller-supplied object by reflection.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.view.jumpingbeans.JumpingBeans;

import java.lang.reflect.Method;

/**
 * 可加载所有布局中的无数据加载
 */
public class GeneralEmptyView extends RelativeLayout {

    private View mBindView;
    private ProgressBar pbEmptyLoading;
    private TextView tvEmptyHint;
    private Button btnEmptyReload;
    private Button btn_empty_to_set;

    public GeneralEmptyView(Context context) {
        this(context, null);
    }

    public GeneralEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching so the layout params come from the parent, then added
        // explicitly; the view starts hidden until bindView or a state call shows it.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_general_empty_view, this, false);
        pbEmptyLoading = (ProgressBar) emptyView.findViewById(R.id.pb_empty_loading);
        tvEmptyHint = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        btnEmptyReload = (Button) emptyView.findViewById(R.id.btn_empty_reload);
        btn_empty_to_set = (Button) emptyView.findViewById(R.id.btn_empty_to_set);
        addView(emptyView);
        setVisibility(GONE);
    }

    /**
     * 绑定"当数据加载成功时自动显示,隐藏时自动隐藏"的控件
     *
     * @param bindView 需要绑定的控件
     */
    public void bindView(View bindView) {
        // Only remembers the content view and shows this one; the content view's own visibility is
        // left unchanged until loading or loadSuccess runs.
        this.mBindView = bindView;
        setVisibility(VISIBLE);
    }

    /**
     * 网络数据请求中时调用(显示加载图片和加载提示)
     */
    public void loading() {
        loading(null);
    }

    /**
     * 网络数据请求中时调用(显示加载图片和自定义加载提示)
     *
     * @param loadHintText 加载提示,如果为空则显示默认提示
     */
    public void loading(String loadHintText) {
        // Safe to call before bindView: with no bound view only this view's children change.
        if (mBindView != null) {
            mBindView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        btnEmptyReload.setVisibility(GONE);
        btn_empty_to_set.setVisibility(GONE);

        pbEmptyLoading.setVisibility(VISIBLE);
        tvEmptyHint.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(loadHintText)) {
            tvEmptyHint.setText(loadHintText);
        } else {
            tvEmptyHint.setText(getResources().getString(R.string.empty_view_loading_text));
        }
        // Appends animated dots to whatever hint text was just set, so the dots follow either the
        // custom or the default text.
        JumpingBeans.with(tvEmptyHint).appendJumpingDots().build();
    }


    /**
     * 当成功获取到数据后调用(隐藏加载图片和加载提示)
     */
    public void loadSuccess() {
        // Hides the whole empty view, including any failure text, so the next loading or
        // loadFailure call must set its texts again.
        setVisibility(GONE);
        if (mBindView != null) {
            mBindView.setVisibility(VISIBLE);
        }
    }

    /**
     * 当网络数据获取失败时调用(隐藏加载图片,显示失败提示和按钮)
     */
    public void loadFailure() {
        loadFailure(null, null);
    }

    /**
     * 当网络数据获取失败时调用(隐藏加载图片,显示失败提示和按钮)
     *
     * @param loadFailureHintText 加载失败提示,如果为空则不修改
     * @param reloadHintText      重新加载提示,如果为空则不修改
     */
    public void loadFailure(String loadFailureHintText, String reloadHintText) {
        if (mBindView != null) {
            mBindView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        btnEmptyReload.setVisibility(VISIBLE);
        btn_empty_to_set.setVisibility(VISIBLE);

        pbEmptyLoading.setVisibility(GONE);
        tvEmptyHint.setVisibility(VISIBLE);
        // Null or empty arguments keep the previous hint and button text, so after a loading call
        // the hint still shows the loading text unless a failure text is passed.
        if (!TextUtils.isEmpty(loadFailureHintText)) {
            tvEmptyHint.setText(loadFailureHintText);
        }
        if (!TextUtils.isEmpty(reloadHintText)) {
            btnEmptyReload.setText(reloadHintText);
        }
    }


    /**
     * 设置刷新点击事件(通过反射调用指定对象的公共方法)
     *
     * @param base       调用方法的对象
     * @param method     方法名
     * @param parameters 方法参数
     */
    public void clickRefreshButton(final Object base, final String method, final Object... parameters) {
        // Replaces any earlier listener, so only the last registered target method runs on a
        // click; the method is looked up when the button is clicked, not when this is called.
        btnEmptyReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lookup uses each argument's runtime class, so the target must be declared with
                // exactly those types, e.g. passing an Integer requires a method taking Integer
                // rather than int.
                int n = parameters.length;
                Class<?>[] parameterTypes = new Class[n];
                for (int i = 0; i < n; i++)
                    parameterTypes[i] = parameters[i].getClass();
                Class<?> cls = base.getClass();
                Method m = null;
                try {
                    m = cls.getMethod(method, parameterTypes);

                    m.setAccessible(true);
                    m.invoke(base, parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置重新设置按钮点击事件(通过反射调用指定对象的公共方法)
     *
     * @param base       调用方法的对象
     * @param method     方法名
     * @param parameters 方法参数
     */
    public void clickSettingButton(final Object base, final String method, final Object... parameters) {
        // Works like clickRefreshButton but on the settings button, which is shown and hidden
        // together with the reload button.
        btn_empty_to_set.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = parameters.length;
                Class<?>[] parameterTypes = new Class[n];
                for (int i = 0; i < n; i++)
                    parameterTypes[i] = parameters[i].getClass();
                Class<?> cls = base.getClass();
                Method m = null;
                try {
                    m = cls.getMethod(method, parameterTypes);

                    m.setAccessible(true);
                    m.invoke(base, parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
