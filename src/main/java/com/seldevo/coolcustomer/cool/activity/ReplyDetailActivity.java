/*
 * Shows one forum reply with its paged comment thread, and lets the user post, reply to and delete
 * comments. The reply arrives as a parcelable extra and fills a list header. loadCommentList
 * requests a page by currentPageNum, and onRequestSuccess and onRequestFailure apply each result
 * to the inherited list. Tapping a comment's text stores it as parentReplyCommentVo, so the next
 * submitComment sends a nested reply; a long press asks before deleting, after which page one is
 * reloaded. A submit made once the last page is loaded also returns the updated reply to the
 * caller through setResult.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.ForumReplyCommentVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumReplyVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReplyDetailActivity extends BaseListActivity implements View.OnClickListener {

    private CircleImageView civUserHeadImg;
    private TextView tvUserNickAndVipLevel;
    private ImageView ivUserNickAndVipLevel;
    private TextView tvReplyReleaseTime;
    private TextView tvReplyContent;

    private EditText etCommentInputBox;
    private TextView tvSendComment;

    private ForumReplyVo forumReplyVo;
    private List<ForumReplyCommentVo> replyCommentVos;
    /**
     * Used only to build the input hint after a comment's text is tapped.
     */
    private String currentToUserNick;
    /**
     * Target of the next submitted comment; null means a top-level comment, which is sent with
     * parent id 0. A successful submit clears it.
     */
    private ForumReplyCommentVo parentReplyCommentVo;

    /**
     * One-based page sent as pageNum. loadMore raises it before requesting and a failed later page
     * lowers it back, so it holds the last page asked for.
     */
    private int currentPageNum = 1;

    /**
     * Binds only views in the activity layout; the header's text views live in the inflated header
     * and are bound in initView.
     */
    private void assignViews() {
        civUserHeadImg = (CircleImageView) findViewById(R.id.civ_user_head_img);

        etCommentInputBox = (EditText) findViewById(R.id.et_comment_input_box);
        tvSendComment = (TextView) findViewById(R.id.tv_send_comment);

        tvSendComment.setOnClickListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reply_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        setEnableSwipeRefresh(false);
        hideEmptyView();
        removeDefaultItemDecoration();

        forumReplyVo = (ForumReplyVo) getParcelable("forumReplyVo");
        // The title shows the reply's floor, for example floor 3 gives "#3".
        setTitleText("#" + forumReplyVo.getFloorNum());

        // initReply writes into these header fields, so they are assigned here before initData
        // runs.
        View headerView = inflate(R.layout.layout_comment_list_header, null);
        tvUserNickAndVipLevel = (TextView) headerView.findViewById(R.id.tv_user_nick_and_vip_level);
        ivUserNickAndVipLevel = (ImageView) headerView.findViewById(R.id.iv_user_nick_and_vip_level);
        tvReplyReleaseTime = (TextView) headerView.findViewById(R.id.tv_reply_release_time);
        tvReplyContent = (TextView) headerView.findViewById(R.id.tv_reply_content);
        setNormalHeader(headerView);
    }

    @Override
    protected void initData() {
        initReply();
        loadCommentList();
    }

    private void initReply() {
        if (forumReplyVo != null) {
            imageLoader.displayImage("http://203.0.113.10/" + forumReplyVo.getUserAvatar(), civUserHeadImg, BaseApplication.options);
            tvUserNickAndVipLevel.setText(forumReplyVo.getUserNick());
            // LevelUtils maps the user's level number to the badge drawable shown beside the nick.
            ivUserNickAndVipLevel.setImageResource(new LevelUtils().getLevelImageRes(forumReplyVo.getUserLevel()));
            tvReplyReleaseTime.setText(forumReplyVo.getCreateTime());
            tvReplyContent.setText(forumReplyVo.getReplyContent());
        }
    }

    /**
     * Sends the reply id and current page; the answer lands in the GET_REPLY_COMMENT_LIST cases.
     * Does nothing while no reply is set.
     */
    private void loadCommentList() {
        if (forumReplyVo != null) {
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("forumReplyComment.replyId", forumReplyVo.getReplyId());
            parameters.put("pageNum", currentPageNum);
            RequestAction.GET_REPLY_COMMENT_LIST.parameter.setParameters(parameters);
            sendPostRequest(ForumReplyCommentVo.class, RequestAction.GET_REPLY_COMMENT_LIST);
        }
    }

    /**
     * Empty input only shows a toast and sends nothing. A NullPointerException, for example with
     * no logged-in user, is printed and no request is sent.
     */
    private void submitComment() {
        try {
            String commentContent = etCommentInputBox.getText().toString();
            if (TextUtils.isEmpty(commentContent)) {
                showToast("评论不能为空");
            } else {
                Map<String, Object> parameters = SignUtils.getParameters();
                parameters.put("forumReplyComment.userId", BaseApplication.user.getUserId());
                parameters.put("forumReplyComment.replyId", forumReplyVo.getReplyId());
                parameters.put("forumReplyComment.commentContent", commentContent);
                // A tapped comment becomes the parent; otherwise parent id 0 marks a top-level
                // comment, which initItemData shows without the reply prefix.
                if (parentReplyCommentVo != null) {
                    parameters.put("forumReplyComment.parentCommentId", parentReplyCommentVo.getCommentId());
                } else {
                    parameters.put("forumReplyComment.parentCommentId", 0);
                }
                RequestAction.SUBMIT_REPLY_COMMENT.parameter.setParameters(parameters);
                sendPostRequest(ForumReplyCommentVo.class, RequestAction.SUBMIT_REPLY_COMMENT);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_REPLY_COMMENT_LIST:
                // Page one replaces the list and later pages append; after a delete the page is
                // reset to 1, so stale rows are dropped here.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                emptyLoadSuccess();
                //成功拿到值，并转换为所需要的类型
                replyCommentVos = (List<ForumReplyCommentVo>) success.getResultContent();
                if (replyCommentVos != null) {
                    addAll(replyCommentVos);
                }
                notifyDataChange();
                break;
            case SUBMIT_REPLY_COMMENT:
                etCommentInputBox.setText("");
                parentReplyCommentVo = null;
                // The new comment is appended at the end only when every page has been loaded;
                // otherwise the list is left as it is.
                if (isMaxPage) {
                    ForumReplyCommentVo forumReplyComment = (ForumReplyCommentVo) success.getResultContent();
                    insertOne(forumReplyComment, getCount());
                    // The list and count passed back cover every comment loaded on this screen.
                    replyCommentVos = new ArrayList<>();
                    for (Object item : data) {
                        replyCommentVos.add((ForumReplyCommentVo) item);
                    }
                    forumReplyVo.setForumReplyCommentList(replyCommentVos);
                    // The count is the number of loaded rows, for example 12 loaded plus the new
                    // one gives 13.
                    forumReplyVo.setCommentCount(replyCommentVos.size()); //更新评论数量
                    Intent intent = new Intent();
                    intent.putExtra("forumReplyVo", forumReplyVo);
                    setResult(RESULT_OK, intent);
                }
                break;
            case DEL_REPLY_COMMENT_INFO_BY_OWN:
                showToast((String) success.getResultContent());
                //重新加载
                currentPageNum = 1;
                loadCommentList();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_REPLY_COMMENT_LIST:
                // Status 201 is treated as no more comments: page one empties the list, isMaxPage
                // is set and load-more is disabled with the "no more replies" text.
                if (failure.getStatusCode() == 201) {
                    if (currentPageNum == 1) {
                        clearAllData();
                        notifyDataChange();
                    }
                    emptyLoadSuccess();
                    isMaxPage = true;
                    disableLoadMore("已无更多回复");
                } else if (currentPageNum > 1) {
                    currentPageNum--;
                }
                break;
            case SUBMIT_REPLY_COMMENT:
                showToast(failure.getMessage());
                break;
            case DEL_REPLY_COMMENT_INFO_BY_OWN:
                showToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_comment:
                submitComment();
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_comment_list;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ForumReplyCommentVo replyCommentVo = (ForumReplyCommentVo) data.get(position);
        vh.tvCommentUserName.setText(replyCommentVo.getUserNick());
        // Parent id 0 shows ":text"; a nested comment shows "回复@" with the addressed nick, then
        // ":text".
        if (replyCommentVo.getParentCommentId() == 0) {
            vh.tvCommentContent.setText(":" + replyCommentVo.getCommentContent());
        } else {
            vh.tvCommentContent.setText("回复@" + replyCommentVo.getToUserNick() + ":" + replyCommentVo.getCommentContent());
        }
        // Each bind creates new listeners that carry this row's comment, so a recycled row acts on
        // the item it now shows.
        vh.tvCommentUserName.setOnClickListener(new OnClickListener(replyCommentVo));
        vh.tvCommentContent.setOnClickListener(new OnClickListener(replyCommentVo));
        vh.tvCommentContent.setOnLongClickListener(new OnLongClickListener(replyCommentVo));
    }

    class ViewHolder extends BaseViewHolder {
        private TextView tvCommentUserName;
        private TextView tvCommentContent;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            tvCommentUserName = (TextView) view.findViewById(R.id.tv_comment_user_name);
            tvCommentContent = (TextView) view.findViewById(R.id.tv_comment_content);
        }
    }

    /**
     * Only the content view's id is handled; it makes that comment the reply target, sets the
     * hint, focuses the input and opens the keyboard.
     */
    class OnClickListener implements View.OnClickListener {

        private ForumReplyCommentVo replyCommentVo;

        public OnClickListener(ForumReplyCommentVo replyCommentVo) {
            this.replyCommentVo = replyCommentVo;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_comment_content:
                    // Stays set until a successful submit clears it, so tapping another row
                    // changes the target.
                    parentReplyCommentVo = replyCommentVo;
                    currentToUserNick = replyCommentVo.getUserNick();
                    etCommentInputBox.setHint("回复@" + currentToUserNick + ":");
                    etCommentInputBox.requestFocus();
                    showSoftInputFromWindow(etCommentInputBox);
                    break;
            }
        }
    }

    class OnLongClickListener implements View.OnLongClickListener {

        private ForumReplyCommentVo replyCommentVo;

        public OnLongClickListener(ForumReplyCommentVo replyCommentVo) {
            this.replyCommentVo = replyCommentVo;
        }

        /**
         * Asks for confirmation, then posts the comment id, the reply's catalog id and the current
         * user id. Returning true consumes the long press so the click listener does not fire as
         * well.
         */
        @Override
        public boolean onLongClick(View view) {
            showAlertDialog("删除点评", "确定删除点评信息？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> parameters = SignUtils.getParameters();
                    parameters.put("forumReplyComment.commentId", replyCommentVo.getCommentId());
                    parameters.put("forumReplyComment.catalogId", forumReplyVo.getCatalogId());
                    parameters.put("forumReplyComment.userId", BaseApplication.user.getUserId());
                    RequestAction.DEL_REPLY_COMMENT_INFO_BY_OWN.parameter.setParameters(parameters);
                    sendPostRequest(String.class, RequestAction.DEL_REPLY_COMMENT_INFO_BY_OWN);
                }
            });
            return true;
        }
    }

    /**
     * Once isMaxPage is set no further request is made; otherwise the next page is requested.
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        if (isMaxPage) {
            disableLoadMore("已无更多回复");
        } else {
            currentPageNum++;
            loadCommentList();
        }
    }
}
