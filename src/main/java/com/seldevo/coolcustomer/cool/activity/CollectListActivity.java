/*
 * Shows the signed-in user's collected forum posts as a paged list, fetched through
 * REQUEST_FORUM_POST_COLLECTION and drawn by the base list activity's adapter. pageNum is the
 * shared cursor: initData and reLoad fetch with it, onRefresh resets it to 1, loadMore increments
 * it, and a failed later page decrements it again. The success handler clears the rows only on
 * page 1 before appending. The failure handler treats status 201 as the end of the list, and the
 * completed handler redraws the adapter after either outcome. Tapping a row opens
 * PostDetailActivity for that post.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.CollectBean;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 收藏列表
 */
public class CollectListActivity extends BaseListActivity {


    /**
     * Page being requested, starting at 1; the response handlers read it to decide whether to
     * clear the list or roll the page back.
     */
    private int pageNum = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.community_collect_list);
    }

    @Override
    protected void initView() {
        super.initView();
        // Hooks the empty/loading/error view to the list so emptyLoading, emptyLoadSuccess and
        // emptyLoadFailure have a view to drive.
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Shows the loading state before the request, so a first load or a retry from the error
        // view is visible; pageNum is left as is, so a retry fetches the current page again.
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting before fetching makes onRequestSuccess replace the old rows instead of
        // appending to them.
        pageNum = 1;
        getListDataFromServer();


    }

    /**
     * 获取收藏数据
     */
    private void getListDataFromServer() {
        // Starts from the signed base parameters and adds the page and the current user's id; they
        // are stored on the shared RequestAction entry, so they must be set before
        // sendPostRequest.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", pageNum);
        params.put("forumPostCollection.userId", BaseApplication.user.getUserId());
        RequestAction.REQUEST_FORUM_POST_COLLECTION.parameter.setParameters(params);
        sendPostRequest(CollectBean.class, RequestAction.REQUEST_FORUM_POST_COLLECTION);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_FORUM_POST_COLLECTION:
                emptyLoadSuccess();
                // Only the first page replaces the rows; pages from loadMore are appended, so page
                // 2's items follow page 1's.
                if (pageNum == 1) {
                    clearAllData();
                }
                List<CollectBean> collectBeans = (List<CollectBean>) success.getResultContent();
                addAll(collectBeans);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case REQUEST_FORUM_POST_COLLECTION:
                // Status 201 is handled as the end of the data: isMaxPage makes later loadMore
                // calls stop fetching, and the footer shows the end-of-list text.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // A failed first page leaves nothing to show, so the error view offers a
                    // retry; a failed later page steps pageNum back, e.g. page 3 fails, pageNum
                    // returns to 2, and the next scroll requests page 3 again.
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
            case REQUEST_FORUM_POST_COLLECTION:
                // Runs after success or failure, so the adapter is redrawn once per request
                // whatever the outcome.
                notifyDataChange();
                break;
        }
    }


    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        // data holds the items added through addAll in onRequestSuccess, so the cast matches what
        // was put in.
        CollectBean collectBean = (CollectBean) data.get(position);
        viewHolder.mCollectNameTv.setText(collectBean.getPostTitle());
        viewHolder.mCollectDescTv.setText(collectBean.getPostIntr());
        viewHolder.mCollectUserNickTv.setText(collectBean.getUserNick());
        // mCollectImage is a TextView and receives the catalog name as text.
        viewHolder.mCollectImage.setText(collectBean.getCatalogName());
        viewHolder.mCollectReplyCountTv.setText("回复量(" + collectBean.getReplyNum() + ")");
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        CollectBean collectBean = (CollectBean) data.get(position);
        Bundle bundle = new Bundle();
        // The post id travels as an int under the "forumPost.postId" key.
        bundle.putInt("forumPost.postId", collectBean.getPostId());
        startActivity(PostDetailActivity.class, bundle);
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once the end has been flagged, scrolling only disables loading again; otherwise the next
        // page is requested.
        if(isMaxPage){
            disableLoadMore("没有更多数据了");
        }else{
            pageNum++;
            getListDataFromServer();
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.community_collect_list_item;
    }


    /**
     * Caches the five text views of one row; initItemView looks them up by id and initItemData
     * fills them.
     */
    class ListViewHolder extends BaseViewHolder {

        TextView mCollectNameTv;
        TextView mCollectDescTv;
        TextView mCollectImage;
        TextView mCollectUserNickTv;
        TextView mCollectReplyCountTv;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mCollectNameTv = (TextView) view.findViewById(R.id.mCollectNameTv);
            mCollectDescTv = (TextView) view.findViewById(R.id.mCollectDescTv);
            mCollectImage = (TextView) view.findViewById(R.id.mCollectImage);
            mCollectUserNickTv = (TextView) view.findViewById(R.id.mCollectUserNickTv);
            mCollectReplyCountTv = (TextView) view.findViewById(R.id.mCollectReplyCountTv);
        }
    }

}
