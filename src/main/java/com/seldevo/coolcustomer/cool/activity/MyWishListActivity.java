/*
 * Shows the current user's wish entries as a paged list that loads one page at a time from the
 * server. pageNum is the shared state: reLoad and onRefresh fetch with the current page, loadMore
 * increments it, and a failed later page rolls it back. A successful page-1 response replaces the
 * list, later pages are appended, and a status 201 failure marks the end through isMaxPage.
 * Tapping an item opens its detail screen for a result, and an OK result triggers a refresh from
 * page 1.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.wish.vo.ShopWishVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class MyWishListActivity extends BaseListActivity {

    /**
     * A request code whose OK result refreshes the list, handled the same way as 104.
     */
    private static final int CODE_RELEASE_POST = 1003;
    /**
     * The 1-based page sent with each request. A successful response for page 1 clears the list
     * before appending.
     */
    private int pageNum = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_wish_list);
    }

    @Override
    protected void initView() {
        super.initView();
        // Links the empty/loading state view to the RecyclerView, so emptyLoading and
        // emptyLoadFailure have something to show.
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Shows the loading state first, then fetches whatever page pageNum currently holds; on
        // first load that is 1.
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 before the request makes the success handler clear the old rows
        // instead of appending to them.
        pageNum = 1;
        getListDataFromServer();
    }

    private void getListDataFromServer() {
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("pageNum", pageNum);
        parameters.put("userInfo.userId", BaseApplication.user.getUserId());
        // Parameters are stored on the shared action right before sending it.
        RequestAction.SELECT_SHOP_WISH_LIST_BYUSERID.parameter.setParameters(parameters);
        sendPostRequest(ShopWishVo.class, RequestAction.SELECT_SHOP_WISH_LIST_BYUSERID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 104 is the request code used when opening a wish detail in onItemClick.
                case 104:
                    onRefresh();
                    break;
                case CODE_RELEASE_POST:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess result) {
        super.onRequestSuccess(result);
        switch (result.getRequestAction()) {
            case SELECT_SHOP_WISH_LIST_BYUSERID:
                emptyLoadSuccess();
                if (pageNum == 1) {
                    clearAllData();
                }
                // Unchecked cast; the result content for this action is expected to be an
                // ArrayList of ShopWishVo.
                ArrayList<ShopWishVo> shopWishVos = (ArrayList<ShopWishVo>) result.getResultContent();
                addAll(shopWishVos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case SELECT_SHOP_WISH_LIST_BYUSERID:
                if (failure.getStatusCode() == 201) {//没有更多数据了
                    // Once set, loadMore stops sending requests and only shows the end message.
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {//重新加载
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // A page-1 failure shows the retry view. A later page instead steps pageNum
                    // back, so the next loadMore asks again for the same page: a failure at page 3
                    // sets it to 2, and the next scroll requests 3 again.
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
            case SELECT_SHOP_WISH_LIST_BYUSERID:
                // Runs after both success and failure, so the adapter refreshes once per request.
                notifyDataChange();
                break;
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            // Advances to the next page only when the end has not been reached.
            pageNum++;
            getListDataFromServer();
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_wish_list_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View v, int type) {
        return new ListViewHolder(v);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        // data is the base class's backing list, and position indexes it directly.
        ShopWishVo shopWishVo = (ShopWishVo) data.get(position);
        //显示图片
        String imageUrl = "http://203.0.113.1/" + shopWishVo.getShopIcon();
        // Builds the icon URL by prefixing the shop icon path with a fixed server base and lets
        // Picasso load it into the row.
        Picasso.with(this)
                .load(imageUrl)
                .into(viewHolder.ivWishIcon);
        viewHolder.tvWishTitle.setText(shopWishVo.getWishTitle());
        viewHolder.tvWishTime.setText(shopWishVo.getCreateTime());
        viewHolder.tvWishIntro.setText(shopWishVo.getShopName());
        viewHolder.tvWishReplyNum.setText("回复量(" + shopWishVo.getReplyNum() + ")");
        viewHolder.tvWishReadNum.setText("阅读量(" + shopWishVo.getSelectNum() + ")");
        //显示愿望单是否达成
        if (shopWishVo.getStatus() == 0) {
            viewHolder.btnWishComplete.setText("未达成");
        } else if (shopWishVo.getStatus() == 1) {
            viewHolder.btnWishComplete.setText("已达成");
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View v, int position) {
        super.onItemClick(parent, v, position);
        ShopWishVo shopWishVo = (ShopWishVo) data.get(position);
        Bundle bundle = new Bundle();
        // The wish id travels under the key "shopWish.wishId".
        bundle.putInt("shopWish.wishId",shopWishVo.getWishId());
        // Opened with request code 104, so returning with RESULT_OK refreshes the list.
        startActivityForResult(WishDetailActivity.class, bundle, 104);
    }

    class ListViewHolder extends BaseViewHolder {
        ImageView ivWishIcon;
        Button btnWishComplete;
        TextView tvWishTitle;
        TextView tvWishTime;
        TextView tvWishIntro;
        TextView tvWishReplyNum;
        TextView tvWishReadNum;

        public ListViewHolder(View v) {
            super(v);
        }

        /**
         * Resolves every row view from the item layout once, so initItemData only sets values.
         */
        @Override
        public void initItemView(View view) {
            ivWishIcon = (ImageView) view.findViewById(R.id.iv_wish_icon);
            tvWishTitle = (TextView) view.findViewById(R.id.tv_wish_title);
            tvWishTime = (TextView) view.findViewById(R.id.tv_wish_time);
            tvWishIntro = (TextView) view.findViewById(R.id.tv_wish_intro);
            btnWishComplete = (Button) view.findViewById(R.id.btn_wish_complete);
            tvWishReplyNum = (TextView) view.findViewById(R.id.tv_wish_reply_num);
            tvWishReadNum = (TextView) view.findViewById(R.id.tv_wish_read_num);

        }
    }
}
