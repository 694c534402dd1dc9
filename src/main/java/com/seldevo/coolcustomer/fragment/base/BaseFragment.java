/*
 * Base for the app's fragments. When the view is created it sets up shared services and an
 * empty/loading view, and it forwards toolbar, empty-view, request, navigation and toast calls to
 * a per-fragment BaseHelper. onCreateView inflates the subclass layout, then runs initProperties,
 * initView and initData in that order, so subclasses can use parentActivity and the helper-backed
 * methods in initView and initData. The fragment registers itself for events in initProperties and
 * unregisters in onDestroyView. Network results arrive as ResponseSuccess, ResponseFailure or
 * ResponseComplete events and are passed to overridable hooks.
 */
package com.seldevo.coolcustomer.fragment.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.activity.base.BaseHelper;
import com.seldevo.coolcustomer.enums.ParamsEnum;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 类:Fragment基类,与BaseActivity相同的空布局、请求回调和工具方法。
 * 标题栏取自布局中id为id_tool_bar的MyTitleView(例如include @layout/toolbar),没有时为null。
 */
public abstract class BaseFragment extends Fragment {

    //所在的Activity
    protected BaseActivity parentActivity;
    //标题栏
    protected MyTitleView mGeneralTitle;
    protected EventBus eventBus;
    /**
     * LocalBroadcastManager obtained for the parent activity's context, kept for subclasses to
     * use.
     */
    protected LocalBroadcastManager lbm;
    protected ImageLoader imageLoader;
    /**
     * Process-wide PayService singleton. Its listener is shared, so whoever last called
     * setListener receives pay results.
     */
    protected PayService payService;
    //辅助类对象,持有本Fragment自己的空布局
    private BaseHelper helper;

