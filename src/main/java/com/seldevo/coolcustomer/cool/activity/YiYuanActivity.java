/*
 * Shows one one-yuan cloud-purchase offer: a header with the item, price, winner info and comment
 * count, a list of user comments, and a footer with an HTML description in a WebView. initData
 * wires the click listeners and fetches the offer from the server. The success callback stores the
 * returned ShopCloudVo, posts its shop info on the event bus and fills the header and list through
 * initUIData. The list holds the comments plus one placeholder object, and getItemType,
 * getItemLayoutResId and getViewHolder together pick the comment or footer layout for each
 * position. Paying opens a confirmation screen with request code 100, and returning from it
 * fetches the offer again so the join count and button state are current.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityCommentActivity;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.cloud.ShopCloudVo;
import com.seldevo.coolcustomer.bean.mall.pojo.ShopInfoPojo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * function:一元云购
 */
public class YiYuanActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * View-type codes returned by getItemType and matched in getViewHolder and getItemLayoutResId,
     * so the three switches must use the same values.
     */
    public static final int TYPE_FOOTER = 3;
    public static final int TYPE_COMMODITY_ITEM = 2;
    private TextView tvTtsCommentCount;
    private Button btnTtsWant;
    private LinearLayout linear_tts;
    private ImageView ivTtsSexImg;
    private TextView tvTtsSexTitle;
    private TextView tvTtsShopPrice;
    private TextView tvTtsSexDetail;
    /**
     * Set only when a footer holder is created in initFooterView, and read when the footer is
     * bound, so it stays null until the footer row has been inflated.
     */
    private WebView tvTtsDetail;
    /**
     * Last offer received from the server; click handlers skip their action while it is still
     * null.
     */
    private ShopCloudVo shopCloudVo;
    private ShopInfoPojo shopInfo;
    private TextView tvTtsWinningInfo;

    /**
     * Looks these views up in the activity layout; initView then reassigns the image, title and
     * detail fields from the header, so only btnTtsWant keeps its activity-layout view.
     */
    private void assignViews() {
        ivTtsSexImg = (ImageView) findViewById(R.id.iv_tts_sex_img);
        tvTtsSexTitle = (TextView) findViewById(R.id.tv_tts_sex_title);
        tvTtsSexDetail = (TextView) findViewById(R.id.tv_tts_sex_detail);
        btnTtsWant = (Button) findViewById(R.id.btn_tts_want);
        // Placeholder label, replaced with the join count once data arrives.
        btnTtsWant.setText("支付一元");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_tts);
    }

    @Override
    protected void initView() {
        // The base initView must run first because recyclerView, used below, is set up there.
        super.initView();
        assignViews();
        setTitleText("一元云购");
        bindEmptyView(recyclerView);
        // Swipe refresh is off; the data is reloaded only on start and after returning from the
        // payment screen.
        setEnableSwipeRefresh(false);

        // Inflated with the list as parent but not attached, so it can be handed to
        // setNormalHeader as a header row.
        View headerView = inflate(R.layout.layout_tts_header, recyclerView, false);
        tvTtsWinningInfo = (TextView) headerView.findViewById(R.id.tv_tts_winning_info);
        tvTtsCommentCount = (TextView) headerView.findViewById(R.id.tv_tts_comment_count);
        ivTtsSexImg = (ImageView) headerView.findViewById(R.id.iv_tts_sex_img);
        tvTtsSexTitle = (TextView) headerView.findViewById(R.id.tv_tts_sex_title);
        tvTtsSexDetail = (TextView) headerView.findViewById(R.id.tv_tts_sex_detail);
        linear_tts = (LinearLayout) headerView.findViewById(R.id.linear_tts);
        tvTtsShopPrice = (TextView) headerView.findViewById(R.id.tv_tts_shop_price);

        // The header views found above are the fields that initUIData later fills with offer data.
        setNormalHeader(headerView);
    }

    @Override
    protected boolean isEnableLoadMore() {
        // The whole offer comes in a single response, so there is no paging.
        return false;
    }

    @Override
    protected void initData() {
        // Listeners are attached here, after initView has assigned both views; the comment-more
        // button is wired separately when the footer is inflated.
        btnTtsWant.setOnClickListener(this);
        linear_tts.setOnClickListener(this);

        // Loads the offer once when the screen opens.
        getListDataFromServer();
    }

    /**
     * function:获取云购商品信息
     *
     * @return void
     */
    private void getListDataFromServer() {

        // Starts from the shared signed parameter map; the user id is added only when someone is
        // logged in, so anonymous requests carry no user field.
        Map<String, Object> params = SignUtils.getParameters();
        if (BaseApplication.user != null) {
            params.put("shopCloudUser.userId", BaseApplication.user.getUserId());
        }
        // The parameters are stored on the shared request action itself, so they must be set
        // before every send.
        RequestAction.REQUEST_SELECT_SHOP_CLOUDINFO.parameter.setParameters(params);
        sendPostRequest(ShopCloudVo.class, RequestAction.REQUEST_SELECT_SHOP_CLOUDINFO);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_SELECT_SHOP_CLOUDINFO:
                // The result content is cast to ShopCloudVo, the class passed to sendPostRequest
                // for this action.
                shopCloudVo = (ShopCloudVo) success.getResultContent();
                ShopInfoPojo shopInfo = shopCloudVo.getShopInfo();
                // Publishes the item info to event-bus subscribers before the UI is filled.
                eventBus.post(shopInfo);
                initUIData(shopCloudVo);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case REQUEST_SELECT_SHOP_CLOUDINFO:
                // On failure the empty-view state is updated through the same call that initUIData
                // uses on success.
                emptyLoadSuccess();
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case REQUEST_SELECT_SHOP_CLOUDINFO:
                // Refreshes the list after this request has finished.
                notifyDataChange();
                break;
        }
    }

    /**
     * function:初始化获取到数据显示到界面上
     *
     * @param shopCloudVo
     * @return void
     */
    private void initUIData(ShopCloudVo shopCloudVo) {
        // A null offer leaves the previous list and header unchanged.
        if (shopCloudVo != null) {
            emptyLoadSuccess();
            clearAllData();
            List<ShopCommentVo> shopCommentList = shopCloudVo.getShopCommentList();
            // Old rows are cleared first, so a refetch replaces the list; the comments come first,
            // followed by one plain Object that stands for the footer row.
            addAll(shopCommentList);
            //添加一个空元素做footviewTpye类型
            addOne(new Object());

            // Cached in the field so the comment-more click can read the shop id later.
            shopInfo = shopCloudVo.getShopInfo();

            // Both branches show the same label with the join count, for example a joinNum of 5
            // puts 5 in the text; an isJoin of 1 disables the button.
            String span = "一元云购  (已有" + shopCloudVo.getJoinNum() + "人支付)";
            if (shopCloudVo.getIsJoin() == 1) {
                btnTtsWant.setEnabled(false);
                btnTtsWant.setText(span);
            } else {
                btnTtsWant.setEnabled(true);
                btnTtsWant.setText(span);
            }

            // Header text, price, winner line and comment count all come from this response.
            tvTtsSexTitle.setText(shopInfo.getShopName());
            tvTtsSexDetail.setText(shopInfo.getShopIntr());
            String price = "￥" + shopInfo.getShowPrice();
            tvTtsShopPrice.setText(price);
            String winInfo = shopCloudVo.getCloudWinningInfo() + "获奖人" + shopCloudVo.getCloudWinningUser();
            tvTtsWinningInfo.setText(winInfo);
            String pjNum = "用户评价（" + shopInfo.getShopPjNum() + "）";
            tvTtsCommentCount.setText(pjNum);
            // The icon path from the response is appended to a fixed base address, and Picasso
            // loads the image into the header view.
            Picasso.with(this).load("http://203.0.113.1/" + shopInfo.getShopIcon()).into(ivTtsSexImg);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        // Any view type other than the two codes falls through to a comment holder.
        switch (viewType) {
            case TYPE_FOOTER:
                return new FooterViewHolder(itemView);
            case TYPE_COMMODITY_ITEM:
                return new ListViewHolder(itemView);
        }
        return new ListViewHolder(itemView);
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle is built for each click and filled only by the case that starts a screen.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_tts_want:
                // Paying needs loaded offer data; without it the click does nothing.
                if (shopCloudVo == null) {
                    break;
                }
                if (isLoginCenter()) {
                    bundle.putParcelable("shopCloudVo", shopCloudVo);
                    // Request code 100 is matched in onActivityResult to reload the offer after
                    // the confirmation screen closes.
                    startActivityForResult(YiConfirmOrderPayActivity.class, bundle, 100);
                }
                break;
            // This view is inside the footer layout; its listener is set in initFooterView.
            case R.id.btn_tts_more_comment:
                if (shopInfo != null) {
                    bundle.putInt("shopId", shopInfo.getShopId());
                    startActivity(CommodityCommentActivity.class, bundle);
                }
                break;
            case R.id.linear_tts:
                if (shopCloudVo == null) {
                    break;
                }
                // The detail screen reads the shop id under this key.
                bundle.putInt("shopInfo.shopId", shopCloudVo.getShopId());
                if (isLoginCenter()) {
                    startActivity(CommodityDetailActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The offer is reloaded for request code 100 whatever the result code is, so a cancelled
        // payment also triggers a refetch.
        switch (requestCode) {
            case 100:
                getListDataFromServer();
                break;
        }
    }

    /**
     * Holder for the trailing row; its view lookup is done in initFooterView, which also stores
     * the WebView in the activity field.
     */
    class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            initFooterView(itemView);
        }
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Comment rows show the nickname, time and text from the ShopCommentVo at this position.
        if (holder instanceof ListViewHolder) {
            ListViewHolder viewHolder = (ListViewHolder) holder;
            ShopCommentVo shopCommentVo = (ShopCommentVo) data.get(position);
            viewHolder.tvTtsItemUsernick.setText(shopCommentVo.getUserNick());
            viewHolder.tvTtsItemTime.setText(shopCommentVo.getCreateTime());

            viewHolder.tvTtsItemIntro.setText(shopCommentVo.getCommentCon());

        } else if (holder instanceof FooterViewHolder) {
            // Renders the offer's HTML description with no base URL as UTF-8 text, then turns on
            // JavaScript and sets a chrome client.
            tvTtsDetail.loadDataWithBaseURL(null, shopCloudVo.getCloudDesc(), "text/html", "utf-8", null);
            //设置WebView属性，能够执行Javascript脚本
            tvTtsDetail.getSettings().setJavaScriptEnabled(true);
            tvTtsDetail.setWebChromeClient(new WebChromeClient());
        }
    }

    //初始化FooterView界面数据
    private void initFooterView(View itemView) {
        // Stored in the activity field that the footer binding in initItemData reads.
        tvTtsDetail = (WebView) itemView.findViewById(R.id.tv_tts_detail);
        LinearLayout btn_tts_more_comment = (LinearLayout) itemView.findViewById(R.id.btn_tts_more_comment);
        btn_tts_more_comment.setOnClickListener(this);
    }


    @Override
    protected int getItemLayoutResId(int viewType) {
        // Layout ids follow the same type codes as getViewHolder, with the comment layout as the
        // default.
        switch (viewType) {
            case TYPE_FOOTER:
                return R.layout.layout_tts_footer;
            case TYPE_COMMODITY_ITEM:
                return R.layout.layout_tts_comment_item;
        }
        return R.layout.layout_tts_comment_item;
    }

    @Override
    protected int getItemType(int position) {
        // A position equal to the data size gets the footer type; every other position gets the
        // comment type.
        if (position == data.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_COMMODITY_ITEM;
        }
    }

    /**
     * Holds the views of one comment row; assignViews runs from initItemView.
     */
    class ListViewHolder extends BaseViewHolder {

        ImageView tvTtsItemStarOne;
        ImageView tvTtsItemStarTwo;
        ImageView tvTtsItemStarThree;
        ImageView tvTtsItemStarFour;
        ImageView tvTtsItemStarFives;
        TextView tvTtsItemUsernick;
        TextView tvTtsItemTime;
        TextView tvTtsItemIntro;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up all eight views in the given row view; only the nickname, time and text views
         * are filled in initItemData.
         */
        private void assignViews(View view) {

            tvTtsItemStarOne = (ImageView) view.findViewById(R.id.tv_tts_item_star_one);
            tvTtsItemStarTwo = (ImageView) view.findViewById(R.id.tv_tts_item_star_two);
            tvTtsItemStarThree = (ImageView) view.findViewById(R.id.tv_tts_item_star_three);
            tvTtsItemStarFour = (ImageView) view.findViewById(R.id.tv_tts_item_star_four);
            tvTtsItemStarFives = (ImageView) view.findViewById(R.id.tv_tts_item_star_fives);
            tvTtsItemUsernick = (TextView) view.findViewById(R.id.tv_tts_item_usernick);
            tvTtsItemTime = (TextView) view.findViewById(R.id.tv_tts_item_time);
            tvTtsItemIntro = (TextView) view.findViewById(R.id.tv_tts_item_intro);
        }


        @Override
        public void initItemView(View view) {
            assignViews(view);
        }
    }
}
