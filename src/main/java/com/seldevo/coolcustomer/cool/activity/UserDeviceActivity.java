/*
 * Shows the user's bound device with its price options, binds a new device from a scanned QR code,
 * and passes the chosen option on to DevicePayActivity. On start, the last device record saved
 * with LitePal decides which layout shows, and a server request then refreshes it. Each successful
 * reply is saved locally and drawn by initUIData, which jumps straight to DeviceOnOff3Activity
 * while paid usage time remains. deviceResultInfo is shared state: server replies replace it, and
 * onCheckedChanged and nextPay read it to fill payMoney and payTime.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.WXDeviceResultInfo;
import com.seldevo.coolcustomer.http.RequestService;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.zxing.CaptureActivity;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * @Description: 我的设备 页面
 * @FileName: com.seldevo.coolcustomer.cool.activity.UserDeviceActivity.java
 */
public class UserDeviceActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RelativeLayout relativeNoDevice, relative_bingding_device; //设备 布局
	private Button btnDeviceRichscan; //扫码
	private TextView tv_device_type, tv_device_number;//设备类型 设备编号
	private RadioGroup rg_device; //价格
	private RadioButton rb_device_one, rb_device_two, rb_device_three;//设备价格
	private Button btn_device_confirm;//确认支付
	/**
	 * Set from the local record in initData and from server responses. onCheckedChanged and nextPay read it.
	 */
	private WXDeviceResultInfo deviceResultInfo;//设备信息bean
	private View view_device_line_one;//view 线
	/**
	 * payTime and payMoney hold the selected option's minutes and amount as strings, starting from
	 * option one.
	 */
	private String payTime;//设备支付时间
	private String payMoney;//支付金额

	/**
	 * 调用资源
	 */
	private void assignViews() {
		relativeNoDevice = (RelativeLayout)findViewById(R.id.relative_no_device);
		relative_bingding_device = (RelativeLayout)findViewById(R.id.relative_bingding_device);
		btnDeviceRichscan = (Button)findViewById(R.id.btn_device_richscan);
		tv_device_type = (TextView)findViewById(R.id.tv_device_type);
		tv_device_number = (TextView)findViewById(R.id.tv_device_number);
		rg_device = (RadioGroup)findViewById(R.id.rg_device);
		rb_device_one = (RadioButton)findViewById(R.id.rb_device_one);
		rb_device_two = (RadioButton)findViewById(R.id.rb_device_two);
		rb_device_three = (RadioButton)findViewById(R.id.rb_device_three);
		btn_device_confirm = (Button)findViewById(R.id.btn_device_confirm);
		view_device_line_one = findViewById(R.id.view_device_line_one);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_my_device);
	}

	/**
	 * 调用初始化
	 */
	@Override
	protected void initView() {
		setTitleText("我的设备");
		assignViews();
		setTitleMode(MyTitleView.TitleMode.OPTIONS);
		setOptionsImageResource(R.drawable.ic_device_time);
		setOptionsClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(SurplusTimeActivity.class);
			}
		});
	}

	/**
	 * 请求数据
	 */
	@Override
	protected void initData() {
		// Option one is checked before the listener is attached, so onCheckedChanged does not fire
		// here while deviceResultInfo may still be null.
		rb_device_one.setChecked(true);
		btnDeviceRichscan.setOnClickListener(this);
		rg_device.setOnCheckedChangeListener(this);
		btn_device_confirm.setOnClickListener(this);

		//从数据库 读取设备信息
		deviceResultInfo = DataSupport.findLast(WXDeviceResultInfo.class);
		// findLast returns the most recently stored row, so each save in onRequestSuccess becomes
		// the record shown at the next start. With no row saved, the not-bound layout shows.
		if (deviceResultInfo != null) {
			payMoney = deviceResultInfo.getPayPay1();
			payTime = deviceResultInfo.getPayTime1();
		}

		//判断 设备绑定
		relativeNoDevice.setVisibility(deviceResultInfo != null ? View.GONE : View.VISIBLE);
		relative_bingding_device.setVisibility(deviceResultInfo != null ? View.VISIBLE : View.GONE);
		getListDataFromServer();
	}

	/**
	 * 获取设备信息 请求网络数据
	 */
	private void getListDataFromServer() {
		RequestService.getInstance().getListDataFromServer(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			///扫描条形码
			case R.id.btn_device_richscan:
				Intent intent = new Intent();
				intent.setClass(UserDeviceActivity.this, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				break;

			case R.id.btn_device_confirm:
				nextPay();
				break;
		}
	}

	/**
	 * 选择支持类型
	 *
	 * @param radioGroup
	 * @param i
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Requires deviceResultInfo to be set. Options one and two map to pay fields 1 and 2. Any
		// other checked id, including the -1 a RadioGroup reports when cleared, maps to option
		// three.
		if (i == rb_device_one.getId()) {
			payMoney = deviceResultInfo.getPayPay1();
			payTime = deviceResultInfo.getPayTime1();
		} else if (i == rb_device_two.getId()) {
			payMoney = deviceResultInfo.getPayPay2();
			payTime = deviceResultInfo.getPayTime2();
		} else {
			payMoney = deviceResultInfo.getPayPay3();
			payTime = deviceResultInfo.getPayTime3();
		}
	}

	/**
	 * Hands the selected amount and minutes, plus the device number and type, to DevicePayActivity
	 * and closes this screen. It reads deviceResultInfo, so a device must be loaded.
	 */
	private void nextPay() {
		//轉化到 購買時間的界面
		Bundle bundle = new Bundle();
		bundle.putString("userDevicePayInfo.payTime", payTime);
		bundle.putString("userDevicePayInfo.payMoney", payMoney);
		bundle.putString("deviceNo", deviceResultInfo.getDeviceNo());
		bundle.putInt("deviceType", deviceResultInfo.getDeviceType());
		startActivity(DevicePayActivity.class, bundle);
		finish();

	}

	/**
	 * Ties the scan started in onClick to its result in onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				//处理扫描结果
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					String did = bundle.getString("result");
					assert did != null;
					// Two formats are accepted. Text with "?did=" keeps what follows the last '='
					// and sends it wrapped in brackets, e.g. "...?did=ABC" becomes "[ABC]". Any
					// other text keeps what follows the last '#' and must be exactly 16
					// characters; text without '#' is taken whole, because lastIndexOf returns -1.
					if (did.contains("?did=")) {
						LogUtils.d("包含did");
						String deviceNo = did.substring(did.lastIndexOf("=") + 1, did.length());
						if (deviceNo.length() > 0) {
							// isLoginCenter gates the bind request; nothing is sent when it
							// returns false.
							if (isLoginCenter()) {
								updateDevice("[" + deviceNo + "]");
							}
						} else {
							showToast("二维码无效");
						}
					} else {
						LogUtils.d("不包含did");
						String deviceNo = did.substring(did.lastIndexOf("#") + 1, did.length());
						if (deviceNo.length() == 16) {
							if (isLoginCenter()) {
								updateDevice(deviceNo);
							}
						} else {
							showToast("二维码无效");
						}
					}
				}
				break;
		}
	}

	/**
	 * 更新 绑定设备
	 * @param deviceNo
	 */
	public void updateDevice(String deviceNo) {
		// Binds the scanned device number to the current user; the reply replaces the stored
		// device info through onRequestSuccess.
		Map<String, Object> params = SignUtils.getParameters();
		params.put("userInfo.userId", BaseApplication.user.getUserId());
		params.put("userInfo.deviceNo", deviceNo);
		RequestAction.UPDATE_USER_DEVICEBD_INFO_BY_PERSON.parameter.setParameters(params);
		sendPostRequest(WXDeviceResultInfo.class, RequestAction.UPDATE_USER_DEVICEBD_INFO_BY_PERSON);
	}

	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		super.onRequestSuccess(success);

		switch (success.getRequestAction()) {
			case SELECT_USER_DEVICE_INFO_BYID:
				// The reply replaces deviceResultInfo and is saved before initUIData runs, because
				// initUIData reads updateAt and the pay fields from this field as well as from its
				// argument.
				deviceResultInfo = (WXDeviceResultInfo)success.getResultContent();
				deviceResultInfo.save();
				//处理 数据 显示UI 和 跳转支付页面
				initUIData(deviceResultInfo);
				break;

			//更新设备信息 请求成功
			case UPDATE_USER_DEVICEBD_INFO_BY_PERSON:
				showToast(success.getMessage());
				deviceResultInfo = (WXDeviceResultInfo)success.getResultContent();
				deviceResultInfo.save();
				//处理 数据 显示UI 和 跳转支付页面
				initUIData(deviceResultInfo);
				break;
		}
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		super.onRequestFailure(failure);

		switch (failure.getRequestAction()) {
			// A failed device lookup shows the not-bound layout even if a local record was drawn
			// at start; deviceResultInfo itself is kept.
			case SELECT_USER_DEVICE_INFO_BYID: //未查询到设备信息
				//未绑定设备
				relativeNoDevice.setVisibility(View.VISIBLE);
				relative_bingding_device.setVisibility(View.GONE);
				break;

			//更新设备绑定 请求失败
			case UPDATE_USER_DEVICEBD_INFO_BY_PERSON:
				showToast(failure.getMessage());
				break;
		}
	}

	/**
	 * 处理 数据 显示UI 和 跳转支付页面
	 *
	 * @param resultInfo
	 */
	private void initUIData(WXDeviceResultInfo resultInfo) {
		if (resultInfo != null) {
			Bundle bundle = new Bundle();
			// 如果有使用时间 并且未到使用时间 直接跳转到 在线使用界面
			if (deviceResultInfo.getUpdateAt() != null){
				// Paid use ends at updateAt plus usingTime, both parsed as long and compared with
				// System.currentTimeMillis. For example, updateAt 1000000 and usingTime 600000
				// give 1600000, and any current time below that opens DeviceOnOff3Activity. Every
				// device type opens that same screen.
				long deviceEndTime = Long.valueOf(deviceResultInfo.getUpdateAt()) + Long.valueOf(resultInfo.getUsingTime());
				if (deviceEndTime > System.currentTimeMillis()) {
					bundle.putString("deviceNo", deviceResultInfo.getDeviceNo());
					bundle.putInt("deviceType", deviceResultInfo.getDeviceType());
					if (deviceResultInfo.getDeviceType() == 1 || deviceResultInfo.getDeviceType() == 3) {
						//根据设备类型 判断 跳转到 自控设备
						startActivity(DeviceOnOff3Activity.class, bundle);
					} else if (deviceResultInfo.getDeviceType() == 2) {
						//根据设备类型 判断 跳转到 自控设备
						startActivity(DeviceOnOff3Activity.class, bundle);
					} else {
						startActivity(DeviceOnOff3Activity.class, bundle);
					}
					// finish does not return, so the layout below is still filled in before the
					// activity closes.
					finish();
				}
			}


			//绑定设备
			relativeNoDevice.setVisibility(View.GONE);
			relative_bingding_device.setVisibility(View.VISIBLE);

			//设备类型
			if (resultInfo.getDeviceType() == 1) {
				// Type codes 1, 2 and 3 have their own labels; any other code gets the last label.
				tv_device_type.setText("按摩椅");
			} else if (resultInfo.getDeviceType() == 2) {
				tv_device_type.setText("脚机");
			} else if (resultInfo.getDeviceType() == 3) {
				tv_device_type.setText("情趣椅");
			} else {
				tv_device_type.setText("摇摆机+脚机");
			}

			//设备编号
			tv_device_number.setText(resultInfo.getDeviceNo());

			//支付方式 & 金额 & 时长
			if (resultInfo.getPayCnt() == 1) {
				// Amounts are strings in hundredths, shown in yuan with their minutes: pay 1 of
				// "500" with time 30 reads "5.0元(30分钟)". payCnt 1 hides options two and three and
				// the divider, 2 hides option three, and any other count shows all three.
				rb_device_one.setText(Double.valueOf(resultInfo.getPayPay1()) / 100 + "元(" + resultInfo.getPayTime1()
						+ "分钟)");
				view_device_line_one.setVisibility(View.GONE);
				rb_device_two.setVisibility(View.GONE);
				rb_device_three.setVisibility(View.GONE);
			} else if (resultInfo.getPayCnt() == 2) {
				rb_device_one.setText(Double.valueOf(resultInfo.getPayPay1()) / 100 + "元(" + resultInfo.getPayTime1()
						+ "分钟)");
				rb_device_two.setText(Double.valueOf(resultInfo.getPayPay2()) / 100 + "元(" + resultInfo.getPayTime2()
						+ "分钟)");
				rb_device_three.setVisibility(View.GONE);
			} else {
				rb_device_one.setText(Double.valueOf(resultInfo.getPayPay1()) / 100 + "元(" + resultInfo.getPayTime1()
						+ "分钟)");
				rb_device_two.setText(Double.valueOf(resultInfo.getPayPay2()) / 100 + "元(" + resultInfo.getPayTime2()
						+ "分钟)");
				rb_device_three.setText(Double.valueOf(resultInfo.getPayPay3()) / 100 + "元(" + resultInfo.getPayTime3()
						+ "分钟)");
			}

			//页面 参数
			payMoney = deviceResultInfo.getPayPay1();
			// After each draw, payMoney and payTime are reset to option one's amount and minutes.
			payTime = deviceResultInfo.getPayTime1();
		}
	}
}
