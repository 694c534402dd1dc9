/*
 * Shows the posts of the user held in BaseApplication.user as a paged list built on
 * BaseListFragment, with a count of those posts above it. initView sends the count request and
 * initData loads the first page. Both go out through sendPostRequest and come back through
 * onRequestSuccess and onRequestFailure, split by RequestAction. pageNum is the only page cursor:
 * onRefresh resets it to 1, loadMore advances it, and a failed later page steps it back so the
 * same page is asked for next time. Tapping a row opens PostDetailActivity with that post's id.
 */
package com.seldevo.coolcustomer.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.ForumPostVo;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.List;
import java.util.Map;

public class PersonPostListFragment extends BaseListFragment {

    private TextView mPostReplyCountTv;
    /**
     * Sent with every list request. A response replaces the list when this is 1 and extends it
     * otherwise.
     */
    private Integer pageNum = 1;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.person_post;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mPostReplyCountTv = (TextView) parentView.findViewById(R.id.mPostReplyCountTv);
        bindEmptyView(recyclerView);
        requestPostCount();
    }

    @Override
    protected void initData() {
        // reLoad does not reset pageNum, so the first load relies on its starting value of 1.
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
        // Going back to page 1 makes the response clear the old posts before the new ones are
        // added.
        pageNum = 1;
        getListDataFromServer();
    }

    /**
     * 请求列表数据
     */
    private void getListDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        // BaseApplication.user must be set before this runs, because the list and the count are
        // both filtered by its user id.
        params.put("forumPost.userId", BaseApplication.user.getUserId());
        params.put("pageNum", pageNum);
        RequestAction.REQUEST_PERSON_POST_LIST.parameter.setParameters(params);
        sendPostRequest(ForumPostVo.class, RequestAction.REQUEST_PERSON_POST_LIST);
    }

    /**
     * 获取帖子数
     */
    public void requestPostCount() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("forumPost.userId", BaseApplication.user.getUserId());
        RequestAction.REQUEST_FORUM_POST_COUNT.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.REQUEST_FORUM_POST_COUNT);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_FORUM_POST_COUNT:
                // The count arrives as a string and is shown with a fixed suffix.
                mPostReplyCountTv.setText((String) success.getResultContent() + "篇帖子");
                break;
            case REQUEST_PERSON_POST_LIST:
                emptyLoadSuccess();
                // For example, after onRefresh pageNum is 1, so the old posts are cleared before
                // addAll; after one loadMore it is 2 and the new posts are appended.
                if (pageNum == 1) {
                    clearAllData();
                }
                List<ForumPostVo> forumPostVos = (List<ForumPostVo>) success.getResultContent();
                addAll(forumPostVos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case REQUEST_FORUM_POST_COUNT:
                showToast(failure.getMessage());
                break;
            case REQUEST_PERSON_POST_LIST:
                // A 201 status marks the end of the list: paging stops and the list is shown as
                // loaded, and the posts already shown are not cleared.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showShortToast(failure.getMessage());
                    // Only a failed first page swaps the list for the error view. A later page
                    // failure keeps the loaded posts, shows a toast and steps the page back.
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
            case REQUEST_PERSON_POST_LIST:
                // Only list responses refresh the adapter; the count response updates its TextView
                // directly.
                notifyDataChange();
                break;
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        // All rows use one layout, so type is ignored.
        return R.layout.speak_list_item;
    }

    class ListViewHolder extends BaseViewHolder {

        TextView mInvPostNamesTv;
        TextView tv_post_catelog_name;
        TextView mInvPostIntrTv;
        TextView mCreateTimeTv;
        TextView mInvUserPraiseCountTv;
        TextView iv_reply_date;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The field names do not follow their content: iv_reply_date gets the creation time, and
         * mInvUserPraiseCountTv gets the reply count.
         */
        @Override
        public void initItemView(View view) {
            mInvPostNamesTv = (TextView) view.findViewById(R.id.iv_post_name);
            mInvPostIntrTv = (TextView) view.findViewById(R.id.tv_post_intro);
            iv_reply_date = (TextView) view.findViewById(R.id.iv_reply_date);
            mInvUserPraiseCountTv = (TextView) view.findViewById(R.id.iv_post_post);
            tv_post_catelog_name = (TextView) view.findViewById(R.id.tv_post_catelog_name);
        }

    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        // A null item leaves the recycled holder's previous text in place, and a null title is
        // shown as empty text.
        if (forumPostVo != null) {
            if (forumPostVo.getPostTitle() != null) {
                viewHolder.mInvPostNamesTv.setText(forumPostVo.getPostTitle());
            } else {
                viewHolder.mInvPostNamesTv.setText("");
            }
            viewHolder.tv_post_catelog_name.setText(forumPostVo.getCatalogName());
            viewHolder.mInvPostIntrTv.setText(forumPostVo.getPostIntr());
            viewHolder.iv_reply_date.setText(forumPostVo.getCreateTime());
            // The reply count goes in parentheses after a fixed label, so replyNum 5 ends in (5).
            viewHolder.mInvUserPraiseCountTv.setText("回复(" + forumPostVo.getReplyNum() + ")");
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView,
                               int position) {
        super.onItemClick(parent, itemView, position);
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        Bundle bundle = new Bundle();
        // The detail screen receives only the post id, under the key forumPost.postId.
        bundle.putInt("forumPost.postId", forumPostVo.getPostId());
        startActivity(PostDetailActivity.class, bundle);
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 response has set isMaxPage, reaching the end sends no more requests.
        // Otherwise the cursor advances and the next page is requested, and a failure of that page
        // undoes the increment.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            pageNum++;
            getListDataFromServer();
        }
    }

}
