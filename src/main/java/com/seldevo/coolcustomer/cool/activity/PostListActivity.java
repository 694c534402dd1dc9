/*
 * Shows one forum board's posts in a paged list with three tabs (all, recommended, essence), each
 * tab tied to its own list URL. changeTextSize switches tabs: it stores the URL, resets paging and
 * requests page 1, and onRefresh, loadMore and onActivityResult reuse that URL through
 * getListDataFromServer. Replies for every tab arrive under GET_POST_LIST_ALL and are merged into
 * the base class's data list. Each post's isTop flag picks its holder and layout. A long press on
 * a normal post asks for confirmation, sends a delete request, and a successful delete reloads the
 * list.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.ForumCatalogVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumPostList;
import com.seldevo.coolcustomer.bean.index.forum.ForumPostVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 帖子列表页
 */
public class PostListActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Base address put in front of the three list endpoints and of the relative board icon path
     * sent by the server.
     */
    private static final String ROOT_URL = "http://203.0.113.1/";
    private static final String POST_LIST_ALL_URL = ROOT_URL + "shop/site/bbs/post/selectForumPostList.action";
    private static final String POST_LIST_MARK_URL = ROOT_URL + "shop/site/bbs/post/selectForumPostListForMark.action";
    private static final String POST_LIST_ESSENCE_URL = ROOT_URL + "shop/site/bbs/post/selectForumPostListForEssence.action";
    /**
     * Compared with ForumPostVo.getIsTop(), which getItemType also returns as the view type, so 1
     * selects the pinned layout and holder and any other value gets the normal item.
     */
    private final static int IS_TOP = 1;// 置顶帖
    private final static int IS_NOT_TOP = 0;// 普通帖
    private TextView mInvitationAllTv;//全部帖子
    private TextView mInvitationRecommendTv;//推荐
    private TextView mInvitationEssenceTv;//精华
    private LinearLayout mBackImg;
    private TextView mCatalogNameTv;//板块名称
    private TextView mCatalogIntrTv;//板块介绍
    private RoundImageView mShowImgRiv;//板块图标
    private LinearLayout generalRightImg, mLinearPostTopContent;
    /**
     * Page being requested: reset to 1 on a tab change or refresh, raised by loadMore, and stepped
     * back after a later page fails.
     */
    private int pageNum = 1;
    private final int CODE_RELEASE_POST = 1003;
    /**
     * Text from the SELECT_FORUM_CATA_OWN reply, forwarded to the detail page; it stays null until
     * that reply arrives.
     */
    private String result;
    /**
     * Read from the launch extras with -1 as fallback and sent with every list, board and delete
     * request.
     */
    private Integer catalogId;//板块ID
    private static final int CODE_POST_DETAIL = 1000;
    /**
     * Only changeTextSize reassigns it, so it always holds one of the three list URLs.
     */
    private String currentReplyUrl = POST_LIST_ALL_URL;//默认请求地址为显示所有的帖子列表
    /**
     * Never reassigned, so all three tabs send and receive under GET_POST_LIST_ALL; only the URL
     * and the expected result class differ.
     */
    private RequestAction currentPostAction = RequestAction.GET_POST_LIST_ALL;//当前请求方式
    private void assignViews() {
        mLinearPostTopContent = (LinearLayout) findViewById(R.id.mLinearPostTopContent);
        mBackImg = (LinearLayout) findViewById(R.id.mBackImg);
        mInvitationAllTv = (TextView) findViewById(R.id.mInvitationAllTv);
        mInvitationRecommendTv = (TextView) findViewById(R.id.mInvitationRecommendTv);
        mInvitationEssenceTv = (TextView) findViewById(R.id.mInvitationEssenceTv);
        mCatalogNameTv = (TextView) findViewById(R.id.mCatalogNameTv);
        mCatalogIntrTv = (TextView) findViewById(R.id.mCatalogIntrTv);
        mShowImgRiv = (RoundImageView) findViewById(R.id.mShowImgRiv);
        mLinearPostTopContent = (LinearLayout) findViewById(R.id.mLinearPostTopContent);
        generalRightImg = (LinearLayout) findViewById(R.id.generalRightImg);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.invitation_list);
    }

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        // catalogId must be read before changeTextSize, because that call sends the first list
        // request with it.
        catalogId = getInt("catalogId", -1);
        //当进入页面是刷新所有帖子
        changeTextSize(POST_LIST_ALL_URL);
        mInvitationAllTv.setOnClickListener(this);
        generalRightImg.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mInvitationRecommendTv.setOnClickListener(this);
        mInvitationEssenceTv.setOnClickListener(this);
        // Sent alongside the first list request; its reply only fills result.
        getForumCataOwn();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The current tab is kept; only the page is reset before requesting again.
        pageNum = 1;
        getListDataFromServer(currentReplyUrl, currentPostAction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.generalRightImg:
                Bundle bundle = new Bundle();
                // The new-post page gets the board id, and its RESULT_OK return triggers a refresh
                // in onActivityResult.
                bundle.putInt("catalogId", catalogId);
                startActivityForResult(ReleasePostActivity.class, bundle, CODE_RELEASE_POST);//跳转到发帖页面
                break;
            case R.id.mBackImg:
                finish();
                break;
            case R.id.mInvitationAllTv://全部帖子
                changeTextSize(POST_LIST_ALL_URL);
                break;
            case R.id.mInvitationRecommendTv://推荐
                changeTextSize(POST_LIST_MARK_URL);
                break;
            case R.id.mInvitationEssenceTv://精华
                changeTextSize(POST_LIST_ESSENCE_URL);
                break;
        }
    }

    /**
     * 改变文本大小
     */
    private void changeTextSize(String url) {
        // Beyond font size this switches tabs. The chosen tab gets size 22 and the others 16, and
        // the board header shows only on the all tab. The loading view, load-more and isMaxPage
        // are reset so that a tab that once reached its end can page again. Then page 1 of the new
        // URL is requested; for example, tapping essence gives sizes 16/16/22 and hides the
        // header.
        if (!TextUtils.isEmpty(url)) {
            currentReplyUrl = url; //将请求地址替换掉
            mInvitationAllTv.setTextSize(url.equals(POST_LIST_ALL_URL) ? 22 : 16);
            mInvitationRecommendTv.setTextSize(url.equals(POST_LIST_MARK_URL) ? 22 : 16);
            mInvitationEssenceTv.setTextSize(url.equals(POST_LIST_ESSENCE_URL) ? 22 : 16);
            mLinearPostTopContent.setVisibility(url.equals(POST_LIST_ALL_URL) ? View.VISIBLE : View.GONE);
            emptyLoading();
            enableLoadMore();
            isMaxPage = false;
            pageNum = 1;
            getListDataFromServer(currentReplyUrl, currentPostAction);
        }
    }

    private void getForumCataOwn() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("forumCatalog.catalogId", catalogId);
        // The parameters are stored on the shared RequestAction constant, so they must be set
        // right before sending; a later request with the same action replaces them.
        RequestAction.SELECT_FORUM_CATA_OWN.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.SELECT_FORUM_CATA_OWN);
    }

    private void getListDataFromServer(String requestUrl, RequestAction requestAction) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", pageNum);
        params.put("forumCatalog.catalogId", catalogId);
        requestAction.parameter.setParameters(params);
        requestAction.parameter.setRequestUrl(requestUrl);
        // The all URL replies with a ForumPostList wrapper holding board info, pinned posts and
        // normal posts. The other two URLs are parsed with ForumPostVo as the element class and
        // arrive as a List, which the second branch of onRequestSuccess handles.
        sendPostRequest(POST_LIST_ALL_URL.equals(requestUrl) ? ForumPostList.class : ForumPostVo.class, requestAction);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case GET_POST_LIST_ALL:
                emptyLoadSuccess();
                // A first-page reply replaces the list; later pages append to it.
                if (pageNum == 1) {
                    clearAllData();
                }
                Object resultContent = responseSuccess.getResultContent();
                if (resultContent instanceof ForumPostList) {

                    ForumPostList forumPostVos = (ForumPostList) responseSuccess.getResultContent();
                    ForumCatalogVo forumCatalog = forumPostVos.getForumCatalog();
                    if (forumCatalog != null) {
                        mCatalogNameTv.setText(forumCatalog.getCatalogName());
                        mCatalogIntrTv.setText(forumCatalog.getCatalogIntr());
                        // showImg is a relative path, joined to ROOT_URL before Picasso loads it
                        // into the round icon.
                        Picasso.with(this).load(ROOT_URL + forumCatalog.getShowImg()).into(mShowImgRiv);
                    }
                    List<ForumPostVo> postList = forumPostVos.getPostList();
                    // Pinned posts are added before normal ones, so on page 1 they appear at the
                    // top.
                    addAll(forumPostVos.getPostTopList());
                    addAll(postList);
                    // The end is detected here only on the all tab, when a page has no post list;
                    // for example, page 3 with a null postList sets isMaxPage and stops load-more.
                    // The List branch never sets isMaxPage; for those tabs the 201 failure path
                    // ends paging.
                    if (postList == null&&currentReplyUrl.equals(POST_LIST_ALL_URL)) { //全部帖子没有更多了
                        isMaxPage = true;
                        disableLoadMore("已无更多帖子");
                    }
                } else if (resultContent instanceof List) {
                    List<ForumPostVo> forumPostVos = (List<ForumPostVo>) resultContent;
                    addAll(forumPostVos);
                }
                break;
            case SELECT_FORUM_CATA_OWN:
                // Kept only so that onItemClick can pass it to the detail page.
                result = (String) responseSuccess.getResultContent();
                LogUtils.d(result);
                break;
            case DEL_FORUM_POST_INFO_BY_OWN:
                showToast((String) responseSuccess.getResultContent());
                // After a successful delete the current tab is reloaded from page 1.
                onRefresh();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {
            case GET_POST_LIST_ALL:
                // Status 201 means no more data. On the first page the list is emptied so the
                // empty view shows; on later pages the loaded posts stay and load-more is switched
                // off.
                if (responseFailure.getStatusCode() == 201) {
                    if (pageNum <= 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    // Other failures keep paging enabled. The retry view replaces the list only
                    // when the first page failed; later pages show a toast and step pageNum back
                    // so the same page is requested again.
                    isMaxPage = false;
                    showToast(responseFailure.getMessage());
                    if (pageNum <= 1) {
                        emptyLoadFailure(responseFailure.getMessage(), "请重试");
                    } else {
                        pageNum--;
                    }
                }
                break;
            case DEL_FORUM_POST_INFO_BY_OWN:
                showToast(responseFailure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete responseComplete) {
        super.onRequestCompleted(responseComplete);
        switch (responseComplete.getRequestAction()) {
            case GET_POST_LIST_ALL:
                // For list replies the adapter is notified only here, not in the success or
                // failure handlers.
                notifyDataChange();
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            // A view type of 1 from getItemType gets the pinned holder; any other value, including
            // 0, gets the normal holder.
            case IS_TOP:
                baseViewHolder = new ListTopViewHolder(view);
                break;
            default:
                baseViewHolder = new ListViewHolder(view);
                break;
        }
        return baseViewHolder;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        int layoutResId;
        // Must match getViewHolder's choice so that each holder finds its views in the inflated
        // layout.
        switch (viewType) {
            case IS_TOP:
                layoutResId = R.layout.invitation_list_top_item;
                break;
            default:
                layoutResId = R.layout.invitation_list_item;
                break;
        }
        return layoutResId;
    }

    @Override
    protected void initItemData(BaseViewHolder viewHolder, int position) {
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        // Uses the same isTop test as getItemType, so the cast matches the holder built for this
        // position.
        if (forumPostVo.getIsTop() == IS_TOP) {
            ListTopViewHolder holderTop = (ListTopViewHolder) viewHolder;
            holderTop.mPostTopTitleTv.setText(forumPostVo.getPostTitle());

        } else {
            ListViewHolder holder = (ListViewHolder) viewHolder;
            // Counts are turned into strings by concatenation, because TextView.setText with an
            // int argument treats it as a resource id.
            holder.mInvUserPraiseCountTv.setText(forumPostVo.getZanNum() + "");
            holder.mInvUserReplayCountTv.setText(forumPostVo.getReplyNum() + "");
            holder.mInvPostNamesTv.setText(forumPostVo.getPostTitle());
            // An empty intro shows a placeholder; otherwise the intro is parsed as HTML.
            if (TextUtils.isEmpty(forumPostVo.getPostIntr())) {
                holder.mInvPostIntrTv.setText("暂无简介内容");
            } else {
                holder.mInvPostIntrTv.setText(Html.fromHtml(forumPostVo.getPostIntr()));
            }

            holder.mInvUserNickTv.setText(forumPostVo.getUserNick());
            LevelUtils utils = new LevelUtils();
            // LevelUtils maps the poster's level to a badge drawable.
            holder.mInvUserLevelIv.setImageResource(utils.getLevelImageRes(forumPostVo.getUserLevel()));
            // The recommended and essence badges show only when the flag is exactly 1.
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
            // The listener is set again on every bind, so a recycled row deletes the post it
            // currently shows.
            holder.linear_delete_post.setOnLongClickListener(new OnLongClickListener(forumPostVo));//长按监听帖子
        }
    }

    @Override
    protected int getItemType(int position) {
        ForumPostVo forumPost = (ForumPostVo) data.get(position);
        // isTop doubles as the view type read by getViewHolder and getItemLayoutResId.
        return forumPost.getIsTop();
    }

    @Override
    public void loadMore(int lastPosition, int totalCounts) {
        super.loadMore(lastPosition, totalCounts);
        // Once the end is reached no request is sent; otherwise the next page of the current tab
        // is requested, and a failure steps pageNum back.
        if (isMaxPage) {
            disableLoadMore("已无更多帖子");
        } else {
            pageNum++;
            getListDataFromServer(currentReplyUrl, currentPostAction);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from either the detail page or the new-post page reloads the current tab from
        // page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_POST_DETAIL://帖子详情页
                    onRefresh();
                    break;
                case CODE_RELEASE_POST:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    protected void onItemClick(RecyclerView recyclerView, View view, int position) {
        super.onItemClick(recyclerView, view, position);
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("forumPost.postId", forumPostVo.getPostId());
        // Passes the board text held in result, which is null if the board reply has not arrived
        // yet.
        bundle.putString("result", result);
        startActivity(PostDetailActivity.class, bundle);
    }

    /**
     * Holder for normal posts, binding the views of invitation_list_item.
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
         * 点赞数量
         */
        TextView mInvUserPraiseCountTv;
        /**
         * 回复数量
         */
        TextView mInvUserReplayCountTv;
        /**
         * Long-press target that opens the delete dialog.
         */
        LinearLayout linear_delete_post;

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
            mInvUserReplayCountTv = (TextView) view.findViewById(R.id.mInvUserReplayCountTv);
            linear_delete_post = (LinearLayout) view.findViewById(R.id.linear_delete_post);

        }
    }

    /**
     * 置顶帖
     */
    class ListTopViewHolder extends BaseViewHolder {
        /**
         * Pinned posts show only their title.
         */
        TextView mPostTopTitleTv;

        public ListTopViewHolder(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            mPostTopTitleTv = (TextView) view.findViewById(R.id.mPostTopTitleTv);
        }
    }

    /**
     * Keeps the post bound to one row, so confirming the dialog deletes that post.
     */
    class OnLongClickListener implements View.OnLongClickListener {
        private ForumPostVo forumPostVo;

        public OnLongClickListener(ForumPostVo forumPostVo) {
            this.forumPostVo = forumPostVo;
        }

        @Override
        public boolean onLongClick(View v) {
            showAlertDialog("删除帖子", "确定删除帖子？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request names the board, the post and the logged-in user from
                    // BaseApplication.user. Its reply comes back under DEL_FORUM_POST_INFO_BY_OWN:
                    // success shows a toast and refreshes the list, failure shows a toast.
                    Map<String, Object> parameters = SignUtils.getParameters();
                    parameters.put("forumPost.catalogId", catalogId);
                    parameters.put("forumPost.postId", forumPostVo.getPostId());
                    parameters.put("forumPost.userId", BaseApplication.user.getUserId());
                    RequestAction.DEL_FORUM_POST_INFO_BY_OWN.parameter.setParameters(parameters);
                    sendPostRequest(String.class, RequestAction.DEL_FORUM_POST_INFO_BY_OWN);
                }
            });
            return false;
        }
    }
}
