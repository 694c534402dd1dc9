/*
 * Shows the current user's collected items as a paged list and either opens an item's detail
 * screen or hands the chosen item back to the caller. Each page is fetched by posting the user id
 * and a page number. A success on page 1 replaces the list, and later pages are appended. Status
 * 201 marks the end of the data. Any other failure rolls the page counter back and shows a retry
 * state. The isGetCollect and collect extras pick the click behaviour, and a RESULT_OK return from
 * the detail screen reloads from page 1.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Intent;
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

public class UserCommodityCollectActivity extends BaseListActivity{
    /**
     * 1-based page to request next; reset to 1 by onRefresh and reLoad, raised by loadMore, and
     * lowered again when a later page fails.
     */
    private int currentPageNum = 1;
    private boolean isGetCollect;
    /**
     * Read from the launching extras; an empty value (the default) makes item clicks open the
     * detail screen.
     */
    private String collect;
    /**
     * Request code for the detail screen, matched in onActivityResult to trigger a reload.
     */
    private final int code_isCollect = 10;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_commodity_collect);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_activity_user_commodity_collect);
        bindEmptyView(recyclerView);
        isGetCollect = getBoolean("isGetCollect", false);
        collect = getString("collect","");
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void onRefresh() {
        // to load First Page
        currentPageNum = 1;
        // Clears the end-of-list flag set by a 201 response, so scrolling can fetch further pages
        // after a refresh.
        isMaxPage = false;
        requestData();
    }

    @Override
    public void loadMore(int visibleItemCount, int totalItemCount) {
        super.loadMore(visibleItemCount, totalItemCount);
        // Once a 201 response has set isMaxPage, scrolling only shows the end message and sends no
        // request.
        if (isMaxPage) {
            disableLoadMore("没有更多商品了");
        } else {
            // The counter moves before the request; if page 4 fails it drops back to 3, so the
            // next scroll asks for page 4 again.
            currentPageNum++;
            requestData();
        }
    }

    @Override
    public void reLoad() {
        emptyLoading();
        currentPageNum = 1;
        requestData();
    }

    /**
     * 调用接口方法获取数据
     */
    private void requestData() {
        Map<String, Object> params = SignUtils.getParameters();
        // The query is keyed to the logged-in user's id together with the current page number.
        params.put("shopCollection.userId", BaseApplication.user.getUserId());
        params.put("pageNum", currentPageNum);
        // Parameters are stored on the shared request constant, so they must be set just before
        // sending.
        RequestAction.GET_COMMODITY_COLLECT.parameter.setParameters(params);
        sendPostRequest(ShopInfoVo.class, RequestAction.GET_COMMODITY_COLLECT);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_COLLECT:
                emptyLoadSuccess();
                // Page 1 means a first load or a refresh, so old items are dropped before the new
                // ones are added; later pages append.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                // The request was sent with ShopInfoVo.class, and the result is cast to a list of
                // that type.
                List<ShopInfoVo> shopInfos = (List<ShopInfoVo>)success.getResultContent();
                addAll(shopInfos);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_COLLECT:
                // 201 means no more items; on page 1 this leaves an empty list shown as loaded
                // rather than as an error.
                if(failure.getStatusCode() == 201) {
                    if (currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多商品了");
                    emptyLoadSuccess();
                }else{
                    isMaxPage = false;
                    // Page 1 is never lowered, so a failed first load retries page 1.
                    if (currentPageNum > 1) {
                        currentPageNum--;
                    }
                    clickReloadButton(UserCommodityCollectActivity.this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                    showToast(failure.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_COMMODITY_COLLECT:
                // The adapter is told about changes here rather than in the success and failure
                // handlers.
                notifyDataChange();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Coming back from the detail screen with RESULT_OK reloads the list from page 1.
                case code_isCollect:
                    reLoad();
                    break;
            }
        }
    }
    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_commodity_item_list_mode;
    }

    @Override
    protected void initItemData(BaseViewHolder baseViewHolder, int position) {
        final ShopInfoVo commodity = (ShopInfoVo) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        imageLoader.displayImage(commodity.getShopIcon(), viewHolder.ivCommodityIcon, BaseApplication.options);
        viewHolder.tvCommodityName.setText(commodity.getShopName());
        viewHolder.ratingCommodityScore.setRating(commodity.getShopZhPj());
        // The price gets a currency sign in front, and the rating count is wrapped in parentheses,
        // e.g. "(12)".
        viewHolder.tvCommodityPrice.setText("￥"+commodity.getShowPrice());
        viewHolder.tv_commodity_comment_num.setText("("+commodity.getShopPjNum()+")");
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        // An empty collect opens details. Otherwise the item is returned only when isGetCollect is
        // true, and a click does nothing when it is false.
        if("".equals(collect)){
            // 普通查看商品详情
            ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
            Bundle bundle = new Bundle();
            // The detail screen receives only the item's id, under the key "shopInfo.shopId".
            bundle.putInt("shopInfo.shopId", shopInfo.getShopId());
            startActivityForResult(CommodityDetailActivity.class,bundle,code_isCollect);
        }else if(isGetCollect){
            // 将选中的收藏返回给调用页面
            Intent i = new Intent();
            // Putting the item into the Intent needs ShopInfoVo to be Serializable or Parcelable,
            // as Intent.putExtra requires.
            i.putExtra("user_collect",(ShopInfoVo) data.get(position));
            setResult(RESULT_OK,i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 内部类ViewHolder
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCommodityIcon;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        RatingBar ratingCommodityScore;
        TextView tv_commodity_comment_num;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            ivCommodityIcon = (ImageView) view.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) view.findViewById(R.id.tv_commodity_price);
            ratingCommodityScore = (RatingBar) view.findViewById(R.id.rating_commodity_score);
            tv_commodity_comment_num = (TextView)view.findViewById(R.id.tv_commodity_comment_num);
        }
    }

}
