/*
 * Feedback form. The confirm button checks the typed text and posts it, and the success callback
 * shows the server's message and closes the screen.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

/**
 * 意见反馈
 * 
 * @Package com.seldevo.coolcustomer.cool.activity
 * @ClassName: UserFeedbackActivity
 * 
 */
public class UserFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mFeedbackContentEt;
	private Button mFeedbackConfirmBtn;

	private void assignViews() {
		mFeedbackContentEt = (EditText) findViewById(R.id.mFeedbackContentEt);
		mFeedbackConfirmBtn = (Button) findViewById(R.id.mFeedbackConfirmBtn);

		// The click listener is attached here, so initData has nothing left to set up.
		mFeedbackConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.user_feedback);
	}

	@Override
	protected void initView() {
		assignViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mFeedbackConfirmBtn:
			requestFeedback();
			break;
		}
	}

	public void requestFeedback() {
		// 1,非空验证
		String mFeedbackContent = mFeedbackContentEt
				.getText().toString().trim();
		// The text is trimmed before the check, so input of only spaces is rejected with a prompt
		// and no request is sent.
		if (TextUtils.isEmpty(mFeedbackContent)) {
			showToast("请输入反馈内容");
		} else {// 2,发送请求
			Map<String, Object> params = SignUtils.getParameters();
			// The user id is added only when someone is logged in; otherwise the feedback is
			// posted without it.
			if (BaseApplication.user != null) {
				params.put("feedBack.userId", BaseApplication.user.getUserId());
			}
			params.put("feedBack.content", mFeedbackContent);
			RequestAction.REQUEST_FEEDBACK.parameter.setParameters(params);
			sendPostRequest(String.class, RequestAction.REQUEST_FEEDBACK);
		}
	}

	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		// The base handler runs first. Only the feedback action then shows the toast and closes
		// the page, and other actions fall through.
		super.onRequestSuccess(success);
		switch (success.getRequestAction()) {
		case REQUEST_FEEDBACK:
			showToast((String) success.getResultContent());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		super.onRequestFailure(failure);
		switch (failure.getRequestAction()) {
		case REQUEST_FEEDBACK:
			showToast(failure.getMessage());
			break;
		default:
			break;
		}
	}
}
