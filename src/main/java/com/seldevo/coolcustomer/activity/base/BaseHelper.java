/*
 * Holds per-activity helpers that a base activity or fragment delegates to. It wraps intent
 * extras, resources, layout inflation, the soft keyboard, requests through Requester, the default
 * EventBus, screen navigation and toasts. The constructor captures the activity, its Resources,
 * the display metrics and a GeneralEmptyView; the empty-state methods and the reload and setting
 * hooks all drive that one view. After releaseActivity only what the constructor captured remains,
 * and methods that call through activity, such as intent extras, keyboard, inflation, navigation
 * and toasts, would then throw NullPointerException.
 */
package com.seldevo.coolcustomer.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.cool.activity.UserPersonCenterLoginActivity;
import com.seldevo.coolcustomer.http.Requester;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.view.GeneralEmptyView;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类:BaseActivity/BaseFragment的辅助类,持有空布局、屏幕尺寸,
 * 并封装Intent取值、资源、网络请求、EventBus、跳转和提示
 */
public class BaseHelper {

    //屏幕尺寸
    DisplayMetrics outMetrics = new DisplayMetrics();
    /**
     * Owning activity; set to null by releaseActivity.
     */
    private Activity activity;
    //资源(释放activity后仍可读取)
    private Resources resources;
    //空布局(加载中/加载失败)
    private GeneralEmptyView emptyView;

    /**
     * Display metrics are read once here, so getWindowWidth and getWindowHeight report the size at
     * construction and do not follow a later rotation.
     */
    public BaseHelper(Activity activity) {
        this.activity = activity;
        resources = activity.getResources();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Every empty-state and button method below forwards to this single instance.
        emptyView = new GeneralEmptyView(activity);
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Called from onDestroy; afterwards only the resource getters may be used.
     */
    public void releaseActivity() {
        activity = null;
    }

    /******************* 软键盘 ****************************/

    public void hideSoftInputFromWindow(View view) {
        // The view only supplies the window token, so any view attached to the same window works.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is focused first because the input method only opens for a view that has focus;
        // SHOW_IMPLICIT lets the system decline the request.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public int getWindowHeight() {
        return outMetrics.heightPixels;
    }

    public int getWindowWidth() {
        return outMetrics.widthPixels;
    }

    /******************* 空布局 ****************************/

    public void bindEmptyView(View bindView) {
        emptyView.bindView(bindView);
    }

    public void emptyLoading() {
        emptyView.loading();
    }

    public void emptyLoading(String loadHintText) {
        emptyView.loading(loadHintText);
    }

    public void emptyLoadSuccess() {
        emptyView.loadSuccess();
    }

    public void emptyLoadFailure() {
        emptyView.loadFailure();
    }

    public void emptyLoadFailure(String loadFailureHintText, String reloadHintText) {
        emptyView.loadFailure(loadFailureHintText, reloadHintText);
    }

    /**
     * method names a method on base as a string, with parameters as its arguments, so the compiler
     * cannot check that it exists.
     */
    public void clickReloadButton(Object base, String method, Object... parameters) {
        emptyView.clickRefreshButton(base, method, parameters);
    }

    public void clickSettingButton(Object base, String method, Object... parameters) {
        emptyView.clickSettingButton(base, method, parameters);
    }

    /******************* Intent数据 ****************************/

    public Bundle getBundle() {
        return activity.getIntent().getExtras();
    }

    // Without extras every getter returns its default (null for the list and parcelable getters).

    public List<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getStringArrayList(key);
    }

    public int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        // Bundle.getInt also returns defaultValue when the key is missing or holds a non-int
        // value, so getInt("imgPosition", 0) gives 0 in either case.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Bundle bundle = getBundle();
        // The default is returned only when the value is absent or null, not when the stored
        // string is empty.
        return bundle == null ? defaultValue : bundle.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);
    }

    public Parcelable getParcelable(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getParcelable(key);
    }

    public ArrayList<? extends Parcelable> getParcelableList(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getParcelableArrayList(key);
    }

    /******************* 登录检查 ****************************/

    /**
     * 是否已登录,未登录时提示
     */
    public boolean isLogin() {
        // Login is judged only by BaseApplication.user being non-null; when it is null, a short
        // toast asks the user to log in.
        if (BaseApplication.user != null) {
            return true;
        }
        showShortToast("请先登录");
        return false;
    }

    /**
     * 是否已登录,未登录时打开登录界面
     */
    public boolean isLoginCenter() {
        if (BaseApplication.user != null) {
            return true;
        }
        // Opens the login screen without a request code, so the caller gets false right away and
        // must check again later.
        startActivity(UserPersonCenterLoginActivity.class);
        return false;
    }

    /******************* 资源 ****************************/

    public String[] getResourceStringArray(int resId) {
        // Reads from the Resources captured in the constructor, so these resource getters do not
        // touch activity.
        return resources.getStringArray(resId);
    }

    public String getResourceString(int resId) {
        return resources.getString(resId);
    }

    public Drawable getResourceDrawable(int resId) {
        // Uses the older getDrawable and getColor overloads, which take no theme.
        return resources.getDrawable(resId);
    }

    public int getResourceColor(int resId) {
        return resources.getColor(resId);
    }

    public int getResourceInteger(int resId) {
        return resources.getInteger(resId);
    }

    public float getResourceDimension(int resId) {
        return resources.getDimension(resId);
    }

    public View inflate(int resource, ViewGroup root) {
        // With a non-null root the inflated view is attached to it; use the three-argument form
        // with false to only borrow root's layout parameters.
        return LayoutInflater.from(activity).inflate(resource, root);
    }

    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(activity).inflate(resource, root, attachToRoot);
    }

    /******************* 网络请求 ****************************/

    public void sendPostRequest(Class<?> clazz, RequestAction requestAction) {
        // Every request method hands off to the Requester obtained for this activity; this class
        // does not see the response.
        Requester.getInstance(activity).sendPostRequest(clazz, requestAction);
    }

    public void sendPostRequest(RequestAction requestAction) {
        Requester.getInstance(activity).sendPostRequest(requestAction);
    }

    public void sendPostRequest(RequestParams requestParams, Class<?> clazz, RequestAction requestAction) {
        Requester.getInstance(activity).sendPostRequest(requestParams, clazz, requestAction);
    }

    public void setTimeOut(int value) {
        // Sets the timeout on that same Requester, so it applies to requests sent through it
        // afterwards.
        Requester.getInstance(activity).setTimeOut(value);
    }

    public void downloadFile(String url, FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) {
        Requester.getInstance(activity).downloadFile(url, fileAsyncHttpResponseHandler);
    }

    /******************* EventBus ****************************/

    public void registerEventBus(Object object) {
        // EventBus throws if the same object is registered twice, so isRegistered can be checked
        // first; an object registered here stays referenced by the bus until unregisterEventBus is
        // called.
        EventBus.getDefault().register(object);
    }

    public void unregisterEventBus(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public void postEventBus(Object object) {
        EventBus.getDefault().post(object);
    }

    public boolean hasSubscriberForEvent(Class<?> clazz) {
        return EventBus.getDefault().hasSubscriberForEvent(clazz);
    }

    public boolean isRegistered(Object object) {
        return EventBus.getDefault().isRegistered(object);
    }

    /******************* 跳转界面 ****************************/

    public void startActivity(Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        // requestCode is returned with the result to this activity's onActivityResult, which is
        // how the caller tells results apart.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /******************* 提示 ****************************/

    public void showShortToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
