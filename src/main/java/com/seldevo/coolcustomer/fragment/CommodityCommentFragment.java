/*
 * Paged list of one product's reviews, shared by the three review tabs; each subclass supplies
 * only its RequestAction and commentType value. reLoad, onRefresh and loadMore set currentPageNum
 * and then call getCommentList, which writes shopId, commentType and pageNum into the action's
 * parameter map and posts the request. Responses come in through the BaseFragment EventBus hooks.
 * A success on page 1 replaces the list and later pages append; a 201 failure marks the last page,
 * and other failures step the page number back. onRequestCompleted refreshes the adapter after
 * either outcome.
 */
package com.seldevo.coolcustomer.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 商品评论列表(好评/中评/差评共用),商品id取自 CommodityCommentActivity 的 shopId。
 * The three tabs live side by side and all receive every response, so each one only handles its
 * own RequestAction.
 */
public abstract class CommodityCommentFragment extends BaseListFragment {

    /**
     * 1-based page sent as pageNum. loadMore increments it before sending, and a non-201 failure
     * on a later page decrements it again.
     */
    private int currentPageNum = 1;

    /**
     * @return 本页使用的请求
     */
    protected abstract RequestAction getCommentAction();

    /**
     * @return 评论类型:1好评 2中评 3差评
     */
    protected abstract int getCommentType();

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_commodity_comment;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Rebinds the empty view to recyclerView, a field from BaseListFragment, after
        // BaseFragment.initProperties has already bound it to the root view.
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Shows the loading state before requesting page 1, so that a first-page failure can
        // switch it to the retry state in onRequestFailure.
        emptyLoading();
        currentPageNum = 1;
        getCommentList();
    }

    private void getCommentList() {
        Map<String, Object> params = SignUtils.getParameters();
        // shopId comes from the hosting activity's intent; if the extra is missing, the request
        // goes out with 0.
        params.put("shopComment.shopId", parentActivity.getIntent().getIntExtra("shopId", 0));
        params.put("shopComment.commentType", getCommentType());
        params.put("pageNum", currentPageNum);
        // setParameters replaces the action's whole map rather than merging into it, so keys from
        // an earlier request on the same action don't linger.
        getCommentAction().parameter.setParameters(params);
        sendPostRequest(ShopCommentVo.class, getCommentAction());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 without the loading overlay; the success handler
        // clears the old rows when page 1 returns.
        super.onRefresh();
        currentPageNum = 1;
        getCommentList();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage, inherited from BaseListFragment, is set by a 201 failure and cleared by any
        // other failure; while it is set, no request is sent.
        if (isMaxPage) {
            disableLoadMore("没有更多评论了");
        } else {
            // Advances before sending; if this page fails, onRequestFailure steps back. For
            // example, a failing page 3 returns currentPageNum to 2.
            currentPageNum++;
            getCommentList();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new CommentViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_commodity_comment;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // data holds the ShopCommentVo rows appended by addAll in onRequestSuccess, so this cast
        // matches what the fragment stores.
        ShopCommentVo comment = (ShopCommentVo) data.get(position);
        viewHolder.tvCommentUserNick.setText(comment.getUserNick());
        viewHolder.tvCommentCreateTime.setText(comment.getCreateTime());
        viewHolder.rtbCommentLevel.setRating(comment.getCommentLv());
        viewHolder.tvCommentContent.setText(comment.getCommentCon());
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        if (success.getRequestAction() == getCommentAction()) {
            emptyLoadSuccess();
            // Page 1 (first load, reLoad or refresh) replaces the list; later pages append, so
            // page 2's rows follow page 1's.
            if (currentPageNum == 1) {
                clearAllData();
            }
            // resultContent is the ShopCommentVo list parsed for the class passed to
            // sendPostRequest in getCommentList.
            addAll((List<ShopCommentVo>) success.getResultContent());
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        if (failure.getRequestAction() == getCommentAction()) {
            // 201: no further page
            if (failure.getStatusCode() == 201) {
                // Ends the loading state even on page 1, so a product with no reviews of this type
                // is not shown as a failure.
                isMaxPage = true;
                emptyLoadSuccess();
                disableLoadMore("没有更多评论了");
            } else {
                isMaxPage = false;
                showToast(failure.getMessage());
                // A first-page failure shows the retry state, whose button calls reLoad by name. A
                // later page keeps the rows already shown and undoes the increment made in
                // loadMore.
                if (currentPageNum <= 1) {
                    emptyLoadFailure(failure.getMessage(), "请重试");
                } else {
                    currentPageNum--;
                }
            }
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        if (complete.getRequestAction() == getCommentAction()) {
            // Runs after both success and failure for this tab, so the adapter redraws once per
            // request.
            notifyDataChange();
        }
    }

    /**
     * Holds the four views of one review row; they are looked up by id in initItemView and filled
     * in initItemData.
     */
    class CommentViewHolder extends BaseViewHolder {
        TextView tvCommentUserNick;
        TextView tvCommentCreateTime;
        RatingBar rtbCommentLevel;
        TextView tvCommentContent;

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvCommentUserNick = (TextView) itemView.findViewById(R.id.tv_comment_user_nick);
            tvCommentCreateTime = (TextView) itemView.findViewById(R.id.tv_comment_create_time);
            rtbCommentLevel = (RatingBar) itemView.findViewById(R.id.rtb_comment_level);
            tvCommentContent = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
