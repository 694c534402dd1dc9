/*
 * Shows a device's remaining usage time as a countdown, toggles the device between start and stop
 * with the centre button, and shows a status message when the device status request fails. Like
 * DeviceOnOff3Activity, it uses the shared "isFirstDevice" preference so that only the instance
 * finding it true starts the polling timer. The flag is reset when that owner is destroyed, when
 * usage ends, or when the info is null or its request fails. Each time the timer fills the
 * progress bar, onProgressChange resets it and requests both the device info and the device status
 * again. The mode dial only logs the chosen level.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.UserAuthVo;
import com.seldevo.coolcustomer.bean.index.WXDeviceResultInfo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CircleSeekBar;
import com.seldevo.coolcustomer.view.count.down.CountdownView;
import com.seldevo.coolcustomer.view.number.progressbar.NumberProgressBar;
import com.seldevo.coolcustomer.view.number.progressbar.OnProgressBarListener;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceOnOffActivity extends BaseActivity implements View.OnClickListener, CircleSeekBar.OnModeSwitchedListener, CountdownView.OnCountdownEndListener, OnProgressBarListener {
    private LinearLayout linear_device_on_back, linear_device_on_about;
    private RelativeLayout relativeDeviceBtn;
    private CountdownView cvDeviceTime;
    private CircleSeekBar csb_mode_switch;
    private TextView tv_device_on_no, tv_device_title_zu;
    private NumberProgressBar generalNumberProgressBar;
    /**
     * Local start/stop state of the centre button; it is flipped before the request is sent and
     * flipped back if UPDATE_DEVICE_INFO_FOR_START_OR_END fails.
     */
    private boolean isTorchOn = false;
    private Timer timer;
    private String deviceNo;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * True only in the instance that found isFirstDevice true in initView; onDestroy uses it to
     * hand ownership back.
     */
    private boolean ownsTimer;
    private static final int GO_HOME = 1000;
    /**
     * Message codes for mhandler: GO_HOME only logs, while GO_GUIDE starts the polling timer.
     */
    private static final int GO_GUIDE = 1001;
    /**
     * Delay in ms before either message is delivered; adding the timer's own 10 s delay puts the
     * first tick about 12 s after initView.
     */
    private static final int TIME = 2000;

    /**
     * Created during construction, so it binds to the main thread's looper and runs
     * runOnUiThreadTimer on the main thread.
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
        setContentView(R.layout.layout_device_on_off);
    }

    @Override
    protected void initView() {
        assignViews();
        sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing key counts as true, so the first screen to open becomes the owner.
        boolean isFirstDevice = sharedPreferences.getBoolean("isFirstDevice", true);
        if (!isFirstDevice) {
            // A screen opened while an owner exists only logs after 2 s and never starts a timer
            // of its own.
            mhandler.sendEmptyMessageDelayed(GO_HOME, TIME);
        } else {
            mhandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);
            ownsTimer = true;
            editor = sharedPreferences.edit();
            // Ownership is claimed and the flag cleared together; apply updates the in-memory
            // preferences immediately, so another instance reading next sees false.
            editor.putBoolean("isFirstDevice", false);
            editor.apply();
        }
    }

    @Override
    protected void initData() {
        // Read before getObjectDataFromServer at the end of this method, which sends deviceNo.
        deviceNo = getString("deviceNo", "");
        int deviceType = getInt("deviceType", 0);

        //设备类型：空或 1：按摩椅；2：脚机；3：情趣椅
        if (deviceType == 1) {
            tv_device_title_zu.setText("按摩椅");
        } else if (deviceType == 2) {
            tv_device_title_zu.setText("脚机");
        } else if (deviceType == 3) {
            tv_device_title_zu.setText("情趣椅");
        } else {
            tv_device_title_zu.setText("摇摆机+脚机");
        }

        linear_device_on_back.setOnClickListener(this);
        linear_device_on_about.setOnClickListener(this);
        csb_mode_switch.setOnModeSwitchedListener(this);
        generalNumberProgressBar.setOnProgressBarListener(this);
        //设置为第一个模式---弱
        csb_mode_switch.setCurrMode(0);
        /**
         * 监听中间的圆形按钮开关
         */
        relativeDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off sends status 2 and shows the run image; turning on sends status 1
                // and shows the pause image. The UI changes before any reply, and onRequestFailure
                // undoes it.
                if (isTorchOn) {
                    isTorchOn = false;
                    relativeDeviceBtn.setBackgroundResource(R.drawable.ic_device_run);
                    updateDeviceInfoForStartOrEnd(2);
                } else {
                    isTorchOn = true;
                    relativeDeviceBtn.setBackgroundResource(R.drawable.ic_device_pause);
                    updateDeviceInfoForStartOrEnd(1);
                }

            }
        });
        // Status is requested first, then usage info; the replies may arrive in either order.
        getObjectDataFromServer();
        loadDataFromServer();
    }

    private void updateDeviceInfoForStartOrEnd(int type) {
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("userInfo.userId", BaseApplication.user.getUserId());
        // The status value 1 or 2 comes from the centre button handler.
        parameters.put("status", type);
        RequestAction.UPDATE_DEVICE_INFO_FOR_START_OR_END.parameter.setParameters(parameters);
        sendPostRequest(String.class, RequestAction.UPDATE_DEVICE_INFO_FOR_START_OR_END);
    }

    private void loadDataFromServer() {
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("userInfo.userId", BaseApplication.user.getUserId());
        // The map is attached to the RequestAction enum constant, a single shared instance, just
        // before sending.
        RequestAction.SELECT_USER_DEVICE_INFO_BYID_FOR.parameter.setParameters(parameters);
        sendPostRequest(WXDeviceResultInfo.class, RequestAction.SELECT_USER_DEVICE_INFO_BYID_FOR);
    }

    private void getObjectDataFromServer() {
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("userInfo.deviceNo", deviceNo);
        RequestAction.SELECT_WXDEVICE_STATUS_RESULTINFO.parameter.setParameters(parameters);
        // On failure, the server's message is put in tv_device_on_no.
        sendPostRequest(UserAuthVo.class, RequestAction.SELECT_WXDEVICE_STATUS_RESULTINFO);
    }

    private void authorizationDeviceTime2() {
        // The loading dialog is shown before sending, and both AUTH_ORIZATION_DEVICE_TIME handlers
        // close it.
        showDialog("启动中...");
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("userInfo.userId", BaseApplication.user.getUserId());
        parameters.put("userInfo.deviceNo", deviceNo);
        RequestAction.AUTH_ORIZATION_DEVICE_TIME.parameter.setParameters(parameters);
        sendPostRequest(String.class, RequestAction.AUTH_ORIZATION_DEVICE_TIME);
    }

    private void assignViews() {
        relativeDeviceBtn = (RelativeLayout) findViewById(R.id.relative_device_btn);
        cvDeviceTime = (CountdownView) findViewById(R.id.cv_device_time);
        cvDeviceTime.setHome(false);
        // Registering the end listener lets onEnd react when the countdown reaches zero.
        cvDeviceTime.setOnCountdownEndListener(this);
        linear_device_on_back = (LinearLayout) findViewById(R.id.linear_device_on_back);
        linear_device_on_about = (LinearLayout) findViewById(R.id.linear_device_on_about);
        csb_mode_switch = (CircleSeekBar) findViewById(R.id.csb_mode_switch);
        tv_device_on_no = (TextView) findViewById(R.id.tv_device_on_no);
        tv_device_title_zu = (TextView) findViewById(R.id.tv_device_title_zu);
        generalNumberProgressBar = (NumberProgressBar) findViewById(R.id.generalNumberProgressBar);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case SELECT_USER_DEVICE_INFO_BYID_FOR:
                //获取到使用数据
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
                // Remaining time is updateAt plus usingTime minus the server's currTime; e.g.
                // 1,000,000 + 600,000 − 1,300,000 = 300,000 ms, five minutes.
                cvDeviceTime.start(updateDate.getTime() - currDate.getTime());
                break;
            case AUTH_ORIZATION_DEVICE_TIME:
                closeDialog();
                showAlertDialogNoCancer("提示", "设备已启动");
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {
            case SELECT_WXDEVICE_STATUS_RESULTINFO:
                tv_device_on_no.setText(responseFailure.getMessage());
                break;
            case UPDATE_DEVICE_INFO_FOR_START_OR_END:
                // Reverts the centre button's optimistic toggle so the flag and image return to
                // their state before the click.
                isTorchOn = !isTorchOn;
                relativeDeviceBtn.setBackgroundResource(isTorchOn ? R.drawable.ic_device_pause : R.drawable.ic_device_run);
                break;
            case SELECT_USER_DEVICE_INFO_BYID_FOR:
                editor = sharedPreferences.edit();
                editor.putBoolean("isFirstDevice", true);
                editor.apply();
                // The flag is always released here, but only an instance with a running timer
                // cancels it and closes.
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

    /**
     * CurrLevel 0 1 2
     *
     * @param currMode
     */
    @Override
    public void onSwitched(int currMode) {
        // Modes 0, 1 and 2 only log weak, medium and strong; any other value does nothing.
        switch (currMode) {
            case 0:
                LogUtils.d("弱");
                break;
            case 1:
                LogUtils.d("中");
                break;
            case 2:
                LogUtils.d("强");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_device_on_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending GO_GUIDE so a screen closed within 2 s never starts a timer.
        mhandler.removeCallbacksAndMessages(null);
        // Only the owner releases the flag, leaving an existing owner's claim intact when a
        // non-owner closes.
        if (ownsTimer) {
            editor = sharedPreferences.edit();
            editor.putBoolean("isFirstDevice", true);
            editor.apply();
        }
        if (timer != null) {
            // Stops further ticks from the Timer thread.
            timer.cancel();
            LogUtils.d("5秒自动请求关闭中...");
        }
    }

    @Override
    public void onEnd(CountdownView cv) {
        // The flag is released before the dialog appears, so it is already free while the dialog
        // is up; the screen closes only when the user dismisses the dialog.
        editor = sharedPreferences.edit();
        editor.putBoolean("isFirstDevice", true);
        editor.apply();
        showAlertDialogNoCancer("提示", "您的使用时间已到", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onProgressChange(int current, int max) {
        // When the bar is full, both device info and status are refreshed; with a max of 100, for
        // example, that is 100 × 50 ms, about 5 s per cycle.
        if (current == max) {
            generalNumberProgressBar.setProgress(0);
            loadDataFromServer();
            getObjectDataFromServer();
        }
    }

    private void runOnUiThreadTimer() {
        timer = new Timer();
        // The task runs on the Timer thread, so the view update is handed to the UI thread; the
        // first run comes after 10,000 ms and later runs every 50 ms.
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
