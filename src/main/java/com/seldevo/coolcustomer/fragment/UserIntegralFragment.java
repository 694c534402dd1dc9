/*
 * Shows the signed-in user's point balance in a list header and a paged list of point records
 * below it. initData starts both requests: the balance comes back as a string, and the records
 * come back as one page of UserIntegralRecordVo selected by currentPageNum. Page 1 replaces the
 * list, later pages from loadMore are appended, and onRequestCompleted redraws the list. After a
 * failed later page the page number is stepped back so the next load-more asks for it again, while
 * a failure with status 201 ends paging.
 */
package com.seldevo.coolcustomer.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.user.bean.vo.UserIntegralRecordVo;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 积分
 */
public class UserIntegralFragment extends BaseListFragment {
    private TextView tv_user_balance;
    private View headerView;
    private UserIntegralRecordVo integralUpdateRecord;
    /**
     * Page of records to request next. It starts at 1, is reset by onRefresh, is advanced by
     * loadMore and is stepped back after a failed later page.
     */
    private int currentPageNum = 1;
    private DecimalFormat decimalFormat = new DecimalFormat("0");

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // The header is inflated against recyclerView without being attached and handed to the
        // list as its normal header; its text view shows the balance.
        headerView = inflate(R.layout.layout_user_integral_header, recyclerView, false);
        tv_user_balance = (TextView) headerView.findViewById(R.id.tv_user_integral);
        setNormalHeader(headerView);
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        // 清除之前的全部数据
        if (currentPageNum == 1) {
            data.clear();
        }
        // Two independent requests, the records first and then the balance, each handled by its
        // own case below.
        reLoad();
        loadDataFromServer();
    }

    // 从网络中加载用户积分
    private void loadDataFromServer() {

        // 查询用户积分
        Map<String, Object> parameters = SignUtils.getParameters();
        // Both requests read BaseApplication.user, so a signed-in user is assumed when this screen
        // loads.
        parameters.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.SELECT_USER_INTEGRAL_INFO.parameter
                .setParameters(parameters);
        // With String as the result type, the balance is displayed as the raw string the server
        // returns.
        sendPostRequest(String.class, RequestAction.SELECT_USER_INTEGRAL_INFO);
    }

    @Override
    public void reLoad() {
        // 显示加载空页面
        emptyLoading();
        getUserIntegralRecord();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_integral;
    }

    /**
     * 获取用户的积分使用情况
     */
    private void getUserIntegralRecord() {

        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("userInfo.userId", BaseApplication.user.getUserId());
        // pageNum selects the page; as with the balance request, the parameters live on the shared
        // constant and are set just before sending.
        parameters.put("pageNum", currentPageNum);
        RequestAction.GET_USER_INTEGRAL_RECORD.parameter
                .setParameters(parameters);
        sendPostRequest(UserIntegralRecordVo.class, RequestAction.GET_USER_INTEGRAL_RECORD);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess rs) {
        super.onRequestSuccess(rs);
        switch (rs.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD:
                Log.i("mall", new Gson().toJson(rs));
                // Page 1 replaces the list and later pages are appended; a null or empty page adds
                // nothing.
                if (currentPageNum == 1) {
                    data.clear();
                }
                List<UserIntegralRecordVo> userIntegralRecordList = (List<UserIntegralRecordVo>) rs.getResultContent();
                if (userIntegralRecordList != null && userIntegralRecordList.size() > 0) {
                    data.addAll(userIntegralRecordList);
                }
                emptyLoadSuccess();
                break;
            case SELECT_USER_INTEGRAL_INFO:
                String userInfo = (String) rs.getResultContent();
                // A null balance is shown as "0".
                if (userInfo == null) {
                    tv_user_balance.setText("0");
                } else {
                    tv_user_balance.setText("" + userInfo);
                }
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure rf) {
        super.onRequestFailure(rf);
        switch (rf.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD:
                // Status 201 is treated as the end of the list: the empty view is marked loaded
                // and further load-more is disabled with a message.
                if (rf.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showShortToast(rf.getMessage());
                    // A failed first page shows the empty view with a retry. A failed later page
                    // rolls currentPageNum back: if page 3 fails it returns to 2, and the next
                    // loadMore asks for 3 again.
                    if (currentPageNum <= 1) {
                        emptyLoadFailure(rf.getMessage(), "请重试");
                    } else {
                        currentPageNum--;
                    }
                }
                break;
            case SELECT_USER_INTEGRAL_INFO:
                showShortToast(rf.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete rc) {
        super.onRequestCompleted(rc);
        switch (rc.getRequestAction()) {
            // The list is redrawn here after the record request, whatever its outcome, and the
            // empty view is then hidden.
            case GET_USER_INTEGRAL_RECORD:
                notifyDataChange();
                recyclerView.hideEmptyView();
                break;
        }
    }

    @Override
    protected void initItemData(BaseViewHolder baseViewHolder, int i) {
        UserIntegralFragment.UserBalanceViewHolder holder = (UserIntegralFragment.UserBalanceViewHolder) baseViewHolder;
        UserIntegralRecordVo integralUpdateRecord = (UserIntegralRecordVo) data.get(i);
        String mark;
        // recordType 0 shows a "+" in the income color; any other value shows a "-" in the balance
        // color.
        if (integralUpdateRecord.getRecordType() == 0) {
            mark = "+";
            holder.tv_balance_change_count.setTextColor(getResources().getColor(R.color.text_general_income_color));
        } else {
            mark = "-";
            holder.tv_balance_change_count.setTextColor(getResources().getColor(R.color.text_general_balance_color));
        }
        holder.tv_balance_change_reason.setText(integralUpdateRecord.getRecordWhy());
        // The amount is rounded to a whole number, so 12.6 on an income record shows as "+13".
        holder.tv_balance_change_count.setText(mark + Math.round(integralUpdateRecord.getRecordIntegral()));
        holder.tv_balance_change_time.setText(integralUpdateRecord.getCreateTime());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Restarts at page 1; the success handler clears the old rows when that page arrives.
        currentPageNum = 1;
        // 请求网络数据
        getUserIntegralRecord();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 failure has set isMaxPage, load-more only repeats the disabled message;
        // otherwise the next page is requested.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            currentPageNum++;
            getUserIntegralRecord();
        }
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new UserIntegralFragment.UserBalanceViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_in_out_record;
    }

    class UserBalanceViewHolder extends BaseViewHolder {
        TextView tv_balance_change_reason;
        TextView tv_balance_change_count;
        TextView tv_balance_change_time;

        public UserBalanceViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void initItemView(View convertView) {
            tv_balance_change_reason = (TextView) convertView
                    .findViewById(R.id.tv_balance_change_reason);
            tv_balance_change_count = (TextView) convertView.findViewById(R.id.tv_balance_change_count);
            tv_balance_change_time = (TextView) convertView.findViewById(R.id.tv_balance_change_time);
        }
    }
}
