/*
 * Shows one reply to a wish post as a list header, with its paged comments below it and an input
 * box for posting a comment or replying to an existing one. The reply comes in as a Parcelable
 * extra read in initView. initData then uses it to fill the header and request page 1 of comments.
 * currentPageNum, isMaxPage and parentReplyCommentVo are shared state. loadMore and the failure
 * handler move the page number, tapping a comment's text sets the reply target, and a successful
 * post clears that target. When a post succeeds after the last page has loaded, the new comment is
 * appended locally and the updated reply is returned to the caller as the activity result.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.wish.WishReplyCommentVo;
import com.seldevo.coolcustomer.bean.wish.WishReplyVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity itself listens only to the send button; comment rows use the inner OnClickListener
 * class.
 */
public class WishReplyDetailActivity extends BaseListActivity implements View.OnClickListener {

    private CircleImageView civUserHeadImg;
    private TextView tvUserNickAndVipLevel;
    private TextView tvReplyReleaseTime;
    private TextView tvReplyContent;

    private EditText etCommentInputBox;
    private TextView tvSendComment;
    private WishReplyVo wishReplyVo;
    /**
     * 1-based page of comments; loadMore advances it and a failed later page steps it back.
     */
    private int currentPageNum = 1;
    private String currentToUserNick;
    /**
     * Comment being replied to. A null here is sent as parentCommentId 0, which marks a top-level
     * comment.
     */
    private WishReplyCommentVo parentReplyCommentVo;
    /**
     * Holds the most recently received page. A successful post appends to it, creating it first if
     * no page returned a list.
     */
    private List<WishReplyCommentVo> replyCommentVos;

    private void assignViews() {
        // Only views in the activity layout are looked up here; the header's text views come from
        // the layout inflated separately in initView.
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
        // With swipe refresh off, the list only grows forward from page 1 through loadMore.
        setEnableSwipeRefresh(false);
        hideEmptyView();
        removeDefaultItemDecoration();
        // The caller must supply the reply under the wishReplyVo key, because the title line uses
        // it directly.
        wishReplyVo = (WishReplyVo) getParcelable("wishReplyVo");
        setTitleText("#" + wishReplyVo.getFloorNum());
        // The header layout is inflated with no parent and handed to the list as its header row.
        View headerView = inflate(R.layout.layout_comment_list_header, null);
        tvUserNickAndVipLevel = (TextView) headerView.findViewById(R.id.tv_user_nick_and_vip_level);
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
        // All header binding is skipped when no reply was supplied.
        if (wishReplyVo != null) {
            imageLoader.displayImage("http://203.0.113.10/" + wishReplyVo.getUserAvatar(), civUserHeadImg, BaseApplication.options);
            tvUserNickAndVipLevel.setText(wishReplyVo.getUserNick());

            // 根据用户等级生成用户等级icon并拼接在用户名最后
            if (wishReplyVo.getUserLevel() == 0) {
                // Levels 0 to 4 each have their own badge; any other level falls back to
                // person_level_t.
                setCompoundDrawables(R.drawable.person_level_zero, tvUserNickAndVipLevel);
            } else if (wishReplyVo.getUserLevel() == 1) {
                setCompoundDrawables(R.drawable.person_level_one, tvUserNickAndVipLevel);
            } else if (wishReplyVo.getUserLevel() == 2) {
                setCompoundDrawables(R.drawable.person_level_two, tvUserNickAndVipLevel);
            } else if (wishReplyVo.getUserLevel() == 3) {
                setCompoundDrawables(R.drawable.person_level_three, tvUserNickAndVipLevel);
            } else if (wishReplyVo.getUserLevel() == 4) {
                setCompoundDrawables(R.drawable.person_level_g, tvUserNickAndVipLevel);
            } else {
                setCompoundDrawables(R.drawable.person_level_t, tvUserNickAndVipLevel);
            }

            tvReplyReleaseTime.setText(wishReplyVo.getCreateTime());
            tvReplyContent.setText(wishReplyVo.getReplyContent());
        }
    }

