/*
 * Shows one timed promotion screen: a header with the shop's name, intro, price, icon, winner text
 * and comment count, then a list of shop comments, then a footer that renders the promotion's HTML
 * description in a WebView. initData sends the info request, onRequestSuccess stores the result in
 * shopTTSPojo, and initUIData fills the header, the list and the want button. Tapping the want
 * button posts a second request. On its success or failure the info request is sent again, so the
 * button state and count come back from the server. shopTTSPojo and shopInfo stay null until the
 * first info response, and the click handlers check them before use.
 */
package com.seldevo.coolcustomer.cool.activity;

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
import com.seldevo.coolcustomer.bean.mall.pojo.ShopInfoPojo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.coolcustomer.bean.tts.ShopTTSPojo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class TTSActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * View types returned by getItemType. Comment rows use TYPE_COMMODITY_ITEM and the trailing
     * row uses TYPE_FOOTER, and getViewHolder and getItemLayoutResId branch on the same values.
     */
    public static final int TYPE_COMMODITY_ITEM = 2;
    public static final int TYPE_FOOTER = 3;
    private TextView tvTtsWinningInfo;
    private TextView tvTtsCommentCount;
    private ImageView ivTtsSexImg;
    private TextView tvTtsSexTitle;
    private TextView tvTtsSexDetail;
    private WebView tvTtsDetail;
    private Button btnTtsWant;
    private LinearLayout btn_tts_more_comment;
    private LinearLayout linear_tts;
    private TextView tvTtsShopPrice;
    /**
     * Both are replaced on every successful info response and are null before the first one.
     */
    private ShopInfoPojo shopInfo;
    private ShopTTSPojo shopTTSPojo;

    /**
     * Only the want button is in the activity layout. The other header views are found in initView
     * from the inflated header, and the footer views later in initFooterView.
     */
    private void assignViews() {
        btnTtsWant = (Button) findViewById(R.id.btn_tts_want);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_tts);
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        bindEmptyView(recyclerView);
        setEnableSwipeRefresh(false);
        // The header is inflated against recyclerView without attaching it and is then given to
        // setNormalHeader. Its views are looked up first because initUIData writes to these
        // fields.
        View headerView = inflate(R.layout.layout_tts_header, recyclerView, false);
        tvTtsWinningInfo = (TextView) headerView.findViewById(R.id.tv_tts_winning_info);
        tvTtsCommentCount = (TextView) headerView.findViewById(R.id.tv_tts_comment_count);
        ivTtsSexImg = (ImageView) headerView.findViewById(R.id.iv_tts_sex_img);
        tvTtsSexTitle = (TextView) headerView.findViewById(R.id.tv_tts_sex_title);
        tvTtsSexDetail = (TextView) headerView.findViewById(R.id.tv_tts_sex_detail);
        linear_tts = (LinearLayout) headerView.findViewById(R.id.linear_tts);
        tvTtsShopPrice = (TextView) headerView.findViewById(R.id.tv_tts_shop_price);
        setNormalHeader(headerView);

    }

    @Override
    protected boolean isEnableLoadMore() {
        // The info request sends no page parameter, so load-more is switched off.
        return false;
    }

    @Override
    protected void initData() {
        btnTtsWant.setOnClickListener(this);
        linear_tts.setOnClickListener(this);
        getListDataFromServer();
    }

    private void getListDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        // The user id is added only when a user is logged in; otherwise only the signed base
        // parameters are sent.
        if (BaseApplication.user != null) {
            params.put("shopTTSUser.userId", BaseApplication.user.getUserId());
        }
        // The parameters are stored on the shared RequestAction constant, so they must be set
        // right before each sendPostRequest for that action.
        RequestAction.REQUEST_SELECT_SHOP_TTSINFO.parameter.setParameters(params);
        sendPostRequest(ShopTTSPojo.class, RequestAction.REQUEST_SELECT_SHOP_TTSINFO);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_SELECT_SHOP_TTSINFO:
                shopTTSPojo = (ShopTTSPojo) success.getResultContent();
                initUIData(shopTTSPojo);
                break;
            // The want request succeeded. The button is disabled and relabelled at once with the
            // join count from the last info response, then the info request is resent so
            // initUIData replaces the label with the server's current count.
            case REQUEST_SELECT_SHOP_TTSINFO_AA:
                showToast((String) success.getResultContent());
                btnTtsWant.setEnabled(false);
                String joinNum = "已想要  " + "(已有" + shopTTSPojo.getJoinNum() + "人想要)";
                btnTtsWant.setText(joinNum);
                getListDataFromServer();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case REQUEST_SELECT_SHOP_TTSINFO:
                // A failed info load goes to emptyLoadSuccess, so no retry prompt is shown here.
                emptyLoadSuccess();
                break;
            case REQUEST_SELECT_SHOP_TTSINFO_AA:
                showToast(failure.getMessage());
                // After a failed want request the info is reloaded so the button matches the
                // server's state again.
                getListDataFromServer();

                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case REQUEST_SELECT_SHOP_TTSINFO:
                // Only the info request triggers notifyDataChange. The want request changes no
                // list data itself; its follow-up info request does.
                notifyDataChange();
                break;
        }
    }

    private void initUIData(ShopTTSPojo ttsPojo) {
        // A null result leaves every view and the list as they were.
        if (ttsPojo != null) {
            emptyLoadSuccess();
            // The list is rebuilt each time: the comments first, then one placeholder Object, so
            // the list holds one entry beyond the comments for the footer row.
            clearAllData();
            List<ShopCommentVo> shopCommentList = ttsPojo.getShopCommentList();
            addAll(shopCommentList);
            addOne(new Object());
            shopInfo = ttsPojo.getShopInfo();
            // An isWant of 1 means the user already asked; any other value enables the button.
            // Example: joinNum 12 and isWant 0 give the enabled label "我想要  (已有12人想要)".
            if (ttsPojo.getIsWant() == 1) {
                btnTtsWant.setEnabled(false);
                btnTtsWant.setText("已想要  " + "(已有" + ttsPojo.getJoinNum() + "人想要)");
            } else {
                btnTtsWant.setEnabled(true);
                btnTtsWant.setText("我想要  " + "(已有" + ttsPojo.getJoinNum() + "人想要)");
            }
            // shopInfo from the response is used without a null check, so the header expects it to
            // be present.
            tvTtsSexTitle.setText(shopInfo.getShopName());
            tvTtsSexDetail.setText(shopInfo.getShopIntr());
            tvTtsShopPrice.setText("￥" + shopInfo.getShowPrice());
            tvTtsWinningInfo.setText("" + ttsPojo.getTtsWinningInfo() + "获奖人" + ttsPojo.getTtsWinningUser());
            tvTtsCommentCount.setText("用户评价（" + shopInfo.getShopPjNum() + "）");
            // The icon field holds a path that is appended to a fixed host prefix before Picasso
            // loads it into the header image.
            Picasso.with(this).load("http://203.0.113.10/" + shopInfo.getShopIcon()).into(ivTtsSexImg);


        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return type == TYPE_FOOTER ? new FooterViewHolder(itemView) : new ListViewHolder(itemView);
    }

    @Override
    protected int getItemType(int position) {
        // A position equal to data.size() becomes the footer; every other position is a comment
        // row.
        return (position == data.size()) ? TYPE_FOOTER : TYPE_COMMODITY_ITEM;
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return type == TYPE_FOOTER ? R.layout.layout_tts_footer : R.layout.layout_tts_comment_item;
    }

    private View footerView;

    /**
     * Called from FooterViewHolder.initItemView. It keeps the footer's WebView in tvTtsDetail for
     * initItemData to load, and it routes the more-comments link to this activity's onClick.
     */
    private void initFooterView(View itemView) {
        footerView = itemView;
        tvTtsDetail = (WebView) footerView.findViewById(R.id.tv_tts_detail);
        btn_tts_more_comment = (LinearLayout) footerView.findViewById(R.id.btn_tts_more_comment);
        btn_tts_more_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Bundle serves every branch, and only the two navigation branches fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_tts_want:
                // isLoginCenter is checked before BaseApplication.user is read. shopTTSPojo must
                // already be loaded to supply ttsId. The response is read as a String and shown as
                // a toast.
                if (isLoginCenter() && shopTTSPojo != null) {
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("shopTTSUser.userId", BaseApplication.user.getUserId());
                    params.put("shopTTSUser.ttsId", shopTTSPojo.getTtsId());
                    RequestAction.REQUEST_SELECT_SHOP_TTSINFO_AA.parameter.setParameters(params);
                    sendPostRequest(String.class, RequestAction.REQUEST_SELECT_SHOP_TTSINFO_AA);
                }
                break;
            case R.id.btn_tts_more_comment:
                if (shopInfo != null) {
                    // The comment screen gets the shop id under "shopId", while the detail screen
                    // below uses "shopInfo.shopId"; each key must match what its target activity
                    // reads.
                    bundle.putInt("shopId", shopInfo.getShopId());
                    startActivity(CommodityCommentActivity.class, bundle);
                }
                break;
            case R.id.linear_tts:
                if (shopTTSPojo != null && isLoginCenter()) {
                    bundle.putInt("shopInfo.shopId", shopTTSPojo.getShopId());
                    startActivity(CommodityDetailActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Comment rows take the ShopCommentVo at the same position in data; only nick, time and
        // text are set.
        if (holder instanceof ListViewHolder) {
            ListViewHolder viewHolder = (ListViewHolder) holder;
            ShopCommentVo shopCommentVo = (ShopCommentVo) data.get(position);
            viewHolder.tvTtsItemUsernick.setText(shopCommentVo.getUserNick());
            viewHolder.tvTtsItemTime.setText(shopCommentVo.getCreateTime());
            viewHolder.tvTtsItemIntro.setText(shopCommentVo.getCommentCon());
        } else if (holder instanceof FooterViewHolder) {
            // The description is loaded as an HTML string in UTF-8 with a null base URL. It reads
            // shopTTSPojo, so the footer relies on an info response having arrived.
            tvTtsDetail.loadDataWithBaseURL(null, shopTTSPojo.getTtsDesc(), "text/html", "utf-8", null);
            //支持javascript
            tvTtsDetail.getSettings().setJavaScriptEnabled(true);
            tvTtsDetail.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * Holder for one comment row; its views are looked up once in initItemView.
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

        @Override
        public void initItemView(View view) {
            assignViews(view);
        }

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

    }

    /**
     * Holder for the footer row. It delegates to initFooterView so the activity's footer fields
     * point at this row's views.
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
}
