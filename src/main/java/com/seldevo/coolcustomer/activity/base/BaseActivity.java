/*
 * Base class for the app's screens, fixing the startup order so that subclasses only fill in
 * setContentView, initView and initData. onCreate requests the window feature, registers the
 * activity with ActivityCollector, lets the subclass set its layout, colours the status bar
 * according to the concrete class, injects views, builds the helper and shared services, and only
 * then calls initView and initData. Most protected methods forward to a per-activity BaseHelper.
 * Network results come back as EventBus events and are routed to overridable onRequest hooks.
 * onDestroy undoes the registration and releases the helper.
 */
package com.seldevo.coolcustomer.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.HomeIndexActivity;
import com.seldevo.coolcustomer.activity.SplashActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.XGPushBean;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.cool.activity.DeviceOnOff3Activity;
import com.seldevo.coolcustomer.cool.activity.DeviceOnOffActivity;
import com.seldevo.coolcustomer.cool.activity.UserPersonCenterLoginActivity;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.utils.ActionSheetDialog;
import com.seldevo.coolcustomer.utils.ActionSheetDialog.OnSheetItemClickListener;
import com.seldevo.coolcustomer.utils.ActionSheetDialog.SheetItemColor;
import com.seldevo.coolcustomer.utils.ActivityCollector;
import com.seldevo.coolcustomer.utils.DialogUtils;
import com.seldevo.coolcustomer.utils.SharedPreferencesUtils;
import com.seldevo.coolcustomer.utils.UmengUtils;
import com.seldevo.coolcustomer.view.AlertDialog;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.MyTitleView.TitleMode;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.seldevo.coolcustomer.view.toolbar.ToolBarActivity;
import com.easemob.easeui.controller.EaseUI;
import com.google.gson.Gson;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 类:Activity基类,所有Activity的父类
 */

public abstract class BaseActivity extends ToolBarActivity {

    /**
     * 设置Activity界面的入口
     */
    protected abstract void setContentView();

    /**
     * 初始化布局文件中的控件
     */
    protected abstract void initView();

    /**
     * 初始化界面需要加载的数据
     */
    protected abstract void initData();

    /**
     * Runs after onCreate has already coloured the bar. True makes the status and navigation bars
     * translucent. False goes through setColor, which adds another status strip using the selector
     * drawable each time it is called.
     */
    public void setStatusColor(boolean targe) {
        if (targe) {
            setStatus();
        } else {
            setColor(this, R.drawable.selector_bg_top_back);
        }

    }

    /**
     * Placeholder until initProperties runs, which replaces it with the helper's own metrics
     * object.
     */
    protected DisplayMetrics outMetrics = new DisplayMetrics();
    //控件填充容器
    protected LayoutInflater inflater;
    //Gson对象
    protected Gson gson = new Gson();
    //EventBus对象
    protected EventBus eventBus;
    //本地广播
    protected LocalBroadcastManager lbm;
    //标题栏布局
    protected MyTitleView mGeneralTitle;
    //友盟统计
    protected UmengUtils umengUtils;
    //获取存储工具
    protected SharedPreferencesUtils sharedPreferencesUtils;
    //加载图片的框架对象
    protected ImageLoader imageLoader;
    //支付服务对象
    protected PayService payService;
    //辅助类对象
    private BaseHelper helper;
    //基类根节点布局文件
    protected ViewGroup root;