    /**
     * Puts the drawable to the right of the text at its intrinsic size. setCompoundDrawables needs
     * explicit bounds, which is why setBounds runs first.
     */
    protected void setCompoundDrawables(int resId, TextView textView) {
        Drawable drawableLeft = getResourceDrawable(resId);
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawableLeft, null);
    }

    /**
     * 加载评论数据
     */
    private void loadCommentList() {
        if (wishReplyVo != null) {
            Map<String, Object> parameters = SignUtils.getParameters();
            // Comments are requested by reply id and page number.
            parameters.put("shopWishReplyComment.replyId", wishReplyVo.getReplyId());
            parameters.put("pageNum", currentPageNum);
            RequestAction.GET_SHOP_WISH_REPLY_COMMENT_LIST.parameter.setParameters(parameters);
            sendPostRequest(WishReplyCommentVo.class, RequestAction.GET_SHOP_WISH_REPLY_COMMENT_LIST);
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // A NullPointerException from the user, the reply or the input text is caught and only
        // logged, so no request is sent.
        try {
            String commentContent = etCommentInputBox.getText().toString();
            // Null or zero-length text gets a toast and no request. Whitespace-only text is still
            // sent.
            if (TextUtils.isEmpty(commentContent)) {
                showToast("评论不能为空");
            } else {
                Map<String, Object> parameters = SignUtils.getParameters();
                parameters.put("shopWishReplyComment.userId", BaseApplication.user.getUserId());
                parameters.put("shopWishReplyComment.replyId", wishReplyVo.getReplyId());
                parameters.put("shopWishReplyComment.commentContent", commentContent);

                if (parentReplyCommentVo != null) {
                    // 存在父评论id的则直接添加父id。
                    parameters.put("shopWishReplyComment.parentCommentId", parentReplyCommentVo.getCommentId());
                } else {
                    // initItemData renders a 0 parent as a plain comment without the reply prefix.
                    parameters.put("shopWishReplyComment.parentCommentId", 0);
                }

                RequestAction.INSERT_SHOP_WISH_REPLY_COMMENTINFO.parameter.setParameters(parameters);
                sendPostRequest(WishReplyCommentVo.class, RequestAction.INSERT_SHOP_WISH_REPLY_COMMENTINFO);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_SHOP_WISH_REPLY_COMMENT_LIST:
                // Page 1 replaces the list; later pages append to it.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                emptyLoadSuccess();
                replyCommentVos = (List<WishReplyCommentVo>) success.getResultContent();
                // A null result adds nothing, but the adapter is still refreshed.
                if (replyCommentVos != null) {
                    addAll(replyCommentVos);
                }
                notifyDataChange();
                break;
            case INSERT_SHOP_WISH_REPLY_COMMENTINFO:
                // 重置回复框文本内容
                etCommentInputBox.setText("");
                // Clearing the target makes the next post a top-level comment again.
                parentReplyCommentVo = null;
                // 已加载到最后一页时直接把新评论追加到列表末尾
                if (isMaxPage) {
                    WishReplyCommentVo forumReplyComment = (WishReplyCommentVo) success.getResultContent();
                    // Position getCount() places the new comment after every loaded comment.
                    insertOne(forumReplyComment, getCount());
                    if (replyCommentVos == null) {
                        replyCommentVos = new ArrayList<>();
                    }
                    replyCommentVos.add(forumReplyComment);
                    // The list and count passed back cover every comment loaded on this screen.
                    List<WishReplyCommentVo> allCommentVos = new ArrayList<>();
                    for (Object item : data) {
                        allCommentVos.add((WishReplyCommentVo) item);
                    }
                    // For example, with 12 comments loaded, posting one gives data 13 items, so
                    // the returned list holds 13 comments and commentCount becomes 13.
                    wishReplyVo.setShopWishReplyCommentList(allCommentVos);
                    wishReplyVo.setCommentCount(allCommentVos.size());
                    Intent intent = new Intent();
                    intent.putExtra("wishReplyVo", wishReplyVo);
                    // The result is set only in the isMaxPage branch; a post made before the last
                    // page has loaded sets no OK result.
                    setResult(RESULT_OK, intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_SHOP_WISH_REPLY_COMMENT_LIST:
                // A 201 ends paging. Other failures for the comment list step the page number
                // back so the same page is requested again.
                if (failure.getStatusCode() == 201) {
                    emptyLoadSuccess();
                    isMaxPage = true;
                    disableLoadMore("已无更多回复");
                } else if (currentPageNum > 1) {
                    currentPageNum--;
                }
                break;
            case INSERT_SHOP_WISH_REPLY_COMMENTINFO:
                // A failed post keeps the typed text and the reply target, so the user can send
                // again.
                showToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_comment:
                submitComment();
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_comment_list;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WishReplyCommentVo replyCommentVo = (WishReplyCommentVo) data.get(position);
        viewHolder.tvCommentUserName.setText(replyCommentVo.getUserNick());
        // parentCommentId 0 shows as ":content"; any other value shows as "回复@toUserNick:content".
        if (replyCommentVo.getParentCommentId() == 0) {
            viewHolder.tvCommentContent.setText(":" + replyCommentVo.getCommentContent());
        } else {
            viewHolder.tvCommentContent.setText("回复@" + replyCommentVo.getToUserNick() + ":" + replyCommentVo.getCommentContent());
        }
        // Each bind creates new listeners holding this row's comment, so a recycled row never
        // refers to the item it showed before.
        viewHolder.tvCommentUserName.setOnClickListener(new OnClickListener(replyCommentVo));
        viewHolder.tvCommentContent.setOnClickListener(new OnClickListener(replyCommentVo));
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 has set isMaxPage, reaching the end shows the end message instead of loading
        // more.
        if (isMaxPage) {
            disableLoadMore("已无更多回复");
        } else {
            currentPageNum++;
            loadCommentList();
        }
    }

    // 评论列表的Item初始化
    class ViewHolder extends BaseViewHolder {

        private TextView tvCommentUserName;
        private TextView tvCommentContent;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // 评论列表item的初始化
            tvCommentUserName = (TextView) itemView.findViewById(R.id.tv_comment_user_name);
            // Looked up once per holder for initItemData to bind.
            tvCommentContent = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }

    /**
     * Inside this activity, this class's simple name hides View.OnClickListener. Each instance
     * holds the comment of one row.
     */
    class OnClickListener implements View.OnClickListener {

        private WishReplyCommentVo replyCommentVo;

        public OnClickListener(WishReplyCommentVo replyCommentVo) {
            this.replyCommentVo = replyCommentVo;
        }

        @Override
        public void onClick(View v) {
            // Only a click on the content view is handled; a click on the user name falls to the
            // default branch.
            switch (v.getId()) {
                case R.id.tv_comment_content:
                    // Sets the parentCommentId target used by submitComment, shows the target's
                    // nick as the input hint, then focuses the box and opens the keyboard.
                    parentReplyCommentVo = replyCommentVo;
                    currentToUserNick = replyCommentVo.getUserNick();
                    etCommentInputBox.setHint("回复@" + currentToUserNick + ":");
                    etCommentInputBox.requestFocus();
                    showSoftInputFromWindow(etCommentInputBox);
                    break;
                default:
                    break;
            }
        }
    }

}
