/*
 * Shows the user's balance change records as a paged, refreshable list fetched from the server.
 * reLoad and onRefresh start at page 1, loadMore advances pageNum, and each request goes through
 * getListDataFromServer with the user id and page number. onRequestSuccess clears the list only
 * for page 1, so later pages append. onRequestFailure treats status 201 as the end of the data; on
 * any other failure it shows a retryable error for the first page or steps pageNum back for a
 * later one. onRequestCompleted then hides the progress dialog and refreshes the adapter.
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
import com.seldevo.coolcustomer.view.QrProgressDialog;

import java.util.List;
import java.util.Map;

/**
 * 描述：充值记录
 */
public class UserRechangeRecrdListActivity extends BaseListActivity {

    /**
     * The page currently being requested, starting at 1. loadMore advances it, and it is rolled
     * back when a later page fails.
     */
    private Integer pageNum = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_rechange_record_list);
    }

    @Override
    protected void initView() {
        super.initView();
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageNum = 1;
        getListDataFromServer();
    }

    public void getListDataFromServer() {
        QrProgressDialog.showProgressDialog(this, "加载中....");
        Map<String, Object> params = SignUtils.getParameters();
        // Reads the user id from BaseApplication.user, so this screen expects a logged-in user.
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("pageNum", pageNum);
        // The parameters are stored on the RequestAction enum constant itself, so they are set
        // again right before each send.
        RequestAction.REQUEST_RECHANGE_RECORD_LIST.parameter.setParameters(params);
        sendPostRequest(UserBalanceChangeVo.class, RequestAction.REQUEST_RECHANGE_RECORD_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case REQUEST_RECHANGE_RECORD_LIST:
                QrProgressDialog.removeProgressDialog(this);
                emptyLoadSuccess();
                // Page 1 comes from the initial load or a refresh, so old rows are dropped first.
                // For example, refreshing after three pages replaces all of them with page 1's
                // rows.
                if (pageNum == 1) {
                    clearAllData();
                }
                List<UserBalanceChangeVo> changeVos = (List<UserBalanceChangeVo>) responseSuccess.getResultContent();
                addAll(changeVos);
                break;
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage is set by a 201 failure and cleared by any other failure of this request.
        if (isMaxPage) {
            disableLoadMore("没有更多充值记录了");
        } else {
            pageNum++;
            getListDataFromServer();
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {
            case REQUEST_RECHANGE_RECORD_LIST:
                QrProgressDialog.removeProgressDialog(this);
                // Status 201 is treated as "no more data" rather than as an error: the empty view
                // is marked loaded and further loading is disabled.
                if (responseFailure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showToast(responseFailure.getMessage());
                    if (pageNum <= 1) {
                        emptyLoadFailure(responseFailure.getMessage(), "请重试");
                    } else {
                        // A failed later page rolls pageNum back so the next loadMore asks for the
                        // same page again. For example, if page 3 fails, pageNum becomes 2, and
                        // the next loadMore raises it back to 3.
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
            case REQUEST_RECHANGE_RECORD_LIST:
                QrProgressDialog.removeProgressDialog(this);
                notifyDataChange();
                break;
        }
    }


    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ListViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_rechange_record_list_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        UserBalanceChangeVo balanceChangeVo = (UserBalanceChangeVo) data.get(position);
        viewHolder.tvRechangeType.setText(balanceChangeVo.getRecordWhy());
        viewHolder.tvRechangeTime.setText(balanceChangeVo.getCreateTime());
        // Record type 0 is shown as a green amount with a plus sign; any other type is shown as an
        // orange amount with a minus sign.
        if (balanceChangeVo.getRecordType() == 0) {
            viewHolder.tvRechangeMoney.setText("+" + balanceChangeVo.getRecordMoney());
            viewHolder.tvRechangeMoney.setTextColor(Color.parseColor("#4bbc3e"));
        } else {
            viewHolder.tvRechangeMoney.setText("-" + balanceChangeVo.getRecordMoney());
            viewHolder.tvRechangeMoney.setTextColor(Color.parseColor("#fe7846"));
        }
    }


    /**
     * Holds the type, time and amount views of one record row; they are looked up in initItemView.
     */
    class ListViewHolder extends BaseViewHolder {

        TextView tvRechangeType;
        TextView tvRechangeTime;
        TextView tvRechangeMoney;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvRechangeType = (TextView) itemView.findViewById(R.id.tv_rechange_type);
            tvRechangeTime = (TextView) itemView.findViewById(R.id.tv_rechange_time);
            tvRechangeMoney = (TextView) itemView.findViewById(R.id.tv_rechange_money);
        }

    }

}