    /**
     * 初始化类成员对象
     */
    private void initProperties() {
        // The helper is built first because the metrics, the empty view and the EventBus checks
        // below all read from it.
        helper = new BaseHelper(this);
        // The first child of the content frame is the layout the subclass set in setContentView,
        // so this needs setContentView to have run already; it is the view the empty view is added
        // to.
        root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        outMetrics = helper.outMetrics;
        eventBus = EventBus.getDefault();
        payService = PayService.getInstance();
        umengUtils = new UmengUtils(this);
        lbm = LocalBroadcastManager.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        inflater = getLayoutInflater();
        // All screens share one preferences file named "MallConfigs", so keys written here are
        // visible to every activity.
        sharedPreferencesUtils = new SharedPreferencesUtils(this, "MallConfigs");
        // Guard against a second register call for the same object, since onCreate may reach here
        // after a subclass has already registered itself.
        if (!isRegistered(this)) {
            registerEventBus(this);
        }

        // The helper's empty view is appended as the last child of the subclass layout and then
        // bound to that same root.
        root.addView(helper.getEmptyView());
        bindEmptyView(root);
        // The method names are passed as strings with no parameters, so they must stay in step
        // with the public toSetNetWork and reLoad methods below; renaming either method breaks the
        // button wiring.
        clickSettingButton(this, "toSetNetWork");
        clickReloadButton(this, "reLoad");
        // Puts the empty view into its loaded state before initView and initData run; subclasses
        // switch it with emptyLoading or emptyLoadFailure when they fetch data.
        emptyLoadSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features before content is added, so this must precede
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        //将Activity保存起来
        ActivityCollector.addActivity(this);
        // The subclass layout must exist before the status bar step, because setColor takes the
        // content frame's first child to make it fit system windows.
        setContentView();
        // The status treatment depends on the concrete class. The splash screen gets a translucent
        // bar, the two device on/off screens a device_bg strip, and every other screen a
        // home_top_bg strip.
        if (this instanceof SplashActivity) {
            setStatus();
        } else if (this instanceof DeviceOnOff3Activity || this instanceof DeviceOnOffActivity) {
            setColor(this, R.drawable.device_bg);
        } else {
            setColor(this, R.drawable.home_top_bg);
        }
        //初始化view
        ButterKnife.inject(this);
        //初始化本地变量
        initProperties();
        //初始化界面显示值
        initView();
        //初始化数据
        initData();
    }

