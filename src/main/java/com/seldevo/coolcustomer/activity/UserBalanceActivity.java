/*
 * Lists the user's balance or points change records in pages, with a header showing the current
 * total. The "order_total" int picks the mode: 0 shows the balance with a recharge button, and 1
 * shows points. Both modes call the same request method and treat both responses in the same way.
 * Refresh resets to page 1 and load-more asks for the next page. A success on page 1 replaces the
 * list, status 201 marks the end, and other failures undo the page step. Each record row shows its
 * reason, a signed amount coloured by type, and its time.
 */
package com.seldevo.coolcustomer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.integral.bean.vo.IntegralUpdateRecord;
import com.seldevo.coolcustomer.bean.user.bean.vo.UserIntegralRecordVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 个人积分
 *
 */
public class UserBalanceActivity extends BaseListActivity implements View.OnClickListener {

    private TextView tv_user_balance;
    private Button btn_balance_recharge;
    /**
     * One-based page number sent as "pageNum"; only onRefresh resets it to 1.
     */
    private int currentPageNum = 1;
    /**
     * 1 requests the points records; any other value requests the balance records.
     */
    private int show_type;
    private View headerView;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_balance);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.lab_my_points);
        // The title is first set to points and is replaced with the balance title only in mode 0.
        show_type = getInt("order_total",0);
        headerView = inflate(R.layout.layout_user_balance_header, recyclerView, false);

        tv_user_balance = (TextView) headerView.findViewById(R.id.tv_user_balance);
        btn_balance_recharge = (Button) headerView.findViewById(R.id.btn_balance_recharge);
        // The recharge button is shown only in balance mode.
        if (show_type == 0) {
            btn_balance_recharge.setVisibility(View.VISIBLE);
            btn_balance_recharge.setOnClickListener(this);
            setTitleText(R.string.lab_my_balance);
        }
        setNormalHeader(headerView);
        bindEmptyView(recyclerView);
    }

    @Override
    protected BaseViewHolder getViewHolder(View inflate, int viewType) {
        return new UserBalanceViewHolder(inflate);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_in_out_record;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {

            case GET_USER_INTEGRAL_RECORD:
            case GET_USER_BALANCE_RECORD:
                // Page 1 is either the first load or a refresh, so the old rows are dropped before
                // the new ones are added; later pages are appended.
                if (currentPageNum == 1) {
                    data.clear();
                }
                IntegralUpdateRecord integralUpdateRecord = (IntegralUpdateRecord) success.getResultContent();
                // The header total is updated from every page's response, not only the first.
                UserBalanceActivity.this.tv_user_balance.setText(integralUpdateRecord.getUserIntegral() + "");
                List<UserIntegralRecordVo> userIntegralRecordList = integralUpdateRecord
                        .getUserIntegralRecordList();
                // A null or empty record list adds nothing, but the load is still marked
                // successful.
                if (userIntegralRecordList != null && userIntegralRecordList.size() > 0) {
                    data.addAll(userIntegralRecordList);
                }
                emptyLoadSuccess();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD:
            case GET_USER_BALANCE_RECORD:
                // Status 201 marks the last page: paging stops and the "no more records" notice is
                // shown.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多记录了");
                } else {
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // A failure on the first page shows the failed empty state; on a later page
                    // the counter steps back so the next load-more asks for the same page again,
                    // e.g. a failed page 3 leaves the counter at 2.
                    if (currentPageNum <= 1) {
                        emptyLoadFailure();
                    } else {
                        currentPageNum--;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD:
            case GET_USER_BALANCE_RECORD:
                // Runs after both success and failure, so the list redraws and the empty view is
                // hidden either way.
                notifyDataChange();
                recyclerView.hideEmptyView();
                break;
        }
    }


    /**
     * 获取用户余额变更记录
     */
    private void getUserIntegralRecord() {
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("userId", BaseApplication.user.getUserId());
        parameters.put("pageNum", currentPageNum);
        RequestAction.GET_USER_INTEGRAL_RECORD.parameter.setParameters(parameters);
        // Both actions are given the same map, but only the one matching the mode is sent.
        RequestAction.GET_USER_BALANCE_RECORD.parameter.setParameters(parameters);
        if (show_type == 1) {
            sendPostRequest(IntegralUpdateRecord.class, RequestAction.GET_USER_INTEGRAL_RECORD);
        } else {
            sendPostRequest(IntegralUpdateRecord.class, RequestAction.GET_USER_BALANCE_RECORD);
        }
    }

    @Override
    public void reLoad() {
        emptyLoading();
        getUserIntegralRecord();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }



    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        UserBalanceViewHolder balanceViewHolder = (UserBalanceViewHolder) holder;
        UserIntegralRecordVo userIntegralRecord = (UserIntegralRecordVo) data.get(position);
        String pre;
        // Type 0 is an increase shown in the income colour; any other type is a decrease in the
        // balance colour. For example, type 1 with an amount of 50 shows "-50".
        if (userIntegralRecord.getRecordType() == 0) {
            pre = "+";
            balanceViewHolder.tv_balance_change_count
                    .setTextColor(getResourceColor(R.color.text_general_income_color));
        } else {
            pre = "-";
            balanceViewHolder.tv_balance_change_count
                    .setTextColor(getResourceColor(R.color.text_general_balance_color));
        }
        balanceViewHolder.tv_balance_change_reason.setText(userIntegralRecord.getRecordWhy());
        balanceViewHolder.tv_balance_change_count.setText(pre + userIntegralRecord.getRecordIntegral());
        balanceViewHolder.tv_balance_change_time.setText(userIntegralRecord.getCreateTime());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always starts again from page 1 and relies on the page-1 clear in
        // onRequestSuccess to replace the rows.
        currentPageNum = 1;
        getUserIntegralRecord();
    }

    @Override
    public void loadMore(int itemCount, int lastVisibleItem) {
        super.loadMore(itemCount, lastVisibleItem);
        // Once the 201 end marker has been seen, load-more only shows the notice and sends no
        // request.
        if (isMaxPage) {
            disableLoadMore("没有更多记录了");
        } else {
            currentPageNum++;
            getUserIntegralRecord();
        }

    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Builds the holder for the header_balance_record layout, which has no bound content.
        View inflate = inflate(R.layout.header_balance_record, parent, false);
        return new UserBalanceHeaderViewHolder(inflate);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    class UserBalanceHeaderViewHolder extends BaseViewHolder {
        public UserBalanceHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {

        }
    }

    class UserBalanceViewHolder extends BaseViewHolder {
        TextView tv_balance_change_reason;
        TextView tv_balance_change_count;
        TextView tv_balance_change_time;

        public UserBalanceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // Row views are looked up once per holder and reused by initItemData for each record
            // bound to it.
            tv_balance_change_reason = (TextView) itemView.findViewById(R.id.tv_balance_change_reason);
            tv_balance_change_count = (TextView) itemView.findViewById(R.id.tv_balance_change_count);
            tv_balance_change_time = (TextView) itemView.findViewById(R.id.tv_balance_change_time);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
