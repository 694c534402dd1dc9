/*
 * Searches forum posts by title keyword and lists the matches using the board list's item layout.
 * Tapping the search text calls reLoad, which shows the loading view and calls
 * getListDataFromServer. That method reads the keyword, clears the list and sends
 * REQDOCUEST_SEARCH_CONTENT. Replies are added to the base class's data list and drawn once
 * onRequestCompleted notifies the adapter. Tapping a result opens the detail page for its post id.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.index.forum.ForumPostVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 帖子搜索页
 */
public class PostSearchActivity extends BaseListActivity {
    private EditText et_search_content;//搜索文本
    private TextView tv_search_content;//搜索
    /**
     * Page sent with each search; this class only ever sets it to 1, so every search asks for the
     * first page.
     */
    private int pageNum = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.post_search);
    }

    @Override
    protected void initView() {
        super.initView();
        bindEmptyView(recyclerView);
        setEnableSwipeRefresh(false);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_search_content = (TextView) findViewById(R.id.tv_search_content);
    }

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void initData() {
        LinearLayout mBackImg = (LinearLayout) findViewById(R.id.mBackImg);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoad();
            }
        });
    }

    @Override
    public void reLoad() {
        // Shows the loading state first; with an empty keyword the method below replaces it with
        // an empty list at once.
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageNum = 1;
        getListDataFromServer();
    }

    private void getListDataFromServer() {
        String content = et_search_content.getText().toString().trim();
        // An empty or blank keyword sends nothing and instead shows a toast, an emptied list and
        // the empty view; for example "   " trims to "" and stops here.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入关键词");
            clearAllData();
            emptyLoadSuccess();
        } else {
            // The list is cleared before sending, so results for an earlier keyword never mix with
            // the new ones.
            clearAllData();
            Map<String, Object> params = SignUtils.getParameters();
            params.put("forumPost.postTitle", content);
            params.put("pageNum", pageNum);
            // The parameters sit on the shared RequestAction constant and must be set just before
            // the send that uses them.
            RequestAction.REQDOCUEST_SEARCH_CONTENT.parameter.setParameters(params);
            sendPostRequest(ForumPostVo.class, RequestAction.REQDOCUEST_SEARCH_CONTENT);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case REQDOCUEST_SEARCH_CONTENT:
                emptyLoadSuccess();
                if (pageNum == 1) {
                    clearAllData();
                }
                // ForumPostVo was passed as the element class, and the result is taken as an
                // ArrayList of posts.
                ArrayList<ForumPostVo> forumPostVos = (ArrayList<ForumPostVo>) responseSuccess.getResultContent();
                addAll(forumPostVos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {
            case REQDOCUEST_SEARCH_CONTENT:
                // Status 201 means no matches. The list was already cleared before sending, so the
                // empty view shows without an error and the server message appears as a toast.
                if (responseFailure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                    showToast(responseFailure.getMessage());
                } else {
                    // Other failures show the message, and while pageNum is 1 the empty view
                    // offers a retry.
                    isMaxPage = false;
                    showToast(responseFailure.getMessage());
                    if (pageNum <= 1) {
                        emptyLoadFailure(responseFailure.getMessage(), "请重试");
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete responseComplete) {
        super.onRequestCompleted(responseComplete);
        switch (responseComplete.getRequestAction()) {
            case REQDOCUEST_SEARCH_CONTENT:
                // For search replies the adapter is notified only here.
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
        // Reuses the normal-post layout from the board list, with fewer views bound.
        return R.layout.invitation_list_item;
    }

    @Override
    protected void onItemClick(RecyclerView recyclerView, View view, int position) {
        super.onItemClick(recyclerView, view, position);
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("forumPost.postId", forumPostVo.getPostId());
        // Unlike the board list, only the post id is passed, with no board text.
        startActivity(PostDetailActivity.class, bundle);
    }

    @Override
    protected void initItemData(BaseViewHolder viewHolder, int position) {
        ListViewHolder holder = (ListViewHolder) viewHolder;
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        holder.mInvPostNamesTv.setText(forumPostVo.getPostTitle());
        // The intro is set as plain text, with no HTML parsing and no placeholder.
        holder.mInvPostIntrTv.setText(forumPostVo.getPostIntr());
        // Shows the reply count as "回复(n)" in the praise view; for example, 5 replies reads 回复(5).
        holder.mInvUserPraiseCountTv.setText("回复(" + forumPostVo.getReplyNum() + ")");
        holder.mInvUserNickTv.setText(forumPostVo.getUserNick());
        LevelUtils utils = new LevelUtils();
        holder.mInvUserLevelIv.setImageResource(utils.getLevelImageRes(forumPostVo.getUserLevel()));
        // The badges show only when the flag is exactly 1.
        if (forumPostVo.getIsMark() == 1) {
            holder.mInvImage.setVisibility(View.VISIBLE);
        } else {
            holder.mInvImage.setVisibility(View.GONE);
        }
        if (forumPostVo.getIsEssence() == 1) {
            holder.mInvImage2.setVisibility(View.VISIBLE);
        } else {
            holder.mInvImage2.setVisibility(View.GONE);
        }
    }

    /**
     * Holder binding the views of invitation_list_item that search rows fill.
     */
    class ListViewHolder extends BaseViewHolder {
        /**
         * 标题
         */
        TextView mInvPostNamesTv;
        /**
         * 推荐
         */
        ImageView mInvImage;
        /**
         * 精华
         */
        ImageView mInvImage2;
        /**
         * 介绍
         */
        TextView mInvPostIntrTv;
        /**
         * 等级
         */
        ImageView mInvUserLevelIv;
        /**
         * 用户名称
         */
        TextView mInvUserNickTv;
        /**
         * 回复数量
         */
        TextView mInvUserPraiseCountTv;

        public ListViewHolder(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            mInvPostNamesTv = (TextView) view.findViewById(R.id.mInvPostNamesTv);
            mInvPostIntrTv = (TextView) view.findViewById(R.id.mInvPostIntrTv);
            mInvImage = (ImageView) view.findViewById(R.id.mInvImage);
            mInvImage2 = (ImageView) view.findViewById(R.id.mInvImage2);
            mInvUserLevelIv = (ImageView) view.findViewById(R.id.mInvUserLevelIv);
            mInvUserNickTv = (TextView) view.findViewById(R.id.mInvUserNickTv);
            mInvUserPraiseCountTv = (TextView) view.findViewById(R.id.mInvUserPraiseCountTv);
        }
    }
}
