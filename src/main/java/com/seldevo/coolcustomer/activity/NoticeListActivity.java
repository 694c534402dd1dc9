/*
 * Shows a paged list of notices from the server and opens a notice's details on tap. The page
 * number lives in currentPageNum: reload fetches the current page, refresh resets it to 1, and
 * loadMore increments it. On success the list is cleared only for page 1, then the results are
 * appended. On failure, status 201 ends paging and any other status steps the page back.
 * onRequestCompleted refreshes the adapter in every case.
 */
package com.seldevo.coolcustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.index.bean.vo.InformationVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.DensityUtil;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 公告列表
 */
public class NoticeListActivity extends BaseListActivity {
    /**
     * One-based page to request. Only refresh, loadMore and the failure rollback change it.
     */
    private int currentPageNum = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_activity_notice_list));
        //绑定显示
        bindEmptyView(recyclerView);
        //绑定重新加载
        clickReloadButton(this, "reLoad");
        // The divider is 1 dp thick, converted to pixels for this screen.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.size(DensityUtil.dip2px(this, 1)).build();
        addItemDecoration(builder.build());


    }

    /**
     * initView passes this method's name as the string "reLoad" to clickReloadButton, so renaming
     * it means changing that string too.
     */
    @Override
    public void reLoad() {
        // Shows the loading state in the empty view, then fetches without resetting the page
        // number.
        emptyLoading();
        getNoticeList();
    }


    /**
     * 请求公告列表
     */
    private void getNoticeList() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);//当前页
        // The parameters are set on the shared GET_NOTICE_LIST constant before each send.
        RequestAction.GET_NOTICE_LIST.parameter.setParameters(params);//设置参数
        sendPostRequest(InformationVo.class, RequestAction.GET_NOTICE_LIST);//使用Post请求，获取公告列表
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reset before the request so onRequestSuccess sees page 1 and clears the old items.
        currentPageNum = 1;
        getNoticeList();
    }


    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage is set true in onRequestFailure when the server answers 201.
        if (isMaxPage) {
            disableLoadMore("没有更多公告了");
        } else {
            // Incremented before the request, and a failure steps it back, so page 3 failing
            // returns to 2.
            currentPageNum++;
            getNoticeList();
        }


    }

    /**
     * 点击公告，进入公告详情
     */
    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        // position indexes the base class's data list, which holds InformationVo items.
        InformationVo information = (InformationVo) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("information.informationId", information.getInformationId());
        startActivity(NoticeDetailActivity.class, bundle);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new NoticeListActivity.ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_notice;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        NoticeListActivity.ViewHolder viewHolder = (NoticeListActivity.ViewHolder) holder;
        InformationVo information = (InformationVo) data.get(position);
        viewHolder.tvNoticeTitle.setText(information.getInformationName());
        viewHolder.tvNoticeTime.setText(information.getCreateTime());
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_NOTICE_LIST:
                emptyLoadSuccess();
                // After a refresh the page is 1, so the old notices are replaced. Page 2 or later
                // appends to them.
                if (currentPageNum == 1) {
                    //如果是第一页，先清空之前的数据
                    clearAllData();
                }
                List<InformationVo> informations = (List<InformationVo>) success.getResultContent();
                addAll(informations);//添加公告信息
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_NOTICE_LIST:
                // Status 201 means there are no further pages, so loading stops and the list stays
                // as it is.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多公告了");

                } else {
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // On the first page the error shows in the empty view with a retry button. On
                    // later pages the number steps back, so the next loadMore retries the same
                    // page.
                    if (currentPageNum <= 1) {
                        //只有第一次加载的时候才显示
                        emptyLoadFailure(failure.getMessage(), "请重试");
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
            case GET_NOTICE_LIST:
                // Runs after both success and failure, so the adapter always shows the latest
                // data.
                notifyDataChange();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The title and time views are looked up in initItemView, not in the constructor.
     */
    class ViewHolder extends BaseViewHolder {

        TextView tvNoticeTitle;
        TextView tvNoticeTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvNoticeTitle = (TextView) itemView.findViewById(R.id.tv_notice_title);
            tvNoticeTime = (TextView) itemView.findViewById(R.id.tv_notice_time);

        }
    }


}
