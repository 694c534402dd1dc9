/*
 * Shows a paged list of the user's remaining-time changes, filled by GET_USER_SURPLUS_TIME_RECORD
 * requests. pageNum chooses the page each request asks for: onRefresh resets it to 1 and loadMore
 * raises it by one. A reply for page 1 clears old rows before appending; other pages append. A
 * failure with status 201 marks the end of the data and turns off load-more, while other failures
 * roll back pageNum or show a retry on the empty view. Each request ends with notifyDataChange,
 * and each row shows the reason, the time and a signed, coloured amount.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserBalanceChangeVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.List;
import java.util.Map;

public class SurplusTimeRecordListActivity extends BaseListActivity {

    /**
     * One-based page of the next request; onRefresh resets it, loadMore raises it and a failed
     * later page lowers it again.
     */
    private Integer pageNum = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_rechange_record_list);
    }

    @Override
    protected void initView() {
        super.initView();
        // Connects the empty view to the list so the loading, empty and failure states below have
        // somewhere to show.
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Unlike onRefresh, this keeps pageNum, so a retry after a page-1 failure asks for page 1
        // again with the loading view shown.
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 makes the success handler clear the old rows instead of appending to
        // them.
        pageNum = 1;
        getListDataFromServer();
    }


    public void getListDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("pageNum", pageNum);
        RequestAction.GET_USER_SURPLUS_TIME_RECORD.parameter.setParameters(params);
        sendPostRequest(UserBalanceChangeVo.class, RequestAction.GET_USER_SURPLUS_TIME_RECORD);
    }


    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        super.onRequestSuccess(response);
        switch (response.getRequestAction()) {
            case GET_USER_SURPLUS_TIME_RECORD:
                emptyLoadSuccess();
                // Example: after a refresh, page 1 replaces everything; a later page 3 is simply
                // appended to pages 1 and 2.
                if (pageNum == 1) {
                    clearAllData();
                }
                // The request names UserBalanceChangeVo as its type, so the content is read as a
                // list of those records.
                List<UserBalanceChangeVo> changeVos = (List<UserBalanceChangeVo>) response.getResultContent();
                addAll(changeVos);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage is set only by the failure handler, so the end is known only after a request
        // has already come back with 201.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            pageNum++;
            getListDataFromServer();
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        super.onRequestFailure(response);
        switch (response.getRequestAction()) {
            case GET_USER_SURPLUS_TIME_RECORD:
                // 201 is treated as "no more data": on page 3 it sets isMaxPage, so the next
                // loadMore shows the message without sending a request.
                if (response.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    // Example: loadMore raises pageNum to 3 and the request fails with another
                    // status; pageNum drops back to 2, so the next loadMore asks for 3 again.
                    isMaxPage = false;
                    showToast(response.getMessage());
                    if (pageNum <= 1) {
                        emptyLoadFailure(response.getMessage(), "请重试");
                    } else {
                        pageNum--;
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        super.onRequestCompleted(response);
        switch (response.getRequestAction()) {
            case GET_USER_SURPLUS_TIME_RECORD:
                notifyDataChange();
                break;
            default:
                break;
        }
    }


    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ListViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_surplus_time_list_item;
    }

    @Override
    protected void initItemData(BaseViewHolder viewHolder, int position) {
        ListViewHolder holder = (ListViewHolder) viewHolder;
        UserBalanceChangeVo balanceChangeVo = (UserBalanceChangeVo) data.get(position);
        holder.tvSurplusRecordWhy.setText(balanceChangeVo.getRecordWhy());
        holder.tvSurplusRecordTime.setText(balanceChangeVo.getCreateTime());
        // Type 0 is shown as a gain in green and any other type as a loss in orange; an amount of
        // 30 shows as "+30" or "-30".
        if (balanceChangeVo.getRecordType() == 0) {
            holder.tvSurplusRecordType.setText("+" + balanceChangeVo.getRecordSurplusTime());
            holder.tvSurplusRecordType.setTextColor(Color.parseColor("#4bbc3e"));
        } else {
            holder.tvSurplusRecordType.setText("-" + balanceChangeVo.getRecordSurplusTime());
            holder.tvSurplusRecordType.setTextColor(Color.parseColor("#fe7846"));
        }
    }

    /**
     * Row views are found in initItemView rather than in the constructor, which only passes the
     * item view to BaseViewHolder.
     */
    class ListViewHolder extends BaseViewHolder {

        TextView tvSurplusRecordWhy;
        TextView tvSurplusRecordTime;
        TextView tvSurplusRecordType;

        private void assignViews(View view) {
            tvSurplusRecordWhy = (TextView) view.findViewById(R.id.tv_surplus_record_why);
            tvSurplusRecordTime = (TextView) view.findViewById(R.id.tv_surplus_record_time);
            tvSurplusRecordType = (TextView) view.findViewById(R.id.tv_surplus_record_type);
        }

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            assignViews(view);
        }
    }
}