    /**
     * @return 布局文件id
     */
    protected abstract int getFragmentLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View parentView);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        // Must run before initView, because it sets parentActivity and helper, which subclass
        // initView and initData rely on (bindEmptyView, for example, calls helper).
        initProperties(view);
        initView(view);
        initData();
        return view;
    }

    /**
     * Same set-up as BaseActivity.initProperties, with the fragment's root view as the root.
     */
    private void initProperties(View view) {
        // Precondition: the host activity must extend BaseActivity, otherwise this cast throws
        // ClassCastException.
        parentActivity = (BaseActivity) getActivity();
        // A new helper is created on every onCreateView, so a recreated view gets a fresh empty
        // view as well.
        helper = new BaseHelper(parentActivity);
        // Looked up in the fragment's own layout, not the activity's, once each time the view is
        // created.
        mGeneralTitle = (MyTitleView) view.findViewById(R.id.id_tool_bar);
        eventBus = EventBus.getDefault();
        payService = PayService.getInstance();
        lbm = LocalBroadcastManager.getInstance(parentActivity);
        imageLoader = ImageLoader.getInstance();
        // Avoids registering the same subscriber twice when the view is created again for the same
        // fragment.
        if (!isRegistered(this)) {
            helper.registerEventBus(this);
        }
        // Precondition: the layout root must be a ViewGroup, because the empty view is added to it
        // as its last child.
        ViewGroup root = (ViewGroup) view;
        root.addView(helper.getEmptyView());
        bindEmptyView(root);
        // These buttons are wired by method name, so renaming toSetNetWork or reLoad breaks them
        // without any compile error.
        clickSettingButton(this, "toSetNetWork");
        clickReloadButton(this, "reLoad");
        // Starts in the loaded state; subclasses switch to loading themselves when they fetch in
        // initData.
        emptyLoadSuccess();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again with the next view in onCreateView.
        if (isRegistered(this)) {
            helper.unregisterEventBus(this);
        }
    }

    public void toSetNetWork() {
        // Opens the system's main settings screen, not the network page specifically.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 重新加载,由空布局的重新加载按钮按名称调用
     */
    public void reLoad() {
    }

    /**
     * 按屏幕宽度设置控件尺寸
     */
    protected void setLayoutParams(View view, ParamsEnum pe) {
        // Only viewPager changes anything; for the other ParamsEnum values the current params are
        // set back unchanged. For viewPager the view must already have layout params, or the
        // height assignment throws. Example: a 1080 px wide window gives a 540 px height.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        switch (pe) {
            case viewPager:
                // 轮播图高度为屏幕宽度的一半
                params.height = getWindowWidth() / 2;
                break;
            default:
                break;
        }
        view.setLayoutParams(params);
    }

    /*************************** 标题栏 *************************************/

    protected void setToolBarBackground(int resId) {
        // Every title-bar method here needs mGeneralTitle, which is null when the layout has no
        // id_tool_bar, and then each call throws NullPointerException.
        mGeneralTitle.setBackgroundResource(resId);
    }

    protected void setTitleMode(MyTitleView.TitleMode titleMode) {
        mGeneralTitle.setTitleMode(titleMode);
    }

    protected void setTitleText(String titleText) {
        mGeneralTitle.setTitleText(titleText);
    }

    protected void setTitleText(int textRes) {
        mGeneralTitle.setTitleText(textRes);
    }

    protected void setOptionsClickListener(View.OnClickListener l) {
        mGeneralTitle.setOptionsButtonOnClick(l);
    }

    protected void setOptionsImageResource(int resId) {
        mGeneralTitle.setOptionsImageResource(resId);
    }

    /*************************** 空布局 *************************************/

    protected void bindEmptyView(View bindView) {
        helper.bindEmptyView(bindView);
    }

    protected void emptyLoading() {
        helper.emptyLoading();
    }

    protected void emptyLoading(String loadHintText) {
        helper.emptyLoading(loadHintText);
    }

    protected void emptyLoadSuccess() {
        helper.emptyLoadSuccess();
    }

    protected void emptyLoadFailure() {
        helper.emptyLoadFailure();
    }

    protected void emptyLoadFailure(String loadFailureHintText, String reloadHintText) {
        helper.emptyLoadFailure(loadFailureHintText, reloadHintText);
    }

    /**
     * The helper receives the target, the method name and the arguments, so the named method must
     * exist on base and accept those arguments.
     */
    protected void clickReloadButton(Object base, String method, Object... parameters) {
        helper.clickReloadButton(base, method, parameters);
    }

    protected void clickSettingButton(Object base, String method, Object... parameters) {
        helper.clickSettingButton(base, method, parameters);
    }

    /*************************** 工具 *************************************/

    protected boolean isLogin() {
        return helper.isLogin();
    }

    protected boolean isLoginCenter() {
        return helper.isLoginCenter();
    }

    protected int getWindowWidth() {
        return helper.getWindowWidth();
    }

    public String getResourceString(int resId) {
        return helper.getResourceString(resId);
    }

    public Drawable getResourceDrawable(int resId) {
        return helper.getResourceDrawable(resId);
    }

    public View inflate(int resource, ViewGroup root) {
        return helper.inflate(resource, root);
    }

    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return helper.inflate(resource, root, attachToRoot);
    }

    /**
     * Both overloads only send. The result comes back as events to every registered subscriber and
     * reaches the onRequest hooks below.
     */
    public void sendPostRequest(Class<?> clazz, RequestAction requestAction) {
        helper.sendPostRequest(clazz, requestAction);
    }

    public void sendPostRequest(RequestAction requestAction) {
        helper.sendPostRequest(requestAction);
    }

    public void postEventBus(Object object) {
        helper.postEventBus(object);
    }

    public boolean isRegistered(Object object) {
        return helper.isRegistered(object);
    }

    /*************************** 跳转界面 *************************************/

    public void startActivity(Class<?> cls) {
        helper.startActivity(cls);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        helper.startActivity(cls, bundle);
    }

    /**
     * Started from the fragment, so the result comes back to this fragment's onActivityResult.
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(parentActivity, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(parentActivity, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /*************************** 提示信息 *************************************/

    public void showToast(String text) {
        // showToast and showShortToast do the same thing: both show a short toast through the
        // helper.
        helper.showShortToast(text);
    }

    public void showShortToast(String text) {
        helper.showShortToast(text);
    }

    protected void showDialog(String msg) {
        // The same dialog that ProgressDialog.show uses; closeDialog removes it for
        // parentActivity.
        QrProgressDialog.showProgressDialog(parentActivity, msg);
    }

    protected void closeDialog() {
        QrProgressDialog.removeProgressDialog(parentActivity);
    }

    public void showAlertDialog(String title, String msg, View.OnClickListener listener) {
        // Delegates to the parent BaseActivity, so the dialog belongs to the whole activity.
        parentActivity.showAlertDialog(title, msg, listener);
    }

    public void showAlertDialog(String title, String msg, View.OnClickListener listener, View.OnClickListener listenerCancer) {
        parentActivity.showAlertDialog(title, msg, listener, listenerCancer);
    }

    /*************************** 请求回调 *************************************/

    // Like BaseActivity: every registered fragment receives each response, so the hooks must
    // check the response's RequestAction.

    public void onEventMainThread(ResponseSuccess responseSuccess) {
        // EventBus delivers to onEventMainThread on the main thread, so the onRequest overrides
        // can touch views directly.
        onRequestSuccess(responseSuccess);
    }

    public void onEventMainThread(ResponseFailure responseFailure) {
        onRequestFailure(responseFailure);
    }

    public void onEventMainThread(ResponseComplete responseComplete) {
        onRequestCompleted(responseComplete);
    }

    /**
     * The default hooks ignore responses; subclasses override the ones they need and filter by
     * RequestAction.
     */
    public void onRequestSuccess(ResponseSuccess response) {
    }

    public void onRequestFailure(ResponseFailure response) {
    }

    public void onRequestCompleted(ResponseComplete response) {
    }
}
