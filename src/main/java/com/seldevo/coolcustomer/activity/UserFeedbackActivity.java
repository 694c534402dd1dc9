/*
 * Collects free-text feedback and posts it to the server. A text watcher updates a character
 * counter and enables the submit button only while the field has text. Submitting shows a progress
 * dialog and sends the trimmed text, plus the user id when someone is logged in. On success the
 * server's message is shown as a toast and the screen closes, on failure the message is shown as a
 * toast, and the dialog is closed when the request completes.
 */
package com.seldevo.coolcustomer.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText etCommentContent;
    private TextView tvCommentContentCount;
    private Button btnSubmitComment;

    private void assignViews() {
        etCommentContent = (EditText) findViewById(R.id.et_feedback_content);
        tvCommentContentCount = (TextView) findViewById(R.id.tv_feedback_content_count);
        btnSubmitComment = (Button) findViewById(R.id.btn_submit_feedback);
        // One activity serves both as the click listener for the submit button and as the text
        // watcher for the input field.
        btnSubmitComment.setOnClickListener(this);
        etCommentContent.addTextChangedListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_feedback);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_activity_user_feedback);
        assignViews();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_feedback:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        showDialog("正在提交反馈...");
        // The button is enabled by untrimmed length, so text made only of spaces still submits and
        // sends an empty string.
        String feedbackContent = etCommentContent.getText().toString().trim();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("feedBack.content", feedbackContent);
        // With no logged-in user the feedback is sent without a userId parameter.
        if (BaseApplication.user != null) {
            params.put("feedBack.userId", BaseApplication.user.getUserId());
        }
        RequestAction.SUBMIT_USER_FEEDBACK.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.SUBMIT_USER_FEEDBACK);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SUBMIT_USER_FEEDBACK:
                // The success result is the server's message text, since the request was sent with
                // String.class.
                showToast((String) success.getResultContent());
                etCommentContent.setText("");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SUBMIT_USER_FEEDBACK:
                showToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case SUBMIT_USER_FEEDBACK:
                // Closes the dialog opened in submitFeedback, whichever handler ran.
                closeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Counts characters as typed; 500 is only shown as the limit and is not enforced here.
        int count = etCommentContent.length();
        tvCommentContentCount.setText(count + "/500");
        // An empty field disables submit, so an empty request cannot be started from the button.
        btnSubmitComment.setEnabled(count>0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
