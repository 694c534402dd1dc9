/*
 * Lists replies to the current user's forum posts, page by page from the server, with a header
 * that shows the total reply count. Both requests add the logged-in user's id to the signed base
 * parameters. All responses come back through the shared success, failure and completion
 * callbacks, which switch on the request action. The pageNum field is the one page cursor used by
 * refresh, load-more, the list request and the failure handler: refresh sets it to 1, load-more
 * raises it, and a failed later page lowers it again.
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
import com.seldevo.coolcustomer.cool.activity.OtherPersonActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 回复我的页面
 */
public class PersonPostReplyListFragment extends BaseListFragment {

    //回复的数量
    private TextView mPostReplyCountTv;

    public PersonPostReplyListFragment() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.person_post;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The count is requested here, once per view creation. Pull-to-refresh and reload fetch
        // only the list, so they do not repeat it.
        mPostReplyCountTv = (TextView) view.findViewById(R.id.mPostReplyCountTv);
        requestPostCount();
    }


    /**
     * Page to fetch next, starting at 1. It is a boxed Integer, so comparing it with 1 unboxes it.
     */
    private Integer pageNum = 1;

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Puts the empty view into its loading state until emptyLoadSuccess or emptyLoadFailure
        // runs for this request.
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Going back to page 1 makes the success handler clear the old items before it adds the
        // fresh ones.
        pageNum = 1;
        getListDataFromServer();
    }

    /**
     * 从服务器获取数据
     */
    private void getListDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("forumReply.userId", BaseApplication.user.getUserId());
        params.put("pageNum", pageNum);
        // Parameters are stored on the request action's parameter object, so they must be set just
        // before each send to carry the current pageNum.
        RequestAction.REPLY_LIST_BYUSER.parameter.setParameters(params);
        sendPostRequest(ForumPostVo.class, RequestAction.REPLY_LIST_BYUSER);
    }

    /**
     * 获取数量
     */
    public void requestPostCount() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("forumReply.userId", BaseApplication.user.getUserId());
        RequestAction.REQUEST_FORUM_COUNT.parameter.setParameters(params);
        // The count comes back as a String, and the success handler shows it with a reply suffix.
        sendPostRequest(String.class, RequestAction.REQUEST_FORUM_COUNT);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case REPLY_LIST_BYUSER: {
                emptyLoadSuccess();
                // Only the first page replaces the list; later pages append. For example, after
                // load-more raises pageNum to 3, the new items go after those of pages 1 and 2.
                if (pageNum == 1)
                    clearAllData();
                List<ForumPostVo> forumPostVos = (List<ForumPostVo>) responseSuccess.getResultContent();
                addAll(forumPostVos);
                break;
            }
            case REQUEST_FORUM_COUNT: {
                mPostReplyCountTv.setText((String)responseSuccess.getResultContent()+"个回复");
                break;
            }
        }
    }


    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {
            case REPLY_LIST_BYUSER:
                // Status 201 on the list request means there is no more data. It sets isMaxPage,
                // so later load-more calls stop asking the server, and the items already shown
                // stay in place.
                if (responseFailure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                    return;
                } else {
                    isMaxPage = false;
                    showShortToast(responseFailure.getMessage());
                }
                // A failure on a later page toasts, keeps the items already loaded and steps the
                // page number back so the same page is asked for again; the
                // first page has nothing to keep, so it shows the retry view.
                if (pageNum <= 1)
                    emptyLoadFailure(responseFailure.getMessage(), "请重试");
                else
                    pageNum--;
                break;
            case REQUEST_FORUM_COUNT:
                // A failed count only shows a toast; the header keeps whatever text it already
                // had.
                showToast(responseFailure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete responseComplete) {
        super.onRequestCompleted(responseComplete);
        switch (responseComplete.getRequestAction()) {
            case REPLY_LIST_BYUSER:
                // The adapter is refreshed when every list request finishes, success or failure.
                // The count request needs no refresh because it only sets the header text.
                notifyDataChange();
                break;
        }
    }


    @Override
    public void loadMore(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        super.loadMore(firstVisibleItemPosition, lastVisibleItemPosition);
        // Once a 201 has set isMaxPage, reaching the end only disables load more again and sends
        // no request.
        if (isMaxPage)
            disableLoadMore("没有更多数据了");
        else {
            // The cursor moves forward before the request; if that page fails, the failure handler
            // steps it back.
            pageNum++;
            getListDataFromServer();
        }
    }

    /**
     * item加载布局
     *
     * @param viewType
     * @return
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.reply_list_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ListViewHolder(itemView);
    }

    /**
     * Holds the five views of one reply row, looked up in initItemView.
     */
    class ListViewHolder extends BaseViewHolder {
//回复头像
        RoundImageView ivReplyAvatar;
//回复用户名
        TextView ivReplyNick;
//回复时间
        TextView ivReplyDate;
//回复内容的原贴内容
        TextView ivReplyIntro;
//回复的内容
        TextView ivReplyPost;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivReplyAvatar = (RoundImageView) itemView.findViewById(R.id.iv_reply_avatar);
            ivReplyNick = (TextView) itemView.findViewById(R.id.iv_reply_nick);
            ivReplyDate = (TextView) itemView.findViewById(R.id.iv_reply_date);
            ivReplyIntro = (TextView) itemView.findViewById(R.id.iv_reply_intro);
            ivReplyPost= (TextView) itemView.findViewById(R.id.iv_reply_post);
        }
    }

    /**
     * 初始化item的数据
     *
     * @param holder
     * @param position
     */
    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder listViewHolder = (ListViewHolder) holder;
        final  ForumPostVo forumPostVo= (ForumPostVo) data.get(position);
        // The avatar field holds a path, which is joined to a fixed server prefix to make the
        // image URL.
        Picasso.with(getActivity()).load( "http://203.0.113.10/" + forumPostVo.getUserAvatar()).into(listViewHolder.ivReplyAvatar);
        listViewHolder.ivReplyNick.setText(forumPostVo.getUserNick());
        listViewHolder.ivReplyDate.setText(forumPostVo.getCreateTime());
        listViewHolder.ivReplyIntro.setText(forumPostVo.getPostIntr());
        listViewHolder.ivReplyPost.setText(forumPostVo.getReplyContent());
        // The listener captures this item's data, so tapping the avatar opens the profile for the
        // user id carried by this item, not the post.
        listViewHolder.ivReplyAvatar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("userId", forumPostVo.getUserId());
                        startActivity(OtherPersonActivity.class, bundle);
                    }
                });
    }
    /**
     * Item的点击事件
     *  @param parent
     * @param clickedView
     * @param position
     */
    @Override
    protected void onItemClick(RecyclerView parent, View clickedView, int position) {
        super.onItemClick(parent, clickedView, position);
        // Tapping the rest of the row opens post detail for this item's post id, passed under the
        // forumPost.postId key.
        ForumPostVo vo= (ForumPostVo) data.get(position);
        Bundle bundle=new Bundle();
        bundle.putInt("forumPost.postId", vo.getPostId());
        startActivity(PostDetailActivity.class, bundle);
    }
}
