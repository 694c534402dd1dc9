/*
 * Shows one forum post with its paged replies: a header with the post, a reply list, and controls
 * to praise, collect, reply, share, edit and filter replies. Setup reads the post id and an editor
 * id list from the launch extras, builds the header and options popup, then requests the post
 * detail and the first reply page one after the other without waiting. Each network result returns
 * through onRequestSuccess, onRequestFailure and onRequestCompleted, keyed by RequestAction, and
 * updates the shared forumPost, the paging state and the checkboxes. The endpoint kept in
 * currentReplyUrl decides which reply list loadMore and later reloads fetch.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.ForumPostVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumReplyCommentVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumReplyVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.CImageGetter;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CircleImageView;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.popupwindow.OptionsPopupWindow;
import com.seldevo.coolcustomer.view.popupwindow.factory.OptionsPopupWindowFactory;

import java.util.List;
import java.util.Map;

/**
 * 帖子详情
 */
public class PostDetailActivity extends BaseListActivity implements View.OnClickListener {

    // 用户头像
    private CircleImageView civUserHeadImg;
    // 昵称
    private TextView tvUserNickAndVipLevel;
    // 等级图标
    private ImageView ivPostDetailLevel;
    // 发布时间
    private TextView tvPostReleaseTime;
    // 帖子标题
    private TextView tv_post_detail_title;
    // 帖子内容
    private TextView tvPostDetailContent;
    // 帖子点赞数
    private TextView tvPostPraiseCount;
    // 帖子回复数
    private TextView tvPostReplyCount;
    // 收藏按钮
    private CheckBox cb_post_detail_collect;
    // 帖子回复输入框
    private EditText et_post_reply_input_box;
    // 回复按钮
    private TextView tv_send_reply;
    // 帖子点赞
    private CheckBox cb_post_do_praise;
    // 请求的帖子回复地址
    private String currentReplyUrl = "http://203.0.113.10/shop/site/bbs/post/reply/selectForumReplyList.action";
    // 当前请求帖子回复action
    private RequestAction currentReplyAction = RequestAction.GET_POST_REPLY_LIST_NORMAL;
    // 当前回复页码
    private int currentPageNum = 1;
    // 帖子详情id
    private int postId;
    // 帖子详情
    private ForumPostVo forumPost;

    /**
     * 弹出窗口工厂
     */
    private OptionsPopupWindowFactory popupWindowFactory;

    /**
     * 弹出窗口实现类
     */
    private OptionsPopupWindow popupWindow;

    // 帖子管理员id
    private String result;

    /**
     * Position of the last tapped reply, set in onItemClick; when the tap lands past the end of
     * data it holds position - 1 instead.
     */
    private int currentClickPosition;

