/*
 * Shows how much usage time a device has left as a countdown, lets the user ask the server to
 * start the device, and fills three help texts from a server config string. In initView, the
 * shared "isFirstDevice" preference decides whether this screen owns the polling timer. Only the
 * instance that finds the flag true claims it. The flag goes back to true when the owner is
 * destroyed, when the countdown ends, or when the device info is null or its request fails. The
 * owner's Timer advances the progress bar every 50 ms, and each time the bar fills,
 * onProgressChange resets it and requests the device info again, which restarts the countdown with
 * the new remaining time.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.IntoDeviceBean;
import com.seldevo.coolcustomer.bean.index.WXDeviceResultInfo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.count.down.CountdownView;
import com.seldevo.coolcustomer.view.number.progressbar.NumberProgressBar;
import com.seldevo.coolcustomer.view.number.progressbar.OnProgressBarListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceOnOff3Activity extends BaseActivity implements View.OnClickListener, CountdownView.OnCountdownEndListener, OnProgressBarListener {

    private LinearLayout linear_device_on_back, linear_device_on_about;
    private RelativeLayout relativeDeviceBtn;
    private TextView tv_device_titile, textView2, textView1, textView3, endTimeView;
    private NumberProgressBar generalNumberProgressBar;
    private CountdownView cvDeviceTime;
    /**
     * Created only by runOnUiThreadTimer in the owning instance and null otherwise;
     * onRequestFailure and onDestroy test it to decide whether to cancel polling.
     */
    private Timer timer;
    private String deviceNo;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * True only in the instance that found isFirstDevice true in initView; onDestroy uses it to
     * hand ownership back.
     */
    private boolean ownsTimer;
    /**
     * Message codes for mhandler: GO_HOME only logs, while GO_GUIDE starts the polling timer.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * Delay in ms before either message is delivered; the timer then waits another 10 s, so the
     * first tick comes about 12 s after initView.
     */
    private static final int TIME = 2000;

    /**
     * Created while the activity is constructed, so it binds to the main thread's looper, and
     * runOnUiThreadTimer is called on the main thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    LogUtils.d("5秒自动请求进行中...");
                    break;
                case GO_GUIDE:
                    LogUtils.d("5秒自动请求准备开启");
                    runOnUiThreadTimer();
                    break;
            }
        }
    };

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_device_on_off_three);
    }

    @Override
    protected void initView() {
        assignViews();
        // The private "data" file and its isFirstDevice key are the same ones DeviceOnOffActivity
        // uses, so both screens agree on which one polls.
        sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);

        // A missing key counts as true, so the very first screen becomes the owner.
        boolean isFirstDevice = sharedPreferences.getBoolean("isFirstDevice", true);
        if (!isFirstDevice) {
            // A screen opened while an owner exists only logs after 2 s and never starts a timer
            // of its own.
            mhandler.sendEmptyMessageDelayed(GO_HOME, TIME);
        } else {
            mhandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);
            // Ownership is claimed and the flag cleared together; apply updates the in-memory
            // preferences at once, so another instance reading right after already sees false.
            ownsTimer = true;
            editor = sharedPreferences.edit();
            editor.putBoolean("isFirstDevice", false);
            editor.apply();
        }
    }

    @Override
    public void setStatus() {
        //设置透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // From API 19 on, both status and navigation bars become translucent; older versions
            // keep the default bars.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void initData() {
        // Read before any request because authorizationDeviceTime2 sends it.
        deviceNo = getString("deviceNo", "");
        // The default 0 and any value outside 1 to 3 fall through to the last branch.
        int deviceType = getInt("deviceType", 0);


        //设备类型：空或 1：按摩椅；2：脚机；3：情趣椅
        if (deviceType == 1) {
            tv_device_titile.setText("按摩椅");
        } else if (deviceType == 2) {
            tv_device_titile.setText("脚机");
        } else if (deviceType == 3) {
            tv_device_titile.setText("情趣椅");
        } else {
            tv_device_titile.setText("摇摆机+脚机");
        }

        relativeDeviceBtn.setOnClickListener(this);
        linear_device_on_back.setOnClickListener(this);
        linear_device_on_about.setOnClickListener(this);
        generalNumberProgressBar.setOnProgressBarListener(this);

        // Both requests go out at once; the device-info reply starts the countdown and the config
        // reply fills the texts, in whichever order they arrive.
        loadDataFromServer();
        requstConfigInfo();

    }

    /*----------------------------------------枚举事件-----------------------------------------------*/
    private void loadDataFromServer() {
        // The user id is added to the signed base map, and the map is attached to the
        // RequestAction enum constant, a single shared instance, just before sending.
        Map<String, Object> parameters = SignUtils.getParameters();
        // With no logged-in user nothing is sent, so the countdown never starts.
        if (BaseApplication.user != null) {
            parameters.put("userInfo.userId", BaseApplication.user.getUserId());
            RequestAction.SELECT_USER_DEVICE_INFO_BYID_FOR.parameter.setParameters(parameters);
            sendPostRequest(WXDeviceResultInfo.class, RequestAction.SELECT_USER_DEVICE_INFO_BYID_FOR);
        }
    }

    private void requstConfigInfo() {
        // Sends no extra parameters; the reply is a plain String that onRequestSuccess splits.
        sendPostRequest(String.class, RequestAction.SELECT_OPERATION_MSG_CONFIG_INFO);
    }

    private void authorizationDeviceTime2() {
        if (BaseApplication.user != null) {
            // The loading dialog is shown only when a request is actually sent, and either reply
            // handler closes it.
            showDialog("启动中...");
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("userInfo.userId", BaseApplication.user.getUserId());
            parameters.put("userInfo.deviceNo", deviceNo);
            RequestAction.AUTH_ORIZATION_DEVICE_TIME.parameter.setParameters(parameters);
            sendPostRequest(String.class, RequestAction.AUTH_ORIZATION_DEVICE_TIME);
        }
    }

    private void assignViews() {
        relativeDeviceBtn = (RelativeLayout) findViewById(R.id.relative_device_btn);
        cvDeviceTime = (CountdownView) findViewById(R.id.cv_device_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        cvDeviceTime.setHome(false);
        // Registering the end listener lets onEnd close the screen when the countdown reaches
        // zero.
        cvDeviceTime.setOnCountdownEndListener(this);
        linear_device_on_back = (LinearLayout) findViewById(R.id.linear_device_on_back);
        linear_device_on_about = (LinearLayout) findViewById(R.id.linear_device_on_about);
        generalNumberProgressBar = (NumberProgressBar) findViewById(R.id.generalNumberProgressBar);
        tv_device_titile = (TextView) findViewById(R.id.tv_device_titile);
        // textView1, textView2 and textView3 are bound to ids textView3, textView4 and textView5,
        // and the config reply fills them in that order.
        textView1 = (TextView) findViewById(R.id.textView3);
        textView2 = (TextView) findViewById(R.id.textView4);
        textView3 = (TextView) findViewById(R.id.textView5);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case SELECT_USER_DEVICE_INFO_BYID_FOR:
                WXDeviceResultInfo resultInfo = (WXDeviceResultInfo) responseSuccess.getResultContent();
                // On a null body the flag is released so a later screen can own the timer, and
                // this screen closes.
                if (resultInfo == null) {
                    editor = sharedPreferences.edit();
                    editor.putBoolean("isFirstDevice", true);
                    editor.apply();
                    finish();
                    return;
                }

                Date currDate = new Date(Long.valueOf(resultInfo.getCurrTime())); // 当前时间
                // 计算出来剩余的时间;使用了多久()
                Date updateDate = new Date(Long.valueOf(resultInfo.getUpdateAt()) + Long.valueOf(resultInfo.getUsingTime()));
                // End of use is updateAt plus usingTime, measured against the server's currTime
                // rather than the phone clock; e.g. updateAt 1,000,000, usingTime 600,000 and
                // currTime 1,300,000 leave 300,000 ms, a five-minute countdown.
                Long residueTime = updateDate.getTime() - currDate.getTime();

                IntoDeviceBean intoDeviceBean = new IntoDeviceBean();
                // 设置日期显示
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The end moment is formatted in the device's default time zone.
                String dataStr = formatter.format(updateDate);
                endTimeView.setText("使用时间截止到:\n" + dataStr);
                intoDeviceBean.setTime(residueTime);
                // The same remaining time is posted on the event bus for any subscriber before the
                // local countdown starts.
                eventBus.post(intoDeviceBean);
                cvDeviceTime.start(residueTime);
                break;
            case AUTH_ORIZATION_DEVICE_TIME:
                closeDialog();
                showAlertDialogNoCancer("提示", "设备已启动");
                break;
            case SELECT_OPERATION_MSG_CONFIG_INFO:
                // three text parts separated by "-$-"
                String result = (String) responseSuccess.getResultContent();
                // Splits on the first and last "-$-". For "a-$-b-$-c", start is 1 and last is 5,
                // giving "a", "b" and "c". With more separators the middle keeps the inner ones,
                // e.g. "a-$-b-$-c-$-d" gives "b-$-c".
                int start = result.indexOf("-$-");
                int last = result.lastIndexOf("-$-");
                String resultFirst = result.substring(0, start);
                String ResultTwo = result.substring(start + "-$-".length(), last);
                String resultThree = result.substring(last + "-$-".length(), result.length());
                textView1.setText(resultFirst);
                textView2.setText(ResultTwo);
                textView3.setText(resultThree);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {
            case SELECT_USER_DEVICE_INFO_BYID_FOR:
                editor = sharedPreferences.edit();
                editor.putBoolean("isFirstDevice", true);
                editor.apply();
                // The flag is released in every case, but only an instance with a running timer
                // cancels it and closes; a non-owner stays open.
                if (timer != null) {
                    timer.cancel();
                    finish();
                }
                break;
            case AUTH_ORIZATION_DEVICE_TIME:
                closeDialog();
                // The screen closes only after the user dismisses the error dialog.
                showAlertDialogNoCancer("提示", responseFailure.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_device_on_back:
                finish();
                break;
            case R.id.relative_device_btn:
                // Asks the server to start the device; the result is shown in a dialog.
                authorizationDeviceTime2();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending GO_GUIDE so a screen closed within its first 2 s never creates a timer.
        mhandler.removeCallbacksAndMessages(null);
        // Only the owner releases the flag, so closing a non-owner leaves the owner's claim in
        // place.
        if (ownsTimer) {
            editor = sharedPreferences.edit();
            editor.putBoolean("isFirstDevice", true);
            editor.apply();
        }
        if (timer != null) {
            // Stops further ticks; otherwise the Timer thread would keep posting progress updates.
            timer.cancel();
            LogUtils.d("5秒自动请求关闭中...");
        }
    }

    @Override
    public void onEnd(CountdownView cv) {
        // Releases the flag as well as closing; if this is the owner, onDestroy later writes the
        // same value again.
        finish();
        editor = sharedPreferences.edit();
        editor.putBoolean("isFirstDevice", true);
        editor.apply();
    }

    @Override
    public void onProgressChange(int current, int max) {
        // Fires when the bar is full; with a max of 100, for example, that is 100 ticks of 50 ms,
        // about 5 s between refreshes. Resetting first restarts the cycle while the request is in
        // flight.
        if (current == max) {
            generalNumberProgressBar.setProgress(0);
            loadDataFromServer();
        }
    }

    private void runOnUiThreadTimer() {
        timer = new Timer();
        // The task runs on the Timer's own thread, so the view update is handed to the UI thread;
        // the first run comes after 2000 * 5 = 10,000 ms and later runs every 50 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新UI代码
                        generalNumberProgressBar.incrementProgressBy(1);
                    }
                });
            }
        }, 2000 * 5, 50); // 启动定时器 每隔50ms 开启一次
    }
}