    /**
     * 设置透明的状态栏
     */
    public void setStatus() {
        // API 19 is KitKat, the first level with the translucent bar flags; on older devices this
        // does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    @Override
    public void onCreateCustomToolBar(MyTitleView toolbar) {
        // The super call runs first, and the toolbar is then kept so the title methods below can
        // reach it.
        super.onCreateCustomToolBar(toolbar);
        mGeneralTitle = toolbar;
        // Every screen's toolbar starts with the same background as the default status strip, so
        // the two match until a subclass changes it.
        setToolBarBackground(R.drawable.home_top_bg);
    }

    /**
     * 设置标题的背景颜色
     *
     * @param resId 标题的背景id
     */
    protected void setToolBarBackground(int resId) {
        // Like every title method in this class, this dereferences mGeneralTitle, so it needs
        // onCreateCustomToolBar to have run first.
        mGeneralTitle.setBackgroundResource(resId);
    }


    /**
     * 给Activity增加一个状态栏
     */
    protected static void setColor(Activity activity, int color) {
        //4.4以上的版本才生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //得到android系统窗口，即直接使用最顶部的状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The translucent flag lets the decor draw under the status bar, and this coloured
            // view fills that space.
            View view = createStatusView(activity, color);
            //创建成功后,将statusView添加到decorView直接用于显示
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // The strip is added to the decor view rather than the content, so it sits at the very
            // top of the window above the subclass layout.
            decorView.addView(view);
            //设置content根据statusView布局
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // With fitsSystemWindows the root layout is padded by the system bar insets, which
            // keeps its content from drawing under the strip just added; clipToPadding keeps
            // children inside that padding.
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * 创建statusView，设置statusView高度和颜色
     */
    private static View createStatusView(Activity activity, int color) {
        //得到状态栏高度的id
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //通过id得到状态栏的高度
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        //创建状态栏位置的View
        View statusView = new View(activity);
        //设置statusView的布局属性
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
        // The height comes from the platform dimension status_bar_height in pixels; for example a
        // 24dp bar on a 3x density screen gives 72 px.
        statusView.setLayoutParams(layoutParams);
        //设置statusView的背景颜色
        statusView.setBackgroundResource(color);
        // The color parameter is used as a drawable resource id, not a colour value, so selectors
        // and images work here.
        return statusView;
    }


    /*****************************
     * 加载中提示
     **********************************/

    /**
     * 显示进度条,默认显示加载中...
     */
    protected void showDialog() {
        // Default message for screens that do not pass their own text.
        QrProgressDialog.showProgressDialog(this, "加载中...");
    }

    protected void showDialog(String msg) {
        QrProgressDialog.showProgressDialog(this, msg);
    }

    /**
     * 关闭进度条
     */
    protected void closeDialog() {
        // Each show call should be paired with this call, usually from onRequestCompleted.
        QrProgressDialog.removeProgressDialog(this);
    }

    /*******************
     * 对软键盘进行操作
     ****************************/

    protected void hideSoftInputFromWindow(View view) {
        // Soft keyboard handling is delegated to the helper, which owns the input method access
        // for this activity.
        helper.hideSoftInputFromWindow(view);
    }

    protected void showSoftInputFromWindow(View view) {
        helper.showSoftInputFromWindow(view);
    }
    /****************************** 对获取窗口宽度高度的操作
     ****************************************/

    protected int getWindowHeight() {
        // Window size queries go through the helper, which filled the same metrics object stored
        // in outMetrics.
        return helper.getWindowHeight();
    }

    protected int getWindowWidth() {
        return helper.getWindowWidth();
    }


    /*************************************
     * 对标题栏操作
     ******************************************/

    protected void setTitleMode(TitleMode titleMode) {
        mGeneralTitle.setTitleMode(titleMode);
    }

    protected TitleMode getTitleMode() {
        return mGeneralTitle.getTitleMode();
    }

    /**
     * Every live activity is registered on EventBus, so all of them receive a push; the
     * top-activity check lets only the visible screen show the dialog. The dialog cannot be
     * cancelled, so the user must press the button.
     */
    public void onEventMainThread(XGPushBean xgPushBean) {
        // Compares the full ComponentName string of this activity with the task's top activity.
        if (isTopActivy(getComponentName().toString())) {
            DialogUtils.getInstance(this).setTitle("提示").setMsg(xgPushBean.getContent()).setPositiveButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout order: stop receiving pushes, delete the stored UserInfoVo rows,
                    // delete and clear the in-memory user, notify subscribers, then open the login
                    // screen.
                    XGPushManager.unregisterPush(BaseActivity.this);
                    DataSupport.deleteAll(UserInfoVo.class);
                    // The delete runs before the field is nulled, since calling delete afterwards
                    // would hit a null reference.
                    BaseApplication.user.delete();
                    BaseApplication.user = null;
                    UserInfoVo vo = new UserInfoVo();
                    // An empty UserInfoVo is posted so that screens subscribed to user changes can
                    // reset their state.
                    eventBus.post(vo);
                    startActivity(UserPersonCenterLoginActivity.class);
                }
            }).setCancelable(false).hideLine().show();
        }
    }

    /**
     * Asks for at most one running task, the most recent, and compares its top activity's
     * component string with cmdName. It returns false when the task list is null or cmdName is
     * null.
     */
    public boolean isTopActivy(String cmdName) {
        android.app.ActivityManager manager = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpNameTemp = null;
        if (null != runningTaskInfos) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).toString();
        }
        if (null == cmpNameTemp || null == cmdName) {
            return false;
        }
        return cmpNameTemp.equals(cmdName);
    }

    /**
     * This group of title bar setters forwards straight to the toolbar kept in
     * onCreateCustomToolBar.
     */
    protected void setEditButtonClickListener(OnClickListener l) {
        mGeneralTitle.setEditButtonOnClick(l);
    }

    protected void setEditButtonText(String text) {
        mGeneralTitle.setEditButtonText(text);
    }

    protected void setEditButtonTextColor(int color) {
        mGeneralTitle.setEditButtonTextColor(color);
    }

    protected void setTitleText(String titleText) {
        mGeneralTitle.setTitleText(titleText);
    }

    protected void setTitleText(int textRes) {
        mGeneralTitle.setTitleText(textRes);
    }

    protected void setTitleTextColor(int color) {
        mGeneralTitle.setTitleTextColor(color);
    }

    protected void setOptionsClickListener(OnClickListener l) {
        mGeneralTitle.setOptionsButtonOnClick(l);
    }

    protected void setOptionsImageResource(int resId) {
        mGeneralTitle.setOptionsImageResource(resId);
    }


    /**
     * 绑定一个View到空布局上
     *
     * @param bindView 绑定的View
     */
    protected void bindEmptyView(View bindView) {
        // initProperties already binds the root layout; subclasses call this to bind a narrower
        // view to the empty view.
        helper.bindEmptyView(bindView);
    }



    /*******************
     * EmptyView的操作
     ************************************/

    /**
     * 界面数据正在加载
     */
    protected void emptyLoading() {
        // The empty view state methods below all forward to the helper; the overloads with text
        // replace the default hint messages.
        helper.emptyLoading();
    }

    /**
     * 界面数据正在加载
     *
     * @param loadHintText 显示的内容
     */
    protected void emptyLoading(String loadHintText) {
        helper.emptyLoading(loadHintText);
    }

    /**
     * 界面数据加载完成
     */
    protected void emptyLoadSuccess() {
        helper.emptyLoadSuccess();
    }

    /**
     * 界面数据加载失败
     */
    protected void emptyLoadFailure() {
        helper.emptyLoadFailure();
    }

    /**
     * 界面数据加载失败
     *
     * @param loadFailureHintText 失败提示
     * @param reloadHintText      点击重新加载按钮的提示
     */
    protected void emptyLoadFailure(String loadFailureHintText, String reloadHintText) {
        helper.emptyLoadFailure(loadFailureHintText, reloadHintText);
    }

    /**
     * Extra arguments are forwarded as-is with the method name, so their number and types must
     * suit the named method.
     */
    protected void clickReloadButton(Object base, String method, Object... parameters) {
        helper.clickReloadButton(base, method, parameters);
    }

    /**
     * Used by initProperties to link the settings button to toSetNetWork; the method name is given
     * as a string.
     */
    protected void clickSettingButton(Object base, String methodName, Object... parameters) {
        helper.clickSettingButton(base, methodName, parameters);
    }


    /*****************
     * 获取Intent数据的操作
     **********************************/


    protected Bundle getBundle() {
        // These getters read the extras of the Intent that started this activity through the
        // helper, with the given default used where the key is absent.
        return helper.getBundle();
    }

    protected List<String> getStringArrayList(String key) {
        return helper.getStringArrayList(key);
    }


    protected int getInt(String key, int defaultValue) {
        return helper.getInt(key, defaultValue);
    }

    protected String getString(String key, String defaultValue) {
        return helper.getString(key, defaultValue);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return helper.getBoolean(key, defaultValue);
    }

    protected double getDouble(String key, double defaultValue) {
        return helper.getDouble(key, defaultValue);
    }

    protected float getFloat(String key, float defaultValue) {
        return helper.getFloat(key, defaultValue);
    }


    protected Parcelable getParcelable(String key) {
        return helper.getParcelable(key);
    }

    protected ArrayList<? extends Parcelable> getParcelableList(String key) {
        return helper.getParcelableList(key);
    }

    /**
     * Login checks are answered by the helper.
     */
    protected boolean isLogin() {
        return helper.isLogin();
    }

    protected boolean isLoginCenter() {
        return helper.isLoginCenter();
    }

    /**
     * Opens the system Settings screen. Because startActivity(Intent) is overridden below, it also
     * plays the right-in transition.
     */
    public void toSetNetWork() {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        startActivity(i);
    }

    /**
     * Default reload does nothing; subclasses override it to retry loading when the empty view's
     * reload button is pressed.
     */
    public void reLoad() {
    }
    
    /*****************
     * 获取资源的操作
     **********************************/

    public String[] getResourceStringArray(int resId) {
        // Resource lookups go through the helper so subclasses share one access point.
        return helper.getResourceStringArray(resId);
    }

    public String getResourceString(int resId) {
        return helper.getResourceString(resId);
    }

    public Drawable getResourceDrawable(int resId) {
        return helper.getResourceDrawable(resId);
    }

    public int getResourceColor(int resId) {
        return helper.getResourceColor(resId);
    }

    public int getResourceInteger(int resId) {
        return helper.getResourceInteger(resId);
    }

    public float getResourceDimension(int resId) {
        return helper.getResourceDimension(resId);
    }

    /**
     * 填充Layout
     */
    public View inflate(int resource, ViewGroup root) {
        // Inflation goes through the helper; the three-argument form controls whether the new view
        // is attached to the given parent.
        return helper.inflate(resource, root);
    }

    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return helper.inflate(resource, root, attachToRoot);
    }

    /**********************
     * 网络请求的操作
     **********************************************/
    /**
     * 发送一个Post请求,需传入返回的json和HTTP请求的方法
     *
     * @param clazz         返回json对应的实体bean的class
     * @param requestAction HTTP请求方式
     */
    public void sendPostRequest(Class<?> clazz, RequestAction requestAction) {
        // The request is sent by the helper; its outcome arrives later through the
        // ResponseSuccess, ResponseFailure and ResponseComplete events handled near the end of
        // this class.
        helper.sendPostRequest(clazz, requestAction);
    }

    /**
     * 发送一个Post请求,需传入返回的HTTP请求的方法
     *
     * @param requestAction HTTP请求方式
     */
    public void sendPostRequest(RequestAction requestAction) {
        helper.sendPostRequest(requestAction);
    }

    /**
     * 发送一个含有参数的请求并返回Json字符串及json对应的实体bean的class,需传入返回的json和HTTP请求的方法
     *
     * @param requestParams 请求传递的参数
     * @param clazz         返回json对应的实体bean的class
     * @param requestAction HTTP请求方式
     */
    public void sendPostRequest(RequestParams requestParams, Class<?> clazz, RequestAction requestAction) {
        // The fullest overload, carrying request parameters, the bean class for the JSON and the
        // request action.
        helper.sendPostRequest(requestParams, clazz, requestAction);
    }

    /**
     * 设置请求超时时间
     *
     * @param value 超时时间
     */
    public void setTimeOut(int value) {
        // Timeout configuration goes through the helper, so it applies to requests the helper
        // sends.
        helper.setTimeOut(value);
    }

    /**
     * 下载文件
     *
     * @param url                          要下载文件的url
     * @param fileAsyncHttpResponseHandler 文件下载的回调
     */
    public void downloadFile(String url, FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) {
        // Progress and results are delivered to the given handler rather than through EventBus.
        helper.downloadFile(url, fileAsyncHttpResponseHandler);
    }
    /****************************** EventBus ***************************************/

    /**
     * 注册EventBus
     *
     * @param object EventBus注册需要一个对象
     */
    public void registerEventBus(Object object) {
        // The EventBus methods take any object, so fragments or views can also register through
        // the activity.
        helper.registerEventBus(object);
    }

    /**
     * 解绑EventBus
     *
     * @param object EventBus解绑需要一个对象
     */
    public void unregisterEventBus(Object object) {
        helper.unregisterEventBus(object);
    }

    /**
     * 发送EventBus
     *
     * @param object 发送的对象
     */
    public void postEventBus(Object object) {
        helper.postEventBus(object);
    }

    /**
     * 判断是否有该事件的订阅者
     *
     * @param clazz 事件的Class对象
     * @return 返回是否有订阅者
     */
    public boolean hasSubscriberForEvent(Class<?> clazz) {
        return helper.hasSubscriberForEvent(clazz);
    }

    /**
     * 判断EventBus是否被绑定
     *
     * @param object 绑定的对象
     * @return 返回是否绑定
     */
    public boolean isRegistered(Object object) {
        // Used by onCreate and onDestroy to avoid registering twice or unregistering an object
        // that is not registered.
        return helper.isRegistered(object);
    }
    /*************************** 跳转界面 *************************************/

    /**
     * 跳转界面
     *
     * @param cls 要跳转的Activity的class对象
     */
    public void startActivity(Class<?> cls) {
        // Class-based navigation is built by the helper from the class and optional Bundle.
        helper.startActivity(cls);
    }

    /**
     * 跳转界面
     *
     * @param cls    要跳转的Activity的class对象
     * @param bundle 要传递的Bundle
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        helper.startActivity(cls, bundle);
    }

    /**
     * 跳转界面并返回结果
     *
     * @param cls         要跳转的Activity的class对象
     * @param requestCode 需要返回结果的请求码
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        helper.startActivityForResult(cls, requestCode);
    }

    /**
     * 跳转界面并返回结果
     *
     * @param cls         要跳转的Activity的class对象
     * @param bundle      要传递的Bundle
     * @param requestCode 需要返回结果的请求码
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        helper.startActivityForResult(cls, bundle, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every Intent-based start from this activity slides the new screen in from the right
        // while the current one stays still.
        super.startActivity(intent);
        overridePendingTransition(R.anim.general_right_in, R.anim.general_no_move);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The same transition is applied to result-returning starts; this three-argument form is
        // the one the two-argument startActivityForResult normally goes through.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.general_right_in, R.anim.general_no_move);
    }

    @Override
    public void finish() {
        super.finish();
        // The home and splash screens close without the left-out slide; every other screen slides
        // out to the left.
        if (this instanceof HomeIndexActivity || this instanceof SplashActivity) {

        } else {
            overridePendingTransition(R.anim.general_no_move, R.anim.general_left_out);
        }
    }

    /*************************************
     * 提示信息的操作
     **********************************************/

    public void showToast(String text) {
        // Short and long toasts are shown by the helper.
        helper.showShortToast(text);
    }

    public void showLongToast(String text) {
        helper.showLongToast(text);
    }

    public void showAlertDialogNoCancer(String title, String msg) {
        // The confirm button's listener is empty, and the dialog cannot be cancelled, so the
        // button is the only way to close it.
        new AlertDialog(this).builder().setTitle(title).setMsg(msg).
                setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setCancelable(false).hideLine().show();
    }

    public void showAlertDialogNoCancer(String title, String msg, OnClickListener listener) {
        new AlertDialog(this).builder().setTitle(title).setMsg(msg).
                setPositiveButton("确定", listener).setCancelable(false).hideLine().show();
    }

    /**
     * Two-button confirmation; the cancel listener here is empty, and the dialog cannot be
     * dismissed any other way.
     */
    public void showAlertDialog(String title, String msg, OnClickListener listener) {
        new AlertDialog(this).builder().setTitle(title).setMsg(msg).
                setPositiveButton("确定", listener).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setCancelable(false).show();
    }

    public void showAlertDialog(String title, String msg, OnClickListener listener, OnClickListener listenerCancer) {
        new AlertDialog(this).builder().setTitle(title).setMsg(msg).
                setPositiveButton("确定", listener).setNegativeButton("取消", listenerCancer).setCancelable(false).show();
    }

    /**
     * Two-item action sheet that can be cancelled; each item calls its own listener.
     */
    public void showSheetDialog(String title, String item1, String item2, OnSheetItemClickListener listener1, OnSheetItemClickListener listener2) {
        new ActionSheetDialog(this).builder().setTitle(title).setCancelable(true).
                addSheetItem(item1, SheetItemColor.Blue, listener1).
                addSheetItem(item2, SheetItemColor.Blue, listener2).show();
    }

    public void showSheetDialog(OnSheetItemClickListener l1, OnSheetItemClickListener l2, OnSheetItemClickListener l3, OnSheetItemClickListener l4) {
        // Payment method chooser: l1 to l4 map to the four listed items in that order. Touching
        // outside does not close it, but it can still be cancelled.
        new ActionSheetDialog(this).builder().setTitle("请选择支付方式").setCancelable(true).setCanceledOnTouchOutside(false).
                addSheetItem("支付宝", SheetItemColor.Blue, l1).
                addSheetItem("微信支付", SheetItemColor.Blue, l2).
                addSheetItem("银联支付", SheetItemColor.Blue, l3).
                addSheetItem("爽客币支付", SheetItemColor.Blue, l4).show();
    }

    /**
     * EventBus发送的响应成功事件
     *
     * @param responseSuccess 发送过去的对象
     */
    public void onEventMainThread(ResponseSuccess responseSuccess) {
        // These three handlers turn the helper's posted response events into the overridable
        // hooks, always on the main thread.
        onRequestSuccess(responseSuccess);
    }

    /**
     * EventBus发送的响应失败事件
     *
     * @param responseFailure 发送过去的对象
     */
    public void onEventMainThread(ResponseFailure responseFailure) {
        onRequestFailure(responseFailure);
    }

    /**
     * EventBus发送的响应完成事件
     *
     * @param responseComplete 发送过去的对象
     */
    public void onEventMainThread(ResponseComplete responseComplete) {
        onRequestCompleted(responseComplete);
    }

    /**
     * Empty default hooks; subclasses override only the ones they need, and since every registered
     * activity receives these events, overrides may need to check which request the response
     * belongs to.
     */
    public void onRequestSuccess(ResponseSuccess response) {
    }

    public void onRequestFailure(ResponseFailure response) {
    }

    public void onRequestCompleted(ResponseComplete response) {
    }
    /******************************** 统计分析 *******************************************/

    @Override
    protected void onRestart() {
        // onRestart and onStop add nothing beyond the superclass behaviour.
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the chat notifier whenever a screen comes to the front, then starts the Umeng
        // analytics session, which onPause closes.
        EaseUI.getInstance().getNotifier().reset();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity no longer receives events, then drops it from the
        // collector, and releases the helper last because isRegistered and unregisterEventBus
        // still use it.
        if (isRegistered(this)) {
            unregisterEventBus(this);
        }
        ActivityCollector.removeActivity(this);
        helper.releaseActivity();
    }

}
