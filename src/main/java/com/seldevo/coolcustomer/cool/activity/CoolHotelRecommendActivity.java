/*
 * Lists recommended hotels page by page through the SELECT_HOTE_LLIST request, showing each
 * hotel's image and name. pageNum drives the paging: initData and reLoad fetch with it, onRefresh
 * resets it to 1, loadMore advances it, and a failed later page moves it back. Success clears the
 * rows on page 1 and appends otherwise. A 201 failure status marks the end of the list, and the
 * completed callback redraws the adapter. Tapping a row opens WebViewActivity with the hotel id.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.index.HoteBean;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 推荐酒店
 * 列表
 */
public class CoolHotelRecommendActivity extends BaseListActivity {

    /**
     * Current page, starting at 1; it is a boxed Integer, so pageNum++ and the comparisons unbox
     * it.
     */
    private Integer pageNum = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.cool_hote_recommend);
    }

    @Override
    protected void initView() {
        super.initView();
        // Links the empty/loading/error view to the list so the empty-state calls below can drive
        // it.
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Shows the loading state before requesting; pageNum is kept, so a retry fetches the
        // current page again.
        emptyLoading();
        getRecommendList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Back to page 1 so the success handler replaces the list instead of appending.
        pageNum = 1;
        getRecommendList();
    }

    private void getRecommendList() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", pageNum);
        // The parameters live on the shared RequestAction entry, so they are set right before the
        // request is sent.
        RequestAction.SELECT_HOTE_LLIST.parameter.setParameters(params);
        sendPostRequest(HoteBean.class, RequestAction.SELECT_HOTE_LLIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case SELECT_HOTE_LLIST:
                emptyLoadSuccess();
                // Page 1 replaces the rows; later pages add to the end, so page 2's hotels follow
                // page 1's.
                if (pageNum == 1) {
                    clearAllData();
                }
                List<HoteBean> hoteBeans = (List<HoteBean>) success.getResultContent();
                addAll(hoteBeans);
                break;
        }

    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case SELECT_HOTE_LLIST:
                // Status 201 is taken as the end of the data: isMaxPage stops later loadMore
                // fetches and the footer shows the end-of-list text.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // A failed first page shows the error view with a retry; a failed later page
                    // undoes the loadMore increment, e.g. page 4 fails, pageNum goes back to 3,
                    // and the next scroll asks for page 4 again.
                    if (pageNum <= 1) {
                        emptyLoadFailure(failure.getMessage(), "请重试");
                    } else {
                        pageNum--;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case SELECT_HOTE_LLIST:
                // Called after either outcome, so the list is redrawn once per request.
                notifyDataChange();
                break;
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // After the end has been reached, loading is only disabled again; otherwise the next page
        // is fetched.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            pageNum++;
            getRecommendList();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListRecommendViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.cool_hote_recommend_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListRecommendViewHolder viewHolder = (ListRecommendViewHolder) holder;
        HoteBean hoteBean = (HoteBean) data.get(position);
        // The stored image path is appended to a fixed host to form the URL that Picasso loads
        // into the row's image view.
        Picasso.with(this).load("http://203.0.113.10/" + hoteBean.getShowImg()).into(viewHolder.mShowImgIv);
        viewHolder.mHotelNameTv.setText(hoteBean.getHotelName());
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        HoteBean hoteBean = (HoteBean) data.get(position);
        Bundle bundle = new Bundle();
        // The hotel id is passed as an int under the "hoteId" key.
        bundle.putInt("hoteId", hoteBean.getHotelId());
        startActivity(WebViewActivity.class, bundle);
    }

    /**
     * Holds one row's image and name views, found by id in initItemView and filled in
     * initItemData.
     */
    class ListRecommendViewHolder extends BaseViewHolder {

        TextView mHotelNameTv;
        ImageView mShowImgIv;

        public ListRecommendViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mShowImgIv = (ImageView) view.findViewById(R.id.mShowImgIv);
            mHotelNameTv = (TextView) view.findViewById(R.id.mHotelNameTv);
        }
    }
}
