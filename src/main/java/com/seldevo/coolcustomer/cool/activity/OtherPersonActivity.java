/*
 * Shows another user's profile screen with two switchable panes: a profile-details pane and a
 * paged list of that user's forum posts. Three signed POST requests (post count, profile info,
 * post page) are each sent after their parameter map is stored on the shared request-action
 * constant, and their results come back through the success, failure and completed callbacks,
 * which switch on the request action. The post list pages through pageNum, which starts at 1, is
 * reset by refresh, raised by load-more and rolled back when a later page fails. The loaded
 * profile gates the private-message button, which opens a chat screen.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumPostVo;
import com.seldevo.coolcustomer.chat.activity.UserChatActivity;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.RoundImageView;
import com.seldevo.coolcustomer.view.SegmentControl;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 *@Description 他人个人中心界面
 */
public class OtherPersonActivity extends BaseListActivity implements View.OnClickListener, SegmentControl.OnSegmentControlClickListener {
    private RoundImageView ivOtherAvatar;
    private ImageView ivOtherSendLetter;
    private TextView tvOtherNick;
    private ImageView ivOtherLevel;
    private SegmentControl scInforPost;
    private LinearLayout linearOtherInformation;
    private LinearLayout linearOtherPost;
    private TextView tvOtherInformationSex;
    private TextView tvOtherInformationAge;
    private TextView tvOtherInformationRemark;
    private TextView tvOtherPostCount;
    /**
     * Id of the user being viewed, read from the launch extras; it is -1 when the "userId" extra
     * is absent, and that value is still sent in every request.
     */
    private int userId;
    /**
     * 1-based page number for the post list; page 1 means the list is cleared before new items are
     * added.
     */
    private int pageNum = 1;
    /**
     * Profile returned by the info request; it stays null until that request succeeds, so the
     * message button does nothing before then.
     */
    private UserInfoVo userInfoVo;

