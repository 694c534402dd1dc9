/*
 * Shows the signed-in user's device payment orders as a paged list, and lets each row either open
 * the product linked to the order or ask for a refund. Loading starts in initData through reLoad.
 * onRefresh restarts at page 1 and loadMore asks for the next page; all three share pageNum and
 * the base class's isMaxPage flag. Server replies arrive in onRequestSuccess, onRequestFailure and
 * onRequestCompleted, which switch on the request action to update the list, the empty view and
 * the progress dialog. A confirmed refund sends an after-sales request, and its success triggers
 * onRefresh so the row's new state is fetched.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.DeviceOrderVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.QrProgressDialog;

import java.util.List;
import java.util.Map;

/**
 * 设备订单查询
 */
public class DeviceOrderSearchActivity extends BaseListActivity {
    /**
     * Page sent with the next list request, starting at 1. loadMore raises it and onRefresh resets
     * it. After a failed later page it is lowered again, so that page is asked for anew.
     */
    private int pageNum = 1;
    private TextView emptyView;

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ListViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_device_order_search_item;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_device_order_search);
        //沉浸式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initView() {
        super.initView();
        bindEmptyView(recyclerView);
        // Tapping the empty view runs reLoad, which fetches the current pageNum again with the
        // progress dialog shown.
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoad();
            }
        });
    }

    @Override
    protected void initData() {
        // The first load goes through reLoad rather than onRefresh, so it shows the progress
        // dialog and the empty view's loading state.
        reLoad();
    }

    @Override
    public void reLoad() {
        // pageNum is not reset here. After a first-page failure it is still 1, so a retry asks for
        // page 1 again.
        QrProgressDialog.showProgressDialog(DeviceOrderSearchActivity.this, "加载中....");
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Setting pageNum to 1 before fetching makes the success handler clear the old rows
        // instead of appending to them.
        pageNum = 1;
        getListDataFromServer();
    }

    private void getListDataFromServer() {
        Map<String, Object> p = SignUtils.getParameters();
        p.put("pageNum", pageNum);
        p.put("userDevicePayInfo.userId", BaseApplication.user.getUserId());

        // The signed parameter map is stored on the action constant and then sent, so the
        // parameters are set again right before each send.
        RequestAction.SELECT_USER_DEVICE_PAY_INFO_LIST_BY_USER_ID.parameter.setParameters(p);
        sendPostRequest(DeviceOrderVo.class, RequestAction.SELECT_USER_DEVICE_PAY_INFO_LIST_BY_USER_ID);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case SELECT_USER_DEVICE_PAY_INFO_LIST_BY_USER_ID:
                QrProgressDialog.removeProgressDialog(DeviceOrderSearchActivity.this);
                emptyView.setVisibility(View.GONE);
                emptyLoadSuccess();
                // Only page 1 replaces the list; later pages append. For example, after a refresh
                // pageNum is 1, so the old rows are cleared and the new page becomes the whole
                // list.
                if (pageNum == 1) {
                    clearAllData();
                }
                // The result is cast without checks. It is expected to be the list parsed for
                // DeviceOrderVo.class in getListDataFromServer.
                List<DeviceOrderVo> deviceOrderVo = (List) responseSuccess.getResultContent();
                addAll(deviceOrderVo);
                break;
            // Reply to a refund request from OnClickForBack. Its message is shown and the list
            // reloads from page 1, so the row shows its new refund state.
            case updateUserDevicePayInfoForShouhou:
                QrProgressDialog.removeProgressDialog(DeviceOrderSearchActivity.this);

                showToast((String) responseSuccess.getResultContent());
                onRefresh();
                break;
        }
    }


    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {

            case SELECT_USER_DEVICE_PAY_INFO_LIST_BY_USER_ID:
                QrProgressDialog.removeProgressDialog(this);
                // Status 201 is taken as the end of the list: isMaxPage is set, so loadMore stops
                // asking and shows the no-more-data footer. Any other failure clears isMaxPage. On
                // page 1 the empty view shows the error with a retry label. On a later page
                // pageNum steps back: if page 3 fails, pageNum becomes 2 and the next loadMore
                // asks for 3 again.
                if (responseFailure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    emptyView.setVisibility(View.GONE);
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showToast(responseFailure.getMessage());
                    if (pageNum <= 1) {
                        emptyLoadFailure(responseFailure.getMessage(), "请重试");
                    } else {
                        pageNum--;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete responseComplete) {
        super.onRequestCompleted(responseComplete);
        switch (responseComplete.getRequestAction()) {
            case SELECT_USER_DEVICE_PAY_INFO_LIST_BY_USER_ID:
                // A completion status of 0 shows the empty view. Any other status closes the
                // dialog and redraws the list.
                if (responseComplete.getStatusCode() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    QrProgressDialog.removeProgressDialog(DeviceOrderSearchActivity.this);
                    notifyDataChange();
                }
                break;
        }
    }


    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final ListViewHolder lvh = (ListViewHolder) holder;
        // data is the base class's row list, filled by clearAllData and addAll in
        // onRequestSuccess.
        final DeviceOrderVo deviceOrderVo = (DeviceOrderVo) data.get(position);
        lvh.tvDeviceOrderNumber.setText(deviceOrderVo.getOrderNo());
        lvh.tvDeviceUseDate.setText(deviceOrderVo.getCreateTime());
        lvh.tvDeviceOrderPrice.setText(String.valueOf(deviceOrderVo.getPayMoney()));

//        使用结束状态逻辑
        if (deviceOrderVo.getStatus() == 1) {
            // Status 1 (finished) and status 0 (unpaid) both show the order button, which opens
            // the order's link. Every other status is shown as a start failure and gets refund
            // handling.
            lvh.tv_use_complete.setText("使用完成");
            lvh.tv_use_complete.setTextColor(Color.parseColor("#4bbc3e"));
            lvh.btnDeviceOrder.setText("订购产品");
            lvh.btnDeviceOrder.setEnabled(true);
            lvh.btnDeviceOrder.setOnClickListener(new OnClick(deviceOrderVo));
        } else if (deviceOrderVo.getStatus() == 0){
            lvh.tv_use_complete.setText("未支付");
            lvh.tv_use_complete.setTextColor(Color.parseColor("#fe7846"));
            lvh.btnDeviceOrder.setText("订购产品");
            lvh.btnDeviceOrder.setEnabled(true);
            lvh.btnDeviceOrder.setOnClickListener(new OnClick(deviceOrderVo));

        }else {
            lvh.tv_use_complete.setText("使用异常:产品未启动");
            lvh.tv_use_complete.setTextColor(Color.parseColor("#fe7846"));

            //售后的退款状态
            if (deviceOrderVo.getIsShouhou() == 1) {
                // isShouhou 1 and 2 show a refund in progress or accepted and disable the button;
                // 0 enables it as a refund request.
                lvh.btnDeviceOrder.setText("退款中");
                lvh.btnDeviceOrder.setEnabled(false);
            }
            if (deviceOrderVo.getIsShouhou() == 2) {
                lvh.btnDeviceOrder.setText("退款已受理");
                lvh.btnDeviceOrder.setEnabled(false);
            }
            if (deviceOrderVo.getIsShouhou() == 0) {
                lvh.btnDeviceOrder.setEnabled(true);
                lvh.btnDeviceOrder.setText("退款");
            }
            // The refund listener is set for every refund state. A disabled button delivers no
            // clicks, so states 1 and 2 never reach the confirm dialog.
            lvh.btnDeviceOrder.setOnClickListener(new OnClickForBack(deviceOrderVo));
        }
    }

    /**
     * Click handler for the order button. It opens the order's typeUrl either as an in-app screen
     * or as a web page.
     */
    class OnClick implements View.OnClickListener {
        private DeviceOrderVo deviceOrderVo;

        public OnClick(DeviceOrderVo deviceOrderVo) {
            this.deviceOrderVo = deviceOrderVo;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            String url = deviceOrderVo.getTypeUrl();
            if (url.contains("seldevo://")) {
                int y = url.lastIndexOf("//");
                url = url.substring(y + 2, url.length());
                String[] split = url.split("/");
                // 判断 读取路由并方位
                bundle.putInt("shopInfo.shopId", Integer.valueOf(split[1]));
                bundle.putInt("forumPost.postId", Integer.valueOf(split[1]));
                Intent intent = new Intent();
                intent.putExtras(bundle);

                if (split[0].equals("bbs")) {
                    intent.setClass(DeviceOrderSearchActivity.this, PostDetailActivity.class);
                } else if (split[0].equals("shop")) {
                    intent.setClass(DeviceOrderSearchActivity.this, CommodityDetailActivity.class);
                } else {
                    return;
                }
                startActivity(intent);
            } else {
                // Any other link is handed to WebViewActivity under the key "url".
                bundle.putString("url", url);
                startActivity(WebViewActivity.class, bundle);
            }
        }
    }

    /**
     * Refund button handler. After the user confirms, it sends the after-sales update for this
     * order's devicepayId and the current user.
     */
    class OnClickForBack implements View.OnClickListener {

        private DeviceOrderVo deviceOrderVo;

        public OnClickForBack(DeviceOrderVo deviceOrderVo) {
            this.deviceOrderVo = deviceOrderVo;
        }

        @Override
        public void onClick(View view) {
            showAlertDialog("提示",
                    "确定申请退款吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, Object> p = SignUtils.getParameters();
                            p.put("userDevicePayInfo.userId", BaseApplication.user.getUserId());
                            p.put("userDevicePayInfo.devicepayId", deviceOrderVo.getDevicepayId());
                            p.put("userDevicePayInfo.shenqinDesc", "123");
                            RequestAction.updateUserDevicePayInfoForShouhou.parameter.setParameters(p);
                            // The reply comes back to onRequestSuccess, which refreshes the list.
                            // onRequestFailure has no case for this action.
                            sendPostRequest(String.class, RequestAction.updateUserDevicePayInfoForShouhou);

                        }
                    },
                    new View.OnClickListener() {
                        // Cancel does nothing here, so no request is sent.
                        @Override
                        public void onClick(View view) {
                        }
                    });
        }
    }

    /**
     * Row holder. initItemView looks up the child views once per holder, so initItemData only sets
     * their content.
     */
    class ListViewHolder extends BaseViewHolder {

        TextView tvDeviceOrderNumber;  //设备使用订单编号
        TextView tvDeviceUseProduct;   //设备使用的产品会用
        TextView tvDeviceUseArea;       //设备使用面积
        TextView tvDeviceUseDate;      //设备使用日期
        TextView tvDeviceOrderPrice;    //设备订单价格
        Button btnDeviceOrder;      //订购产品
        TextView tv_use_complete;      //使用结束状态

        private void assignViews(View rootView) {
            tvDeviceOrderNumber = (TextView) rootView.findViewById(R.id.tv_device_order_number);
            tv_use_complete = (TextView) rootView.findViewById(R.id.tv_use_complete);
            tvDeviceUseProduct = (TextView) rootView.findViewById(R.id.tv_device_use_product);
            tvDeviceUseArea = (TextView) rootView.findViewById(R.id.tv_device_use_area);
            tvDeviceUseDate = (TextView) rootView.findViewById(R.id.tv_device_use_date);
            tvDeviceOrderPrice = (TextView) rootView.findViewById(R.id.tv_device_order_price);
            btnDeviceOrder = (Button) rootView.findViewById(R.id.btn_device_order);

        }

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View rootView) {
            assignViews(rootView);
        }
    }

    @Override
    public void loadMore(int totalItemCount, int lastPosition) {
        super.loadMore(totalItemCount, lastPosition);
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            pageNum++;
            getListDataFromServer();
        }
    }
}
