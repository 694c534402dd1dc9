/*
 * Shows one category's commodities as a paged list and opens a commodity's detail screen on tap.
 * initData reads the category id from the intent and calls reLoad, which, like onRefresh, resets
 * currentPageNum to 1 before getCommodityList posts the base parameters from SignUtils plus
 * category and page; loadMore advances the page instead. Results come back through
 * onRequestSuccess, onRequestFailure and onRequestCompleted, which share currentPageNum and
 * isMaxPage with loadMore. Together they decide whether to replace the rows, append them, roll
 * back a page or stop paging. initItemData fills each row from the ShopInfoVo at that position in
 * data.
 */
package com.seldevo.coolcustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 分类下的商品列表,分类id由 shopInfo.typeId 传入,点击进入商品详情
 */
public class CommodityListActivity extends BaseListActivity {

    /**
     * Category id read once in initData and sent unchanged with every page request.
     */
    private int typeId;
    /**
     * Page to request next; 1 means the response replaces the list, and any higher page is
     * appended in onRequestSuccess.
     */
    private int currentPageNum = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("商品列表");
        bindEmptyView(recyclerView);
        // The reload button targets this activity's reLoad by its name as a string, so renaming
        // reLoad is not caught by the compiler.
        clickReloadButton(this, "reLoad");
    }

    @Override
    protected void initData() {
        // Without this extra, or without any extras at all, typeId stays 0 and 0 is still sent as
        // the category.
        typeId = getInt("shopInfo.typeId", 0);
        reLoad();
    }

    @Override
    public void reLoad() {
        // Shows the loading state before the first page is fetched; emptyLoadSuccess or
        // emptyLoadFailure in the response handlers replaces it.
        emptyLoading();
        currentPageNum = 1;
        getCommodityList();
    }

    /**
     * 请求分类商品列表
     */
    private void getCommodityList() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.typeId", typeId);
        params.put("pageNum", currentPageNum);
        // RequestAction constants are single instances, so these parameters sit on an object every
        // user of GET_COMMODITY_LIST shares; they are set right before each send for that reason.
        RequestAction.GET_COMMODITY_LIST.parameter.setParameters(params);
        sendPostRequest(ShopInfoVo.class, RequestAction.GET_COMMODITY_LIST);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPageNum = 1;
        getCommodityList();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 response has marked the last page, a further scroll only shows the no-more
        // hint instead of requesting.
        if (isMaxPage) {
            disableLoadMore("没有更多商品了");
        } else {
            // The page is advanced before the request and rolled back in onRequestFailure, so a
            // failed page 3 leaves currentPageNum at 2 and the next loadMore asks for 3 again.
            currentPageNum++;
            getCommodityList();
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        // data holds ShopInfoVo items, as added in onRequestSuccess, so the cast matches what was
        // stored.
        ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
        Bundle bundle = new Bundle();
        // Passes the commodity under shopInfo.shopId, the same key
        // JavascriptInterface.toCommodityDetail uses.
        bundle.putInt("shopInfo.shopId", shopInfo.getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_commodity_item_list_mode;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ShopInfoVo commodity = (ShopInfoVo) data.get(position);
        imageLoader.displayImage(commodity.getShopIcon(), viewHolder.ivCommodityIcon, BaseApplication.options);
        viewHolder.tvCommodityName.setText(commodity.getShopName());
        viewHolder.ratingCommodityScore.setRating(commodity.getShopZhPj());
        // Price is prefixed with the yuan sign and the review count is wrapped in brackets, so 12
        // reviews shows as (12).
        viewHolder.tvCommodityPrice.setText("￥" + commodity.getShowPrice());
        viewHolder.tvCommodityCommentNum.setText("(" + commodity.getShopPjNum() + ")");
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_LIST:
                emptyLoadSuccess();
                // Page 1 comes from reLoad or onRefresh, so the old rows are dropped before the
                // new page is added; later pages append.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                addAll((List<ShopInfoVo>) success.getResultContent());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_LIST:
                // 201: no further page
                if (failure.getStatusCode() == 201) {
                    // Marks the end so loadMore stops requesting; currentPageNum is not rolled
                    // back on this path.
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多商品了");
                } else {
                    // Any other failure clears the end flag and toasts the message; on the first
                    // page the empty view shows the error with a retry hint, and on a later page
                    // the page number is rolled back so that page is requested again next time.
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    if (currentPageNum <= 1) {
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
            case GET_COMMODITY_LIST:
                // The adapter is notified here rather than in the success handler, so the list is
                // redrawn once per finished request.
                notifyDataChange();
                break;
        }
    }

    class ViewHolder extends BaseViewHolder {
        /**
         * These views are assigned by initItemView, which BaseViewHolder's constructor calls.
         */
        ImageView ivCommodityIcon;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        RatingBar ratingCommodityScore;
        TextView tvCommodityCommentNum;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            ratingCommodityScore = (RatingBar) itemView.findViewById(R.id.rating_commodity_score);
            tvCommodityCommentNum = (TextView) itemView.findViewById(R.id.tv_commodity_comment_num);
        }
    }
}