    private void assignViews() {
        ivOtherAvatar = (RoundImageView) findViewById(R.id.iv_other_avatar);
        ivOtherSendLetter = (ImageView) findViewById(R.id.iv_other_send_letter);
        tvOtherNick = (TextView) findViewById(R.id.tv_other_nick);
        ivOtherLevel = (ImageView) findViewById(R.id.iv_other_level);
        scInforPost = (SegmentControl) findViewById(R.id.sc_infor_post);
        linearOtherInformation = (LinearLayout) findViewById(R.id.linear_other_information);
        linearOtherPost = (LinearLayout) findViewById(R.id.linear_other_post);
        tvOtherInformationSex = (TextView) findViewById(R.id.tv_other_information_sex);
        tvOtherInformationAge = (TextView) findViewById(R.id.tv_other_information_age);
        tvOtherInformationRemark = (TextView) findViewById(R.id.tv_other_information_remark);
        tvOtherPostCount = (TextView) findViewById(R.id.tv_other_post_count);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.other_person_center);
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        bindEmptyView(recyclerView);
        // userId must be set before the two requests below, because each one copies the current
        // value into its parameter map.
        userId = getInt("userId", -1);
        requestPostCount();
        requestTaInformation();
    }

    @Override
    protected void initData() {
        // reLoad shows the empty-state loading view and fetches whatever page pageNum currently
        // holds, which is 1 on first entry.
        reLoad();
        ivOtherSendLetter.setOnClickListener(this);
        scInforPost.setOnSegmentControlClickListener(this);
    }

    @Override
    public void reLoad() {
        emptyLoading();
        getOtherInfoList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reset to the first page so the success handler clears the old items instead of appending
        // to them.
        pageNum = 1;
        getOtherInfoList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_other_send_letter:
                // Ignores taps until the profile has loaded, because every chat extra comes from
                // userInfoVo.
                if(userInfoVo!=null){
                    Bundle bundle = new Bundle();
                    // The chat "userId" extra is filled with the user name, not the numeric userId
                    // field.
                    bundle.putString("userId", userInfoVo.getUserName());
                    bundle.putInt("chatType", 1);
                    bundle.putString("userNick", userInfoVo.getUserNick());
                    // The avatar path from the profile is joined to the same fixed host prefix
                    // used in initializeUIData.
                    bundle.putString("userAvatar","http://203.0.113.10/"+userInfoVo.getUserAvatar());
                    startActivity(UserChatActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onSegmentControlClick(int index) {
        // Index 0 shows the details pane and index 1 shows the posts pane; other indexes leave
        // visibility unchanged.
        switch (index) {
            case 0:
                linearOtherInformation.setVisibility(View.VISIBLE);
                linearOtherPost.setVisibility(View.GONE);
                break;
            case 1:
                linearOtherPost.setVisibility(View.VISIBLE);
                linearOtherInformation.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取用户帖子数量
     */
    public void requestPostCount() {
        // Starts from the signed base parameters, then adds the user filter.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("forumPost.userId", userId);
        // Parameters are stored on the shared action constant and read when the request is sent,
        // so this call must come before sendPostRequest.
        RequestAction.REQUEST_FORUM_POST_COUNT.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.REQUEST_FORUM_POST_COUNT);
    }

    /**
     * 获取他人信息
     */
    public void requestTaInformation() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", userId);
        RequestAction.REQUEST_HIS_INFO.parameter.setParameters(params);
        sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_HIS_INFO);
    }

    /**
     * 获取他人帖子列表
     */
    private void getOtherInfoList() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("forumPost.userId", userId);
        // Sends the current page; loadMore raises it before calling this method, and onRefresh
        // resets it to 1.
        params.put("pageNum", pageNum);
        RequestAction.REQUEST_PERSON_POST_LIST.parameter.setParameters(params);
        sendPostRequest(ForumPostVo.class, RequestAction.REQUEST_PERSON_POST_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_HIS_INFO:
                // Kept in the field so the message button can use it later.
                userInfoVo = (UserInfoVo) success.getResultContent();
                initializeUIData(userInfoVo);
                break;
            case REQUEST_FORUM_POST_COUNT:
                // The raw result is shown with a posts suffix, so a result of 12 displays as
                // "12篇帖子".
                tvOtherPostCount.setText(success.getResultContent() + "篇帖子");
                break;
            case REQUEST_PERSON_POST_LIST:
                emptyLoadSuccess();
                // A first-page result replaces the list, while later pages are appended.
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
            case REQUEST_PERSON_POST_LIST:
                // Status 201 on the post list marks the end of the data: paging stops and the
                // empty view is dismissed rather than showing an error.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // When the first page fails there is nothing to show, so the retry empty state
                    // appears. When a later page fails the counter is rolled back: if page 3
                    // fails, pageNum returns to 2, and the next loadMore requests page 3 again.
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
                // Runs after both success and failure of the list request, so the adapter is
                // refreshed either way.
                notifyDataChange();
                break;
        }
    }

    /**
     * Fills the header and details pane from the profile; a null profile leaves every view
     * unchanged.
     */
    private void initializeUIData(UserInfoVo userInfoVo) {
        if (userInfoVo != null) {
            setTitleText(userInfoVo.getUserNick());
            Picasso.with(this).load("http://203.0.113.10/"+userInfoVo.getUserAvatar()).into(ivOtherAvatar);
            tvOtherNick.setText(userInfoVo.getUserNick());
            // Concatenating with an empty string turns the age into text for setText.
            tvOtherInformationAge.setText(userInfoVo.getUserAge() + "");
            tvOtherInformationRemark.setText(userInfoVo.getUserDesc());
            // A sex value of 0 shows 男 and any other value shows 女.
            if (userInfoVo.getUserSex() == 0) {
                tvOtherInformationSex.setText("男");
            } else {
                tvOtherInformationSex.setText("女");
            }
            ivOtherLevel.setImageResource(new LevelUtils().getLevelImageRes(userInfoVo.getUserLevel()));
            // Hides the message button when the viewed user's level is below 1, or when the
            // profile belongs to the logged-in user, so nobody can message themselves.
            if (userInfoVo.getUserLevel() < 1 || userInfoVo.getUserId() == BaseApplication.user.getUserId()) {
                ivOtherSendLetter.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 response has set isMaxPage, scrolling to the end only shows the no-more-data
        // notice and sends no request.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            // Advances to the next page before fetching; the failure handler undoes this step when
            // the fetch fails.
            pageNum++;
            getOtherInfoList();
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.other_center_post_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListOtherInfoViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListOtherInfoViewHolder viewHolder = (ListOtherInfoViewHolder) holder;
        // Items in data are the ForumPostVo objects added from the post-list responses.
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        viewHolder.tvOtherPostTitle.setText(forumPostVo.getPostTitle());
        viewHolder.tvOtherHotelRecommend.setText(forumPostVo.getCatalogName());
        viewHolder.tvOtherPostDate.setText(forumPostVo.getCreateTime());
        // The reply count is turned into text the same way as the age.
        viewHolder.tvOtherPostCommentCount.setText(forumPostVo.getReplyNum() + "");
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        ForumPostVo forumPostVo = (ForumPostVo) data.get(position);
        Bundle bundle = new Bundle();
        // The post detail screen receives only the post id under this key.
        bundle.putInt("forumPost.postId", forumPostVo.getPostId());
        startActivity(PostDetailActivity.class, bundle);
    }

    // 列表视图
    class ListOtherInfoViewHolder extends BaseViewHolder {
        TextView tvOtherPostTitle;
        TextView tvOtherHotelRecommend;
        TextView tvOtherPostDate;
        ImageView ivOtherPostComment;
        TextView tvOtherPostCommentCount;

        public ListOtherInfoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            // Runs on the item view passed to the constructor and caches the row's child views so
            // that initItemData can fill them without new lookups.
            tvOtherPostTitle = (TextView) view.findViewById(R.id.tv_other_post_title);
            tvOtherHotelRecommend = (TextView) view.findViewById(R.id.tv_other_hotel_recommend);
            tvOtherPostDate = (TextView) view.findViewById(R.id.tv_other_post_date);
            ivOtherPostComment = (ImageView) view.findViewById(R.id.iv_other_post_comment);
            tvOtherPostCommentCount = (TextView) view.findViewById(R.id.tv_other_post_comment_count);
        }

    }
}
