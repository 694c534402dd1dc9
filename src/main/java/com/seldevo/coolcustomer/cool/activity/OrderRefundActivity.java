/*
 * Screen for applying for after-sales service or a return on an order. It receives an OrderInfoVo
 * under "orderInfo" and shows the first item's image, name and the order's creation time. The
 * screen watches its own description field to keep it within 100 characters, update the counter
 * and enable or disable the submit button. Submitting posts a service request; on success it shows
 * the reply, sets RESULT_OK and finishes.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 申请(售后/退货)
 */
public class OrderRefundActivity extends BaseActivity implements TextWatcher, 
    View.OnClickListener {

    /**
     * These annotated views must already be bound when initView registers listeners on them.
     */
    @InjectView(R.id.iv_commodity_icon)
    ImageView ivCommodityIcon;
    @InjectView(R.id.tv_commodity_name)
    TextView tvCommodityName;
    @InjectView(R.id.tv_order_created_time)
    TextView tvOrderCreatedTime;
    @InjectView(R.id.et_comment_content)
    EditText etCommentContent;
    @InjectView(R.id.tv_comment_content_count)
    TextView tvCommentContentCount;
    @InjectView(R.id.btn_order_refund_commit)
    Button btnOrderRefundCommit;

    /**
     * The order passed in by the opener; only its first detail entry is used.
     */
    private OrderInfoVo orderInfo;
    private OrderDetailVo orderDetailVo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_order_refund);
    }

    @Override
    protected void initView() {
        etCommentContent.addTextChangedListener(this);
        btnOrderRefundCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderInfo = (OrderInfoVo) getParcelable("orderInfo");
        // Only the first item of the order is shown and submitted, so the detail list must not be
        // empty.
        orderDetailVo = orderInfo.getOrderDetailList().get(0);
        //商品图片显示
        Picasso.with(this)
                .load(orderDetailVo.getShopImg())
                .into(ivCommodityIcon);
        //商品名称
        tvCommodityName.setText(orderDetailVo.getShopName());
        //下单时间
        tvOrderCreatedTime.setText(orderInfo.getCreateTime());

    }

    /**
     * 求服务
     */
    private void getOrderServiceInfo() {
        // The trim happens here, not in the watcher. Input of only spaces enables the button but
        // still gets the empty-content toast.
        String comment = etCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast("请输入评价内容");
        } else {
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("orderService.serviceType", 0);
            // The order id comes from the first detail entry rather than from orderInfo.
            parameters.put("orderService.orderId", orderDetailVo.getOrderId());
            parameters.put("orderService.userId", BaseApplication.user.getUserId());
            parameters.put("orderService.user_shenqing_desc", comment);
            RequestAction.REQUEST_ORDER_SERVICE_INFO.parameter.setParameters(parameters);
            sendPostRequest(String.class, RequestAction.REQUEST_ORDER_SERVICE_INFO);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess result) {
        super.onRequestSuccess(result);
        switch (result.getRequestAction()) {
            case REQUEST_ORDER_SERVICE_INFO:
                //申请成功
                showToast((String) result.getResultContent());
                // RESULT_OK tells the opening screen the application was accepted before this one
                // closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the length from the field itself, which equals s after each edit.
        int length = etCommentContent.length();
        if (length <= 100) {
            tvCommentContentCount.setText(length + "/100");
            // The button is enabled only for 1 to 100 characters.
            btnOrderRefundCommit.setEnabled(length > 0);
        } else {
            showToast("字数不能超过100");
            // setText runs this watcher again with the cut text. Pasting 105 characters shows the
            // toast, cuts the text to 100, and the second pass shows "100/100" and enables the
            // button.
            String content = s.toString().substring(0, 100);
            etCommentContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_refund_commit:
                //提交评价信息
                getOrderServiceInfo();
                break;
        }
    }
}
