/*
 * Shows a paged list of shop wish posts fetched by POST request, with pull-to-refresh, load-more,
 * and links to a release screen and a detail screen. The page number in pageNum is the state these
 * paths share. onRefresh resets it to 1, loadMore increments it before requesting, and a failed
 * later page decrements it so the next load-more asks for the same page again. Results arrive
 * through onRequestSuccess, onRequestFailure and onRequestCompleted. Page 1 clears old rows before
 * appending, and a 201 status marks the last page. An OK result from either child screen refreshes
 * the list from page 1.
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
import com.seldevo.coolcustomer.bean.wish.vo.ShopWishVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * @Title: WishListActivity.java 
 * @Description:  求购列表页面
 */
public class WishListActivity extends BaseListActivity {
    /**
     * Request code for the release screen; onActivityResult matches it to refresh the list after a
     * post is released.
     */
    private static final int CODE_RELEASE_POST = 1003;
    /**
     * 1-based page sent as the pageNum parameter; changed by onRefresh, loadMore and the failure
     * handler.
     */
    private int pageNum = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_wish_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleMode(MyTitleView.TitleMode.OPTIONS);
        setOptionsImageResource(R.drawable.ic_release_post);
        setOptionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(ReleaseWishActivity.class, CODE_RELEASE_POST);
            }
        });

        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    /**
     * Shows the loading state, then fetches whatever page pageNum holds, which is 1 on first
     * start.
     */
    @Override
    public void reLoad() {
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 makes the success handler clear the old rows instead of appending a
        // second copy of the first page.
        pageNum = 1;
        getListDataFromServer();
    }

    private void getListDataFromServer() {

        Map<String, Object> params = SignUtils.getParameters();
        // 列表数据一般都需要传入页码参数
        params.put("pageNum", pageNum);
        // Parameters are stored on the shared GET_SHOP_WISH_LIST action, which sendPostRequest
        // then sends, so each call replaces the previous page's parameters.
        RequestAction.GET_SHOP_WISH_LIST.parameter.setParameters(params);
        sendPostRequest(ShopWishVo.class, RequestAction.GET_SHOP_WISH_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes; a child screen closed without that result leaves the list as
        // it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_RELEASE_POST:
                    // 重新刷新列表数据
                    onRefresh();
                    break;
                // 104 is the request code onItemClick uses when it opens the wish detail screen.
                case 104:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_SHOP_WISH_LIST:
                emptyLoadSuccess();
                // 第一页时先清空旧数据
                if (pageNum == 1) {
                    clearAllData();
                }
                // 获取到列表数据并使用addAll方法添加到列表中
                ArrayList<ShopWishVo> shopWishVos = (ArrayList<ShopWishVo>) success.getResultContent();
                addAll(shopWishVos);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_SHOP_WISH_LIST:
                // A 201 status code is treated as the end of paging, not as an error.
                if (failure.getStatusCode() == 201) {
                    // 已经没有更多页了
                    isMaxPage = true;
                    // 发出列表为空通知，并禁用加载更多
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    // 如果网络访问失败，则显示文本并进入重新加载
                    showToast(failure.getMessage());
                    // On page 1 nothing is listed yet, so the empty view shows the error with a
                    // retry label. On later pages the decrement undoes loadMore's increment: a
                    // failed page 3 leaves pageNum at 2, so the next load-more asks for page 3
                    // again.
                    if (pageNum <= 1) {
                        emptyLoadFailure(failure.getMessage(), "请重试");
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
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case GET_SHOP_WISH_LIST:
                // The adapter is refreshed here when the request completes, not in the success
                // handler.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 has set isMaxPage, reaching the end shows the end message instead of
        // requesting another page.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            pageNum++;
            getListDataFromServer();
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_wish_list_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ListViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        ShopWishVo shopWishVo = (ShopWishVo) data.get(position);
        // The icon URL is a fixed host prefix joined to the relative icon path stored on the item.
        Picasso.with(this).load("http://203.0.113.10/" +shopWishVo.getShopIcon()).into(viewHolder.ivWishIcon);
        viewHolder.tvWishTitle.setText(shopWishVo.getWishTitle());
        viewHolder.tvWishTime.setText(shopWishVo.getCreateTime());
        viewHolder.tvWishIntro.setText(shopWishVo.getShopName());
        viewHolder.tvWishReplyNum.setText("回复量" + "(" + shopWishVo.getReplyNum() + ")");
        viewHolder.tvWishReadNum.setText("阅读量" + "(" + shopWishVo.getSelectNum() + ")");

        // Status 0 shows the not-achieved label and status 1 the achieved label.
        if (shopWishVo.getStatus() == 0) {
            viewHolder.btnWishComplete.setText("未达成");
        } else if (shopWishVo.getStatus() == 1) {
            viewHolder.btnWishComplete.setText("已达成");
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        ShopWishVo shopWishVo = (ShopWishVo) data.get(position);
        Bundle bundle = new Bundle();
        // Only the wish id is passed. Request code 104 makes an OK result from the detail screen
        // refresh this list.
        bundle.putInt("shopWish.wishId", shopWishVo.getWishId());
        startActivityForResult(WishDetailActivity.class, bundle, 104);
    }

    // 继承于BaseViewHolder的ListViewHolder
    class ListViewHolder extends BaseViewHolder {
        ImageView ivWishIcon;
        TextView tvWishTitle;
        TextView tvWishTime;
        TextView tvWishIntro;
        Button btnWishComplete;
        TextView tvWishReplyNum;
        TextView tvWishReadNum;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // Each child view is looked up once per holder, so initItemData can bind rows without
            // repeating findViewById.
            ivWishIcon = (ImageView) itemView.findViewById(R.id.iv_wish_icon);
            tvWishTitle = (TextView) itemView.findViewById(R.id.tv_wish_title);
            tvWishTime = (TextView) itemView.findViewById(R.id.tv_wish_time);
            tvWishIntro = (TextView) itemView.findViewById(R.id.tv_wish_intro);
            btnWishComplete = (Button) itemView.findViewById(R.id.btn_wish_complete);
            tvWishReplyNum = (TextView) itemView.findViewById(R.id.tv_wish_reply_num);
            tvWishReadNum = (TextView) itemView.findViewById(R.id.tv_wish_read_num);
        }
    }
}
