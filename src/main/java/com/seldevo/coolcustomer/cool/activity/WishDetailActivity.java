/*
 * Shows one shop wish as a header above a paged, loadable-more list of its replies, and lets the
 * user reply, mark the wish complete, or open the author, the shop or a single reply. initData
 * issues two independent requests: one for the wish detail, which fills the header and caches
 * shopWishVo, and one for the first reply page. Every reply load goes through loadPostReplies,
 * which reads the shared fields currentPageNum, currentReplyUrl and wishId, so callers set those
 * fields first. Responses return through onRequestSuccess, onRequestFailure and
 * onRequestCompleted, each switching on the RequestAction. Paging state, meaning currentPageNum
 * plus the inherited isMaxPage flag, is reset in the same way by the popup mode switch and by a
 * posted reply.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.wish.WishReplyCommentVo;
import com.seldevo.coolcustomer.bean.wish.WishReplyVo;
import com.seldevo.coolcustomer.bean.wish.vo.ShopWishVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.CImageGetter;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CircleImageView;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.popupwindow.OptionsPopupWindow;
import com.seldevo.coolcustomer.view.popupwindow.factory.OptionsPopupWindowFactory;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * List screen whose header is the wish itself and whose rows are WishReplyVo items held in the
 * inherited data list.
 */
public class WishDetailActivity extends BaseListActivity implements View.OnClickListener {

    private CircleImageView civUserHeadImg;
    private TextView tvUserNickAndVipLevel;
    private TextView tvPostReleaseTime;
    private TextView tvPostDetailContent;

    private TextView tvPostReplyCount;
    /**
     * One-based page of replies last requested; loadMore raises it before the request, and the
     * failure handler lowers it again if that page could not be fetched.
     */
    private int currentPageNum = 1;
    private int currentClickPosition;
    /**
     * Read once from the launch extras in initView and sent with every request, so it is 0 when
     * the extra is absent.
     */
    private int wishId;