    /**
     * Request code for opening a reply's detail screen; onActivityResult uses it to swap in the
     * reply that screen returns. Editing the post uses the literal code 120 instead.
     */
    private final int CODE_REPLY_DETAIL = 1002;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_post_detail);
    }

    @Override
    protected void initData() {
        // These listeners use views assigned in initView: the avatar and praise checkbox come from
        // the list header, the collect checkbox and send button from the activity layout.
        civUserHeadImg.setOnClickListener(this);
        cb_post_do_praise.setOnClickListener(this);
        tv_send_reply.setOnClickListener(this);
        cb_post_detail_collect.setOnClickListener(this);

        // The detail and the first reply page are sent independently, so either response may
        // arrive first; the normal reply endpoint needs only postId, not forumPost.
        emptyLoading();
        loadPostDetail();
        loadPostReplies(currentReplyUrl, currentReplyAction);
    }

    @Override
    protected void initView() {
        // The header below is inflated with recyclerView as its parent, so the base setup has to
        // run before it.
        super.initView();
        setTitleText("帖子详情");
        setTitleMode(MyTitleView.TitleMode.OPTIONS);
        setEnableSwipeRefresh(false);
        // The post id falls back to 0 when the extra is missing, and every later request sends it
        // as it is.
        postId = getInt("forumPost.postId", 0);
        // A comma-separated list of user ids that may edit this post; an empty value hides the
        // edit option in the popup.
        result = getString("result", "");
        // header
        View headerView = inflate(R.layout.layout_post_detail_header, recyclerView, false);
        civUserHeadImg = (CircleImageView) headerView.findViewById(R.id.civ_user_head_img);
        tvUserNickAndVipLevel = (TextView) headerView.findViewById(R.id.tv_user_nick_and_vip_level);
        ivPostDetailLevel = (ImageView) headerView.findViewById(R.id.iv_post_detail_level);
        tvPostReleaseTime = (TextView) headerView.findViewById(R.id.tv_post_release_time);
        tvPostDetailContent = (TextView) headerView.findViewById(R.id.tv_post_detail_content);
        cb_post_do_praise = (CheckBox) headerView.findViewById(R.id.cb_post_do_praise);
        tvPostPraiseCount = (TextView) headerView.findViewById(R.id.tv_post_praise_count);
        tvPostReplyCount = (TextView) headerView.findViewById(R.id.tv_post_reply_count);
        tv_post_detail_title = (TextView) headerView.findViewById(R.id.tv_post_detail_title);
        setNormalHeader(headerView);
        popupWindowFactory = new OptionsPopupWindowFactory(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the chosen option runs, so it also closes when an option
                // does nothing because forumPost is still null.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.tv_post_detail_just_look_landlord:
                        // 只看楼主
                        if (forumPost == null) break;
                        loadOtherReply(R.id.tv_post_detail_just_look_landlord);
                        break;
                    case R.id.tv_post_detail_reverse_view:
                        // 倒序查看
                        loadOtherReply(R.id.tv_post_detail_reverse_view);
                        break;
                    case R.id.tv_post_detail_share:
                        // 分享
                        Map<String, Object> params = SignUtils.getParameters();
                        params.put("forumPost.postId", postId);
                        umengUtils.setShareContent("帖子标题", R.drawable.ic_launcher,
                                "帖子内容", "http://203.0.113.10/shop/site/bbs/post" +
                                        "/selectForumPostInfoForShare.action" + SignUtils
                                        .createEncryptionParam(params));
                        umengUtils.doShareNotWeiBo();
                        break;
                    case R.id.tv_post_detail_reverse_view_update:
                        //编辑帖子
                        if (forumPost == null) break;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("forumPost", forumPost);
                        bundle.putInt("catalogId", forumPost.getCatalogId());
                        startActivityForResult(ReleasePostActivity.class, bundle, 120);
                        break;
                }
            }
        });
        popupWindow = (OptionsPopupWindow) popupWindowFactory.createPopupWindow();
        // An empty list hides the edit option; otherwise, only for a logged-in user, it is shown
        // when any entry equals the user's id, e.g. "12,34" with user 34 shows it. With no match
        // the popup keeps the visibility it was created with.
        if (TextUtils.isEmpty(result)) {
            popupWindow.setEditPostVisibility(View.GONE);
        } else {
            String split[] = result.split(",");
            if (isLoginCenter()) {
                for (int i = 0; i < split.length; i++) {
                    LogUtils.d("split------------>" +
                            split[i]);
                    // The match is exact string equality, so an entry written as " 34" with a
                    // space does not match user 34.
                    if (split[i].equals(String.valueOf(BaseApplication.user.getUserId()))) {
                        popupWindow.setEditPostVisibility(View.VISIBLE);
                    }
                }

            }
        }
        setOptionsImageResource(R.drawable.ic_options);
        setOptionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示popupWindow
                popupWindow.showAsDropDown(mGeneralTitle, getWindowWidth(), 0);
            }
        });
        // These three views belong to the activity layout rather than the header, so they are
        // looked up on the activity itself.
        cb_post_detail_collect = (CheckBox) findViewById(R.id.cb_post_detail_collect);
        et_post_reply_input_box = (EditText) findViewById(R.id.et_post_reply_input_box);
        tv_send_reply = (TextView) findViewById(R.id.tv_send_reply);
    }

    @Override
    protected boolean isEnableEmptyView() {
        // The base list's own empty view is turned off; the loading state is driven by the
        // emptyLoading and hideEmptyView calls instead.
        return false;
    }

    /**
     * 只看楼主和倒叙查看
     *
     * @param optionId 选项id
     */
    private void loadOtherReply(int optionId) {
        // Switching the filter restarts paging: page 1, isMaxPage cleared and load-more turned
        // back on, so a list that had reached its end can page again under the new endpoint.
        emptyLoading();
        currentPageNum = 1;
        isMaxPage = false;
        enableLoadMore();
        // 查看只看楼主的评论
        currentReplyUrl = optionId == R.id.tv_post_detail_just_look_landlord ? "http://203.0" +
                ".113.10/shop/site/bbs/post/reply/selectForumReplyListForPostStarter" +
                ".action" : "http://203.0.113.10/shop/site/bbs/post/reply/selectForumReplyListForInverted.action";
        // All three endpoints share the GET_POST_REPLY_LIST_NORMAL action, so their responses take
        // the same success, failure and completion branches.
        loadPostReplies(currentReplyUrl, currentReplyAction);
    }

    /**
     * 加载帖子回复
     *
     * @param requestUrl    请求链接
     * @param requestAction 本次请求的请求事件
     */
    private void loadPostReplies(String requestUrl, RequestAction requestAction) {
        // The page number is 1-based and goes with every request; only loadMore, a failed page and
        // the resets change it.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);
        // The starter endpoint takes reply-scoped keys plus the author id from forumPost, so
        // forumPost must be loaded before this branch runs; the other endpoints need only the post
        // id.
        if ("http://203.0.113.10/shop/site/bbs/post/reply/selectForumReplyListForPostStarter.action".equals(requestUrl)) {
            // 查看楼主回复，传楼主id
            params.put("forumReply.userId", forumPost.getUserId());
            params.put("forumReply.postId", postId);
        } else {
            params.put("forumPost.postId", postId);
        } // 正序和倒序查看
        // The action is a shared constant whose parameter object is overwritten on each call, so
        // parameters and URL are set right before sending.
        requestAction.parameter.setParameters(params);
        requestAction.parameter.setRequestUrl(requestUrl);
        sendPostRequest(ForumReplyVo.class, requestAction);
    }

    /**
     * 加载帖子详情
     */
    private void loadPostDetail() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("forumPost.postId", postId);
        // The user id goes with the request only when someone is logged in; otherwise only the
        // post id is sent.
        if (BaseApplication.user != null) {
            params.put("forumPost.userId", BaseApplication.user.getUserId());
        }
        RequestAction.GET_POST_DETAIL.parameter.setParameters(params);
        sendPostRequest(ForumPostVo.class, RequestAction.GET_POST_DETAIL);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess successResponse) {
        super.onRequestSuccess(successResponse);

        switch (successResponse.getRequestAction()) {

            case GET_POST_DETAIL:
                // 帖子详情
                forumPost = (ForumPostVo) successResponse.getResultContent();
                initPostDetail(forumPost);
                break;
            case GET_POST_REPLY_LIST_NORMAL:
                // 全部回复
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<ForumReplyVo> forumReplies = (List<ForumReplyVo>) successResponse
                        .getResultContent();
                addAll(forumReplies);
                break;
            case SUBMIT_POST_REPLY:
                // 回复帖子
                showToast((String) successResponse.getResultContent());
                et_post_reply_input_box.setText("");
                if (isMaxPage) {
                    currentPageNum = 1;
                    isMaxPage = false;
                    enableLoadMore();
                    loadPostReplies(currentReplyUrl, currentReplyAction);
                }
                break;
            case REQUEST_COLLECT_POST:
                // 收藏
                forumPost.setIsCollection(1);
                showToast((String) successResponse.getResultContent());
                break;
            case REQUEST_CANCEL_COLLECT_POST:
                // 取消收藏
                forumPost.setIsCollection(0);
                showToast((String) successResponse.getResultContent());
                break;
            case REQUEST_POST_PRAISE:
                // 点赞
                forumPost.setIsZan(1);
                // The count is adjusted locally instead of reloading the post, e.g. 7 becomes 8,
                // and the label is rewritten from it.
                forumPost.setZanNum(forumPost.getZanNum() + 1);
                tvPostPraiseCount.setText(forumPost.getZanNum() + "");
                showToast((String) successResponse.getResultContent());
                break;
            case REQUEST_POST_CANCEL_PRAISE:
                // 取消点赞
                forumPost.setIsZan(0);
                // Mirrors praising in reverse: a count of 8 becomes 7 and the label is rewritten.
                forumPost.setZanNum(forumPost.getZanNum() - 1);
                tvPostPraiseCount.setText(forumPost.getZanNum() + "");
                showToast((String) successResponse.getResultContent());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failureResponse) {
        super.onRequestFailure(failureResponse);
        switch (failureResponse.getRequestAction()) {
            case GET_POST_REPLY_LIST_NORMAL:
                // Status code 201 on a reply page means there are no more replies; on the starter
                // view's first page it also means the author has none, so the old rows are
                // cleared.
                if (failureResponse.getStatusCode() == 201) {
                    // 已无更多回复
                    if ("http://203.0.113.10/shop/site/bbs/post/reply/selectForumReplyListForPostStarter.action".equals(currentReplyUrl) &&
                            currentPageNum == 1) {
                        // 只看楼主且加载第一页
                        clearAllData();
                    }
                    // isMaxPage stops further paging until loadOtherReply or a successful reply
                    // resets it.
                    isMaxPage = true;
                    disableLoadMore("已无更多回复");
                } else if (currentPageNum > 1) {
                    // Other failures step the page back so the next loadMore asks for the same
                    // page again, e.g. a failed page 3 leaves currentPageNum at 2. Page 1 is never
                    // stepped below 1.
                    currentPageNum--;
                }
                break;
            case REQUEST_COLLECT_POST:
            case REQUEST_CANCEL_COLLECT_POST:
                showToast(failureResponse.getMessage());
                // The tap already flipped the checkbox; flipping it again restores the state shown
                // before the failed request, and forumPost was never changed.
                cb_post_detail_collect.setChecked(!cb_post_detail_collect.isChecked());
                break;
            case REQUEST_POST_PRAISE:
            case REQUEST_POST_CANCEL_PRAISE:
                showToast(failureResponse.getMessage());
                // Same rollback for the praise checkbox; the count and forumPost change only on
                // success, so only the checkbox needs restoring.
                cb_post_do_praise.setChecked(!cb_post_do_praise.isChecked());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete responseComplete) {
        super.onRequestCompleted(responseComplete);

        switch (responseComplete.getRequestAction()) {
            case GET_POST_DETAIL:
                hideEmptyView();
                break;
            case GET_POST_REPLY_LIST_NORMAL:
                // Ends the loading state begun by emptyLoading and redraws the list after a
                // reply-list request finishes.
                emptyLoadSuccess();
                hideEmptyView();
                notifyDataChange();
                break;

            case SUBMIT_POST_REPLY:
                // Closes the progress dialog opened in sendPostReply.
                closeDialog();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out, leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 120:
                    loadPostDetail();
                    break;
                case CODE_REPLY_DETAIL:
                    // The returned reply replaces the first entry with the same reply id; with no
                    // match the list stays as it is. An index error during the swap is caught and
                    // logged.
                    if (data != null) try {
                        ForumReplyVo forumReply = data.getParcelableExtra("forumReplyVo");
                        for (int i = 0; i < this.data.size(); i++) {
                            ForumReplyVo forumReplyVo = (ForumReplyVo) this.data.get(i);
                            if (forumReplyVo.getReplyId() == forumReply.getReplyId()) {
                                removeOne(i + 1);
                                addOne(i, forumReply);
                                break;
                            }
                        }
                        notifyDataChange();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 初始化帖子内容
     *
     * @param forumPost 帖子
     */
    private void initPostDetail(ForumPostVo forumPost) {
        // A null post in the detail response leaves the header as it was.
        if (forumPost != null) {
            // The avatar path from the post is appended to the server root to form the image
            // address.
            imageLoader.displayImage("http://203.0.113.10/" + forumPost.getUserAvatar(),
                    civUserHeadImg, BaseApplication.options);
            tvUserNickAndVipLevel.setText(forumPost.getUserNick());
            tvPostReleaseTime.setText(forumPost.getCreateTime());
            tv_post_detail_title.setText(forumPost.getPostTitle());
            String postContent = forumPost.getPostContent();
            // The body is rendered with Html.fromHtml, and CImageGetter, given the target view and
            // window width, supplies drawables for its image tags. An empty body leaves the
            // content view untouched.
            if (!TextUtils.isEmpty(postContent)) {
                CImageGetter cImageGetter = new CImageGetter(this, tvPostDetailContent,
                        getWindowWidth());
                cImageGetter.setSource(postContent);
                tvPostDetailContent.setText(Html.fromHtml(postContent, cImageGetter, null));
            }
            ivPostDetailLevel.setImageResource(new LevelUtils().getLevelImageRes
                    (forumPost.getUserLevel()));
            // Flags are 1 for set and 0 for unset; the checkboxes start from the loaded state so
            // the next tap sends the opposite request.
            cb_post_detail_collect.setChecked(forumPost.getIsCollection() == 1);
            cb_post_do_praise.setChecked(forumPost.getIsZan() == 1);
            tvPostPraiseCount.setText(forumPost.getZanNum() + "");
            tvPostReplyCount.setText(forumPost.getReplyNum() + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_post_detail_collect:
                // 收藏
                if (BaseApplication.user != null) {
                    collectPost();
                } else {
                    cb_post_detail_collect.setChecked(!cb_post_detail_collect.isChecked());
                    // 跳转到登录页面
                    startActivity(UserPersonCenterLoginActivity.class);
                }
                break;
            case R.id.tv_send_reply:
                // 发表回复
                if (isLoginCenter()) {
                    sendPostReply();
                }
                break;
            case R.id.civ_user_head_img:
                //个人id为0不转跳
                if (forumPost != null && forumPost.getUserId() > 0) {
                    // 头像点击
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", forumPost.getUserId());
                    startActivity(OtherPersonActivity.class, bundle);
                }

                break;
            case R.id.cb_post_do_praise:
                // 点赞
                if (BaseApplication.user != null) {
                    praisePost();
                } else {
                    cb_post_do_praise.setChecked(!cb_post_do_praise.isChecked());
                    // 跳转到登录页面
                    startActivity(UserPersonCenterLoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        Bundle bundle = new Bundle();
        ForumReplyVo forumReplyVo = null;
        // If position is past the end of data, the catch falls back to position - 1; the finally
        // block then opens the detail unless the chosen reply has status -1, and a null reply
        // counts as status 0.
        try {
            currentClickPosition = position;
            forumReplyVo = (ForumReplyVo) data.get(position);
            bundle.putParcelable("forumReplyVo", forumReplyVo);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            currentClickPosition = position - 1;
            forumReplyVo = (ForumReplyVo) data.get(currentClickPosition);
            bundle.putParcelable("forumReplyVo", forumReplyVo);
        } finally {
            // 已删除的回复不进入详情
            if ((forumReplyVo != null ? forumReplyVo.getStatus() : 0) != -1) {
                startActivityForResult(ReplyDetailActivity.class, bundle, CODE_REPLY_DETAIL);
            }
        }
    }

    /**
     * 点赞或者取消点赞
     */
    private void praisePost() {
        // The current flag picks the action: isZan 0 sends a praise, any other value a cancel.
        // Nothing is sent before the detail has loaded.
        if (forumPost != null) {
            RequestAction requestAction = forumPost.getIsZan() == 0 ? RequestAction.REQUEST_POST_PRAISE : RequestAction.REQUEST_POST_CANCEL_PRAISE;
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("forumPostZan.postId", postId);
            parameters.put("forumPostZan.userId", BaseApplication.user.getUserId());
            requestAction.parameter.setParameters(parameters);
            sendPostRequest(String.class, requestAction);
        }
    }

    /**
     * 收藏或者取消收藏帖子
     */
    private void collectPost() {
        // Same rule for collecting: isCollection 0 collects, any other value cancels. onClick
        // calls this only when BaseApplication.user is set.
        if (forumPost != null) {
            RequestAction requestAction = forumPost.getIsCollection() == 0 ? RequestAction.REQUEST_COLLECT_POST : RequestAction.REQUEST_CANCEL_COLLECT_POST;
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("forumPostCollection.postId", postId);
            parameters.put("forumPostCollection.userId", BaseApplication.user.getUserId());
            requestAction.parameter.setParameters(parameters);
            sendPostRequest(String.class, requestAction);
        }
    }

    /**
     * 回复帖子
     */
    private void sendPostReply() {
        // 获取回复内容
        String replyContent = et_post_reply_input_box.getText().toString();
        // Empty input only shows a message in the dialog and sends nothing; text made only of
        // spaces counts as non-empty and is sent.
        if (TextUtils.isEmpty(replyContent)) {
            showDialog("回复内容不能为空");
        } else {
            // The progress dialog stays open until the SUBMIT_POST_REPLY request completes.
            showDialog("正在回复中...");
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("forumReply.userId", BaseApplication.user.getUserId());
            parameters.put("forumReply.postId", postId);
            parameters.put("forumReply.replyContent", replyContent);
            RequestAction.SUBMIT_POST_REPLY.parameter.setParameters(parameters);
            sendPostRequest(String.class, RequestAction.SUBMIT_POST_REPLY);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // The list has a single row type, so viewType is ignored and every row uses this layout
        // and the same holder.
        return R.layout.item_post_reply;
    }

    @Override
    protected void initItemData(BaseViewHolder baseViewHolder, int position) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        ForumReplyVo forumReply = (ForumReplyVo) data.get(position);
        //回复人头像
        imageLoader.displayImage("http://203.0.113.10/"
                + forumReply.getUserAvatar(), viewHolder.civUserHeadImgReply,
                BaseApplication.options);
        // 昵称
        viewHolder.tvUserNickAndVipLevelReply.setText(forumReply.getUserNick());
        // 等级
        viewHolder.ivPostDetailReplyLevel.setImageResource(new LevelUtils().getLevelImageRes
                (forumReply.getUserLevel()));
        // 楼层
        viewHolder.tvReplyFloor.setText("#" + forumReply.getFloorNum());
        // 时间
        viewHolder.tvReplyReleaseTime.setText(forumReply.getCreateTime());
        // 内容
        viewHolder.tvPostDetailContent.setText(forumReply.getReplyContent());
        // Status -1 marks a deleted reply, shown in red; any other status uses gray.
        if (forumReply.getStatus() == -1) {
            viewHolder.tvPostDetailContent.setTextColor(Color.RED);
        } else {
            viewHolder.tvPostDetailContent.setTextColor(Color.parseColor("#8C8C8C"));
        }

        // At most two comments are previewed. count comes from getCommentCount, not the list size,
        // so the list must hold at least as many entries as are shown, one or two.
        List<ForumReplyCommentVo> forumReplyCommentVos = forumReply.getForumReplyCommentList();
        if (forumReplyCommentVos != null) {
            int count = forumReply.getCommentCount();
            if (count > 0) {
                // 第一条
                ForumReplyCommentVo firstComment = forumReplyCommentVos.get(0);
                viewHolder.tvFirstLzlUserName.setText(firstComment.getUserNick());
                // A nonzero parent comment id means the comment answers another comment, shown as
                // "回复@nick:content"; otherwise only ":content" follows the name.
                if (firstComment.getParentCommentId() != 0)
                    viewHolder.tvFirstLzlReplyContent.setText("回复@" + firstComment.getToUserNick() + ":" + firstComment.getCommentContent());
                else
                    viewHolder.tvFirstLzlReplyContent.setText(":" + firstComment.getCommentContent());
                viewHolder.llFirstLzlReply.setVisibility(View.VISIBLE);
                viewHolder.lineReplyDividing.setVisibility(View.VISIBLE);
                if (count > 1) {
                    // 第二条
                    ForumReplyCommentVo secondComment = forumReplyCommentVos.get(1);
                    viewHolder.tvSecondLzlUserNick.setText(secondComment.getUserNick());
                    if (secondComment.getParentCommentId() != 0)
                        viewHolder.tvSecondLzlReplyContent.setText("回复@" + secondComment.getToUserNick() + ":" + secondComment.getCommentContent());
                    else
                        viewHolder.tvSecondLzlReplyContent.setText(":" + secondComment.getCommentContent());
                    viewHolder.llSecondLzlReply.setVisibility(View.VISIBLE);
                    // Comments beyond the two shown are summed up, e.g. count 5 gives "更多3条评论".
                    if (count > 2) {
                        viewHolder.tvReplyMore.setText("更多" + (count - 2) + "条评论");
                        viewHolder.tvReplyMore.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvReplyMore.setVisibility(View.GONE);
                    }
                } else {
                    // Rows are recycled, so every branch sets each comment view's visibility
                    // itself; otherwise a row could keep comments from the reply it last showed.
                    viewHolder.llSecondLzlReply.setVisibility(View.GONE);
                    viewHolder.tvReplyMore.setVisibility(View.GONE);
                }
            } else {
                // A list with count 0 or below is handled like a null list: every comment view is
                // hidden.
                hideAllComment(viewHolder);
            }
        } else {
            hideAllComment(viewHolder);
        }
    }

    /**
     * 隐藏评论
     *
     * @param viewHolder 回复的ViewHolder
     */
    private void hideAllComment(ViewHolder viewHolder) {
        viewHolder.lineReplyDividing.setVisibility(View.GONE);
        viewHolder.llFirstLzlReply.setVisibility(View.GONE);
        viewHolder.llSecondLzlReply.setVisibility(View.GONE);
        viewHolder.tvReplyMore.setVisibility(View.GONE);
    }

    @Override
    public void loadMore(int totalItemCount, int lastVisibleItem) {
        super.loadMore(totalItemCount, lastVisibleItem);
        // After the last page, reaching the end only turns load-more off again; otherwise the page
        // advances before the request, and a failure steps it back in onRequestFailure.
        if (isMaxPage) {
            disableLoadMore("已无更多回复");
        } else {
            currentPageNum++;
            loadPostReplies(currentReplyUrl, currentReplyAction);
        }

    }

    /**
     * ViewHolder
     */
    class ViewHolder extends BaseViewHolder {

        // 回复人头像
        CircleImageView civUserHeadImgReply;
        // 回复人昵称和vip等级
        TextView tvUserNickAndVipLevelReply;
        // 回复人等级
        ImageView ivPostDetailReplyLevel;
        // 楼层
        TextView tvReplyFloor;
        // 时间
        TextView tvReplyReleaseTime;
        // 内容
        TextView tvPostDetailContent;
        // 分割线
        View lineReplyDividing;
        // 第一条回复容器
        LinearLayout llFirstLzlReply;
        // 第一条回复人昵称
        TextView tvFirstLzlUserName;
        // 第一条回复人内容
        TextView tvFirstLzlReplyContent;// 第二条回复容器
        LinearLayout llSecondLzlReply;
        // 第二条回复人昵称
        TextView tvSecondLzlUserNick;
        // 第二条回复内容
        TextView tvSecondLzlReplyContent;
        // 更多回复
        TextView tvReplyMore;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // Every row view is looked up once here; initItemData only sets values on these stored
            // references.
            civUserHeadImgReply = (CircleImageView) itemView.findViewById(R.id
                    .civ_user_head_img_reply);
            tvUserNickAndVipLevelReply = (TextView) itemView.findViewById(R.id
                    .tv_user_nick_and_vip_level_reply);
            ivPostDetailReplyLevel = (ImageView) itemView
                    .findViewById(R.id.iv_post_detail_reply_level);
            tvReplyFloor = (TextView) itemView.findViewById(R.id.tv_reply_floor);
            tvReplyReleaseTime = (TextView) itemView.findViewById(R.id.tv_reply_release_time);
            tvPostDetailContent = (TextView) itemView.findViewById(R.id.tv_post_detail_content);
            lineReplyDividing = itemView.findViewById(R.id.line_reply_dividing);
            llFirstLzlReply = (LinearLayout) itemView.findViewById(R.id.ll_first_lzl_reply);
            tvFirstLzlUserName = (TextView) itemView.findViewById(R.id.tv_first_lzl_user_name);
            tvFirstLzlReplyContent = (TextView) itemView
                    .findViewById(R.id.tv_first_lzl_reply_content);
            llSecondLzlReply = (LinearLayout) itemView.findViewById(R.id.ll_second_lzl_reply);
            tvSecondLzlUserNick = (TextView) itemView.findViewById(R.id.tv_second_lzl_user_nick);
            tvSecondLzlReplyContent = (TextView) itemView
                    .findViewById(R.id.tv_second_lzl_reply_content);
            tvReplyMore = (TextView) itemView.findViewById(R.id.tv_reply_more);
        }
    }
}