    private EditText et_post_reply_input_box;
    private Button tv_send_reply;
    /**
     * Selects the reply listing mode: normal order by default, and the post-starter-only or
     * inverted listing after a popup choice. loadPostReplies compares against it to choose request
     * parameters.
     */
    private String currentReplyUrl = "http://203.0.113.10/demoShop/site/shop/wish/reply/selectShopWishReplyList.action";
    /**
     * Not reassigned in this class, so all three listing modes are answered under
     * GET_SHOP_WISH_REPLY_LIST and share one success path.
     */
    private RequestAction currentReplyAction = RequestAction.GET_SHOP_WISH_REPLY_LIST;
    private CheckBox cb_post_detail_collect;
    private Button btn_wish_detail_complete;
    /**
     * Null until the detail request succeeds; the click handlers and the post-starter mode check
     * it because they need its user or shop id.
     */
    private ShopWishVo shopWishVo;
    private OptionsPopupWindow popupWindow;
    private TextView tv_post_detail_title;
    private LinearLayout linear_wish_detail_shop;
    private TextView tv_wish_detail_title;
    private TextView tv_wish_detail_intro;
    private TextView tv_wish_detail_price;
    private ImageView iv_wish_detail_icon;
    /**
     * Request code that ties the reply-detail launch in onItemClick to the matching branch in
     * onActivityResult.
     */
    private final int CODE_REPLY_DETAIL = 1002;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_wish_detail);
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText(getString(R.string.title_wish));
        setTitleMode(MyTitleView.TitleMode.OPTIONS);
        setEnableSwipeRefresh(false);

        // Defaults to 0 when the starting intent did not carry the key.
        wishId = getInt("shopWish.wishId",0);

        View headerView = inflate(R.layout.layout_wish_detail_header, recyclerView, false);
        civUserHeadImg = (CircleImageView)headerView.findViewById(R.id.civ_user_head_img);
        tvUserNickAndVipLevel = (TextView)headerView.findViewById(R.id.tv_user_nick_and_vip_level);
        tvPostReleaseTime = (TextView)headerView.findViewById(R.id.tv_post_release_time);
        tvPostDetailContent = (TextView)headerView.findViewById(R.id.tv_post_detail_content);
        tvPostReplyCount = (TextView)headerView.findViewById(R.id.tv_post_reply_count);

        tv_post_detail_title = (TextView)headerView.findViewById(R.id.tv_post_detail_title);
        linear_wish_detail_shop = (LinearLayout) headerView.findViewById(R.id.linear_wish_detail_shop);
        tv_wish_detail_title = (TextView) headerView.findViewById(R.id.tv_wish_detail_title);
        tv_wish_detail_intro = (TextView) headerView.findViewById(R.id.tv_wish_detail_intro);
        tv_wish_detail_price = (TextView) headerView.findViewById(R.id.tv_wish_detail_price);
        iv_wish_detail_icon = (ImageView) headerView.findViewById(R.id.iv_wish_detail_icon);

        // The inflated header becomes the list's first row, so views found in it scroll with the
        // replies instead of staying fixed.
        setNormalHeader(headerView);

        OptionsPopupWindowFactory popupWindowFactory = new OptionsPopupWindowFactory(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before any branch runs, so it also closes for ids that
                // match no case.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.tv_post_detail_just_look_landlord:
                        loadOtherReply(R.id.tv_post_detail_just_look_landlord);
                        break;
                    case R.id.tv_post_detail_reverse_view:
                        loadOtherReply(R.id.tv_post_detail_reverse_view);
                        break;
                    default:
                        break;
                }
            }
        });
        popupWindow = (OptionsPopupWindow)popupWindowFactory.createPopupWindow();
        popupWindow.setSharePostVisibility(View.GONE);

        setOptionsImageResource(R.drawable.ic_options);
        setOptionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the options popup under the title bar, shifted horizontally by the full
                // window width.
                popupWindow.showAsDropDown(mGeneralTitle, getWindowWidth(), 0);
            }
        });

        // These controls are looked up on the activity layout itself rather than the header, so
        // they stay in place while the list scrolls.
        cb_post_detail_collect = (CheckBox) findViewById(R.id.cb_post_detail_collect);
        btn_wish_detail_complete = (Button) findViewById(R.id.btn_wish_detail_complete);
        et_post_reply_input_box = (EditText)findViewById(R.id.et_post_reply_input_box);
        tv_send_reply = (Button)findViewById(R.id.tv_send_reply);
    }

    @Override
    protected void initData() {
        civUserHeadImg.setOnClickListener(this);
        tv_send_reply.setOnClickListener(this);
        cb_post_detail_collect.setOnClickListener(this);
        btn_wish_detail_complete.setOnClickListener(this);
        linear_wish_detail_shop.setOnClickListener(this);
        // Shows the loading state, then sends the detail and first-page requests back to back;
        // neither waits for the other, because the default reply mode needs only wishId.
        emptyLoading();
        loadPostDetail();
        loadPostReplies(currentReplyUrl, currentReplyAction);
    }

    @Override
    protected boolean isEnableEmptyView() {
        return false;
    }

    /**
     * Switches the reply list to the mode chosen in the popup and reloads it from page 1.
     */
    private void loadOtherReply(int checkId) {
        // The post-starter mode sends shopWishVo's user id, so it is refused until the detail has
        // loaded; the inverted mode has no such need.
        if (R.id.tv_post_detail_just_look_landlord == checkId && shopWishVo == null) {
            return;
        }
        emptyLoading();
        // Resets paging before the new URL is used: starting at page 1 makes the success handler
        // clear the old rows, and clearing isMaxPage re-enables load-more that an earlier mode may
        // have turned off.
        currentPageNum = 1;
        isMaxPage = false;
        enableLoadMore();
        if (R.id.tv_post_detail_just_look_landlord == checkId) {
            currentReplyUrl = "http://203.0.113.10/demoShop/site/shop/wish/reply/selectForumReplyListForPostStarter.action";
        } else {
            currentReplyUrl = "http://203.0.113.10/demoShop/site/shop/wish/reply/selectShopWishReplyListForInverted.action";
        }
        loadPostReplies(currentReplyUrl, currentReplyAction);
    }

    /**
     * 加载帖子回复信息
     * @param requestUrl 请求链接
     * @param requestAction 请求类型
     */
    private void loadPostReplies(String requestUrl, RequestAction requestAction) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);
        // The post-starter listing takes its ids under shopWishReply keys plus the author's user
        // id, while both other listings take only the wish id under shopWish.wishId.
        if ("http://203.0.113.10/demoShop/site/shop/wish/reply/selectForumReplyListForPostStarter.action".equals(requestUrl)) {
            params.put("shopWishReply.userId", shopWishVo.getUserId());
            params.put("shopWishReply.wishId", wishId);
        } else {
            params.put("shopWish.wishId", wishId);
        }
        // The parameters live on the shared RequestAction constant, so they must be written right
        // before sendPostRequest; a later request of the same action overwrites them.
        requestAction.parameter.setParameters(params);
        requestAction.parameter.setRequestUrl(requestUrl);
        sendPostRequest(WishReplyVo.class, requestAction);
    }

    /**
     * 加载帖子详情
     */
    private void loadPostDetail() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopWish.wishId", wishId);
        RequestAction.SELECT_SHOP_WISH_INFO.parameter.setParameters(params);
        sendPostRequest(ShopWishVo.class, RequestAction.SELECT_SHOP_WISH_INFO);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        super.onRequestSuccess(response);
        switch (response.getRequestAction()) {
            case SELECT_SHOP_WISH_INFO:
                // Cached before rendering so the header clicks and the post-starter mode can use
                // the author and shop ids afterwards.
                shopWishVo = (ShopWishVo) response.getResultContent();
                initPostDetail(shopWishVo);
                break;
            case GET_SHOP_WISH_REPLY_LIST:
                // Page 1 replaces the list, which covers both the first load and any reset to page
                // 1; later pages are appended.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<WishReplyVo> wishReplyVos = (List<WishReplyVo>) response.getResultContent();
                addAll(wishReplyVos);
                break;
            // After a reply is posted the list is reloaded only when every page was already
            // loaded; otherwise load-more will reach the new reply later. In both cases the input
            // box is cleared.
            case INSERT_FORUM_REPLY_INFO:
                showToast((String) response.getResultContent());
                et_post_reply_input_box.setText("");
                /** 如果是最大页则自动加载到最新的那一页 */
                if (isMaxPage) {
                    currentPageNum = 1;
                    isMaxPage = false;
                    enableLoadMore();
                    loadPostReplies(currentReplyUrl, currentReplyAction);
                }
                break;
            // Marks the wish as achieved locally, disables the button so it can't be sent twice,
            // and sets RESULT_OK so the launching screen can tell that the wish changed.
            case UPDATE_SHOP_WISH_INFO_FOROVER:
                showToast((String) response.getResultContent());
                btn_wish_detail_complete.setEnabled(false);
                btn_wish_detail_complete.setText("已达成");
                setResult(RESULT_OK);
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        super.onRequestFailure(response);
        switch (response.getRequestAction()) {
            case SELECT_SHOP_WISH_INFO:
                showToast(response.getMessage());
                break;
            case GET_SHOP_WISH_REPLY_LIST:
                // Status 201 is handled as the end of the reply list: load-more is turned off and
                // isMaxPage is set, so later loadMore calls make no request.
                if (response.getStatusCode() == 201) {
                    // In post-starter mode an empty first page clears rows left over from the
                    // previous mode, because no success response arrives to clear them.
                    if ("http://203.0.113.10/demoShop/site/shop/wish/reply/selectForumReplyListForPostStarter.action".equals(currentReplyUrl) && currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("已无更多回复");
                } else if (currentPageNum > 1) {
                    currentPageNum--;
                }
                break;
            case UPDATE_SHOP_WISH_INFO_FOROVER:
                showToast(response.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        super.onRequestCompleted(response);
        switch (response.getRequestAction()) {
            // Detail and reply requests both hide the loading view, but only a reply list also
            // refreshes the adapter. A posted reply closes the progress dialog that sendPostReply
            // opened.
            case SELECT_SHOP_WISH_INFO:
                hideEmptyView();
                break;
            case GET_SHOP_WISH_REPLY_LIST:
                emptyLoadSuccess();
                hideEmptyView();
                notifyDataChange();
                break;
            case INSERT_FORUM_REPLY_INFO:
                closeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the reply-detail screen is handled; the returned reply
        // replaces the row whose reply id matches.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_REPLY_DETAIL:
                    if (null != data) {
                        try {
                            WishReplyVo forumReply = data.getParcelableExtra("wishReplyVo");
                            // Scanning stops at the first matching id, so at most one row is
                            // replaced.
                            for (int i = 0; i < this.data.size(); i++) {
                                WishReplyVo forumReplyVo = (WishReplyVo) this.data.get(i);
                                if (forumReplyVo.getReplyId() == forumReply.getReplyId()) {
                                    // The removal is given i + 1 while the insertion is given i;
                                    // these inherited list methods are called with different
                                    // indexes for the same row.
                                    removeOne(i + 1);
                                    addOne(i, forumReply);
                                    break;
                                }
                            }
                            notifyDataChange();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 设置帖子详情
     * @param forumPost 帖子实体
     */
    private void initPostDetail(ShopWishVo forumPost) {
        // Fills the header from the wish; a null wish leaves every header view untouched.
        if (forumPost != null) {
            imageLoader.displayImage("http://203.0.113.10/" + forumPost.getUserAvatar(), civUserHeadImg, BaseApplication.options);
            tvUserNickAndVipLevel.setText(forumPost.getUserNick());
            tvPostReleaseTime.setText(forumPost.getCreateTime());
            tv_post_detail_title.setText(forumPost.getWishTitle());
            String postContent = forumPost.getWishContent();
            // The wish content is rendered as HTML, with inline images fetched by CImageGetter and
            // sized to the window width; empty content leaves the view's existing text as it is.
            if (!TextUtils.isEmpty(postContent)) {
                CImageGetter cImageGetter = new CImageGetter(this, tvPostDetailContent, (getWindowWidth()));
                cImageGetter.setSource(postContent);
                tvPostDetailContent.setText(Html.fromHtml(postContent, cImageGetter, null));
            }
            // Status 0 is the only open state; any other value shows the wish as finished and
            // disables the button.
            if(forumPost.getStatus() == 0){
                btn_wish_detail_complete.setEnabled(true);
                btn_wish_detail_complete.setText("未完成");
            }else {
                btn_wish_detail_complete.setEnabled(false);
                btn_wish_detail_complete.setText("已完成");
            }

            // Only the wish's author sees the complete button, because their user id equals the
            // logged-in user's id.
            if(forumPost.getUserId()==BaseApplication.user.getUserId()){
                btn_wish_detail_complete.setVisibility(View.VISIBLE);
            }else {
                btn_wish_detail_complete.setVisibility(View.GONE);
            }

            tv_wish_detail_title.setText(forumPost.getWishTitle());
            tv_wish_detail_intro.setText(forumPost.getShopName());
            tv_wish_detail_price.setText("￥："+forumPost.getShowPrice());
            Picasso.with(this).load("http://203.0.113.10/" + forumPost.getShopIcon()).into(iv_wish_detail_icon);

            // Levels 0 to 4 each map to their own badge; any other value, negative ones included,
            // falls through to person_level_t.
            if (forumPost.getUserLevel() ==0){
                setCompoundDrawables(R.drawable.person_level_zero,tvUserNickAndVipLevel);
            }else if (forumPost.getUserLevel() ==1){
                setCompoundDrawables(R.drawable.person_level_one,tvUserNickAndVipLevel);
            }else if (forumPost.getUserLevel() ==2){
                setCompoundDrawables(R.drawable.person_level_two,tvUserNickAndVipLevel);
            }else if (forumPost.getUserLevel() ==3){
                setCompoundDrawables(R.drawable.person_level_three,tvUserNickAndVipLevel);
            }else if (forumPost.getUserLevel() ==4){
                setCompoundDrawables(R.drawable.person_level_g,tvUserNickAndVipLevel);
            }else{
                setCompoundDrawables(R.drawable.person_level_t,tvUserNickAndVipLevel);
            }
            // Concatenating with an empty string makes this the String overload of setText; an int
            // argument would be looked up as a resource id.
            tvPostReplyCount.setText(""+forumPost.getReplyNum());
        }
    }

    protected void  setCompoundDrawables(int r, TextView textView) {

        Drawable drawable = getResourceDrawable(r);
        // TextView.setCompoundDrawables draws using the drawable's own bounds, so they are set to
        // its intrinsic size first; without bounds the badge would have zero size. It is placed on
        // the right side of the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_reply:
                sendPostReply();
                break;
            case R.id.civ_user_head_img:
                // Opening the author profile needs the loaded wish and a positive user id.
                if (shopWishVo != null && shopWishVo.getUserId()>0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", shopWishVo.getUserId());
                    startActivity(OtherPersonActivity.class, bundle);
                }
                break;
            case R.id.btn_wish_detail_complete:
                {
                    // Sends the mark-as-complete request for this wish and expects a String
                    // message back; the button only shows for the author and only stays enabled
                    // while the status is 0.
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("shopWish.wishId", wishId);
                    RequestAction.UPDATE_SHOP_WISH_INFO_FOROVER.parameter.setParameters(params);
                    sendPostRequest(String.class, RequestAction.UPDATE_SHOP_WISH_INFO_FOROVER);
                }
                break;

            case R.id.linear_wish_detail_shop:
                // The shop link does nothing until the detail has loaded, because the shop id
                // comes from it.
                if (shopWishVo == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("shopInfo.shopId", shopWishVo.getShopId());
                startActivity(CommodityDetailActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        super.onItemClick(parent, view, position);
        Bundle bundle = new Bundle();
        WishReplyVo forumReplyVo = null;
        // The tapped position is first used directly as an index into data, and the tapped reply
        // is passed on to the detail screen.
        try {
            currentClickPosition = position;
            forumReplyVo = (WishReplyVo) data.get(position);
            bundle.putParcelable("wishReplyVo", forumReplyVo);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // If that index is past the end of data, the handler retries one row earlier.
            currentClickPosition = position - 1;
            forumReplyVo = (WishReplyVo) data.get(position - 1);
            bundle.putParcelable("wishReplyVo", forumReplyVo);
        }finally {
            // Replies with status -1 are not opened; a null reply counts as status 0, so it does
            // not block the launch.
            if ((forumReplyVo != null ? forumReplyVo.getStatus() : 0) != -1){
                startActivityForResult(WishReplyDetailActivity.class, bundle, CODE_REPLY_DETAIL);
            }
        }
    }

    /**
     * 发表回复
     */
    private void sendPostReply() {
        String replyContent = et_post_reply_input_box.getText().toString();
        // Empty input shows a message dialog and sends nothing; otherwise a progress dialog stays
        // up until onRequestCompleted closes it.
        if (TextUtils.isEmpty(replyContent)) {
            showDialog("回复内容不能为空");
        } else {
            showDialog("正在回复中...");
            Map<String, Object> parameters = SignUtils.getParameters();
            // The reply is posted as the logged-in user under the current wish.
            parameters.put("shopWishReply.userId", BaseApplication.user.getUserId());
            parameters.put("shopWishReply.wishId", wishId);
            parameters.put("shopWishReply.replyContent", replyContent);
            RequestAction.INSERT_FORUM_REPLY_INFO.parameter.setParameters(parameters);
            sendPostRequest(String.class, RequestAction.INSERT_FORUM_REPLY_INFO);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_post_reply;
    }

    @Override
    protected void initItemData(BaseViewHolder baseHolder, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        // Binds one reply row; every visibility change below is made in every branch, because
        // recycled holders would otherwise keep the previous row's state.
        WishReplyVo forumReply = (WishReplyVo) data.get(position);
        imageLoader.displayImage("http://203.0.113.10/" + forumReply.getUserAvatar(), holder.civUserHeadImgReply, BaseApplication.options);
        holder.tvUserNickAndVipLevelReply.setText(forumReply.getUserNick());

        if (forumReply.getUserLevel() ==0){
            setCompoundDrawables(R.drawable.person_level_zero,holder.tvUserNickAndVipLevelReply);
        }else if (forumReply.getUserLevel() ==1){
            setCompoundDrawables(R.drawable.person_level_one,holder.tvUserNickAndVipLevelReply);
        }else if (forumReply.getUserLevel() ==2){
            setCompoundDrawables(R.drawable.person_level_two,holder.tvUserNickAndVipLevelReply);
        }else if (forumReply.getUserLevel() ==3){
            setCompoundDrawables(R.drawable.person_level_three,holder.tvUserNickAndVipLevelReply);
        }else if (forumReply.getUserLevel() ==4){
            setCompoundDrawables(R.drawable.person_level_g,holder.tvUserNickAndVipLevelReply);
        }else {
            setCompoundDrawables(R.drawable.person_level_t,holder.tvUserNickAndVipLevelReply);
        }

        holder.tvReplyFloor.setText("#" + forumReply.getFloorNum());
        holder.tvReplyReleaseTime.setText(forumReply.getCreateTime());
        holder.tvPostDetailContent.setText(forumReply.getReplyContent());

        // Status -1 replies are drawn in red, matching onItemClick, which refuses to open them.
        if (forumReply.getStatus()==-1){
            holder.tvPostDetailContent.setTextColor(Color.RED);
        }else {
            holder.tvPostDetailContent.setTextColor(Color.parseColor("#8C8C8C"));
        }

        List<WishReplyCommentVo> replyComments = forumReply.getShopWishReplyCommentList();
        // Up to two comments are previewed. How many are shown follows getCommentCount rather than
        // the list size, so the list must hold at least that many entries, up to two.
        if (replyComments != null) {
            int commentCount = forumReply.getCommentCount();
            if (commentCount > 0) {
                WishReplyCommentVo firstComment = replyComments.get(0);
                holder.tvFirstLzlUserName.setText(firstComment.getUserNick());
                // A nonzero parent comment id marks a reply to another comment, shown with the
                // target's nickname before the content; a top-level comment shows only a colon and
                // its content.
                if (firstComment.getParentCommentId() != 0) {
                    holder.tvFirstLzlReplyContent.setText("回复@" + firstComment.getToUserNick() + ":" + firstComment.getCommentContent());
                } else {
                    holder.tvFirstLzlReplyContent.setText(":" + firstComment.getCommentContent());
                }
                holder.llFirstLzlReply.setVisibility(View.VISIBLE);
                holder.lineReplyDividing.setVisibility(View.VISIBLE);
                if (commentCount > 1) {
                    WishReplyCommentVo secondComment = replyComments.get(1);
                    holder.tvSecondLzlUserNick.setText(secondComment.getUserNick());
                    if (secondComment.getParentCommentId() != 0) {
                        holder.tvSecondLzlReplyContent.setText("回复@" + secondComment.getToUserNick() + ":" + secondComment.getCommentContent());
                    } else {
                        holder.tvSecondLzlReplyContent.setText(":" + secondComment.getCommentContent());
                    }
                    holder.llSecondLzlReply.setVisibility(View.VISIBLE);
                    if (commentCount > 2) {
                        // The link counts the comments that are not previewed; for example,
                        // commentCount 5 shows two comments and a link for 3 more.
                        holder.tvReplyMore.setText("更多" + (commentCount - 2) + "条评论");
                        holder.tvReplyMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvReplyMore.setVisibility(View.GONE);
                    }
                } else {
                    holder.llSecondLzlReply.setVisibility(View.GONE);
                    holder.tvReplyMore.setVisibility(View.GONE);
                }
            } else {
                // A zero count hides the preview even when a list is present, the same as a null
                // list.
                hideAllComment(holder);
            }
        } else {
            hideAllComment(holder);
        }
    }

    /**
     * Hides the divider, both preview rows and the more link together, so a recycled row never
     * keeps comment views from an earlier reply.
     */
    private void hideAllComment(ViewHolder holder) {
        holder.lineReplyDividing.setVisibility(View.GONE);
        holder.llFirstLzlReply.setVisibility(View.GONE);
        holder.llSecondLzlReply.setVisibility(View.GONE);
        holder.tvReplyMore.setVisibility(View.GONE);
    }

    /**
     * Holds the views of one reply row; initItemView fills them from the item layout given by
     * getItemLayoutResId.
     */
    class ViewHolder extends BaseViewHolder {
        CircleImageView civUserHeadImgReply;
        TextView tvUserNickAndVipLevelReply;
        TextView tvReplyFloor;
        TextView tvReplyReleaseTime;
        TextView tvPostDetailContent;

        View lineReplyDividing;
        LinearLayout llFirstLzlReply;
        TextView tvFirstLzlUserName;
        TextView tvFirstLzlReplyContent;

        LinearLayout llSecondLzlReply;
        TextView tvSecondLzlUserNick;
        TextView tvSecondLzlReplyContent;
        TextView tvReplyMore;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View convertView) {
            civUserHeadImgReply = (CircleImageView)convertView.findViewById(R.id.civ_user_head_img_reply);
            tvUserNickAndVipLevelReply = (TextView)convertView.findViewById(R.id.tv_user_nick_and_vip_level_reply);
            tvReplyFloor = (TextView)convertView.findViewById(R.id.tv_reply_floor);
            tvReplyReleaseTime = (TextView)convertView.findViewById(R.id.tv_reply_release_time);
            tvPostDetailContent = (TextView)convertView.findViewById(R.id.tv_post_detail_content);

            lineReplyDividing = convertView.findViewById(R.id.line_reply_dividing);
            llFirstLzlReply = (LinearLayout)convertView.findViewById(R.id.ll_first_lzl_reply);
            tvFirstLzlUserName = (TextView)convertView.findViewById(R.id.tv_first_lzl_user_name);
            tvFirstLzlReplyContent = (TextView)convertView.findViewById(R.id.tv_first_lzl_reply_content);

            llSecondLzlReply = (LinearLayout)convertView.findViewById(R.id.ll_second_lzl_reply);
            tvSecondLzlUserNick = (TextView)convertView.findViewById(R.id.tv_second_lzl_user_nick);
            tvSecondLzlReplyContent = (TextView)convertView.findViewById(R.id.tv_second_lzl_reply_content);
            tvReplyMore = (TextView)convertView.findViewById(R.id.tv_reply_more);
        }
    }

    @Override
    public void loadMore(int lastVisibleItemPosition, int pastVisibleItemsCount) {
        super.loadMore(lastVisibleItemPosition, pastVisibleItemsCount);
        // Once the last page has been reached, scrolling only keeps load-more disabled and sends
        // no request.
        if (isMaxPage) {
            disableLoadMore("已无更多回复");
        } else {
            // The page is advanced before the request. The success handler appends it, and the
            // failure handler either marks the list as ended or steps the page back.
            currentPageNum++;
            loadPostReplies(currentReplyUrl, currentReplyAction);
        }
    }
}
