/*
 * Shows a crowdfunding product's detail screen. initView reads the product id from the launch
 * extras, wires the views and requests the crowdfunding progress. initData requests the product
 * details and registers the click handlers. onRequestSuccess fills the banner, texts, rating,
 * collect box and first comment from the ShopInfoVo reply, and sets the seek bar and percent label
 * from the CrowBeanVo reply. Reaching the second page of the ScrollViewContainer loads the
 * description into the web view once. The collect box sends add or delete requests and is reverted
 * on failure or when nobody is logged in.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityCommentActivity;
import com.seldevo.coolcustomer.activity.LookImageActivity;
import com.seldevo.coolcustomer.activity.ShoppingCartActivity;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.crow.CrowBeanVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopImgVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CommoditySpecPopupWindow;
import com.seldevo.coolcustomer.view.MyScrollView;
import com.seldevo.coolcustomer.view.MySeekBar;
import com.seldevo.coolcustomer.view.PhoneNoTextView;
import com.seldevo.coolcustomer.view.ScrollViewContainer;
import com.seldevo.coolcustomer.view.YsnowScrollView;
import com.seldevo.coolcustomer.view.YsnowWebView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrowfundingDetailActivity extends BaseActivity implements ScrollViewContainer.onLoadPageListener, View.OnClickListener {

    /**
     * Built only after product details arrive and null until then, so the cart and buy buttons do
     * nothing before loading.
     */
    private CommoditySpecPopupWindow popupWindow;
    // 是否第一次加载网页标识
    private boolean isFirstLoad = true;

    /**
     * Two-page container holding the summary scroll view and the description page; it calls
     * onLoadFirstPage and onLoadSecondPage when the page changes.
     */
    private ScrollViewContainer sv_commodity_detail_parent;

    private MyScrollView sv_commodity_detail_one;
    private YsnowScrollView sv_commodity_detail_two;

    private ConvenientBanner cbCommodityPictureCarousel;
    private TextView tvCommodityDetailName;
    private TextView tvCommodityDetailDesc;
    private TextView tvCommodityDetailPriceOld;
    private TextView tvCommodityDetailPrice;
    private TextView tvCommodityDetailSalesCount;
    private ImageView iv_commodity_detail_share;
    private TextView tv_commodity_detail_more_comment;
    private TextView tv_commodity_detail_comment_num;
    private TextView tv_commodity_zhpf;
    private RatingBar rtb_commodity_zhpj;

    private Button btn_commodity_add_shopping_cart;
    private Button btn_commodity_purchase_immediately;

    private LinearLayout ll_commodity_detail_bottom;
    private TextView tv_commodity_detail_shopping_cart;
    private CheckBox cb_commodity_detail_collect;
    private LinearLayout ll_commodity_detail_collect;

    /**
     * Set from the GET_COMMODITY_DETAILS reply and null until then; onClick checks it before
     * opening comments or the spec popup.
     */
    private ShopInfoVo shopInfo;

    private RatingBar rtb_commodity_comment_score;
    private PhoneNoTextView tv_comment_userNick;
    private TextView tv_comment_time;
    private TextView tv_comment_content;
    private LinearLayout ll_commodity_detail_first_comment;

    private YsnowWebView wv_commodity_detail_imgAndTxt;

    //回到顶部图片
    private ImageView iv_commodity_detail_to_top;

    /**
     * Read from the launch extras under key shopInfo.shopId, defaulting to 0, and sent with every
     * request this screen makes, including the collect requests and the description URL.
     */
    private int commodityId;

    private ImageView iv_crow_detail_icon;
    private MySeekBar mSb_crow;
    private TextView tv_crow_detail_percent;
    private CrowBeanVo crowBeanVo;

    /**
     * Banner image URLs in the server's list order, handed to the image viewer so a tapped page
     * opens at its own index.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /*
     * (non-Javadoc)
     *
     * @see com.seldevo.coolcustomer.view.ScrollViewContainer.onLoadPageListener#
     * onLoadFirstPage()
     */
    @Override
    public void onLoadFirstPage() {
        // Back on the first page there is nothing above to return to, so the back-to-top button is
        // hidden.
        iv_commodity_detail_to_top.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.seldevo.coolcustomer.view.ScrollViewContainer.onLoadPageListener#
     * onLoadSecondPage()
     */
    @Override
    public void onLoadSecondPage() {
        // The description is fetched only on the first arrival at the second page; later arrivals
        // keep the page already loaded in the web view.
        if (isFirstLoad) {
            // Signed query made of the base parameters from SignUtils plus the shop id, appended
            // to the URL by createEncryptionParam.
            Map<String, Object> map = SignUtils.getParameters();
            map.put("shopInfo.shopId", commodityId);
            wv_commodity_detail_imgAndTxt.loadUrl("http://203.0.113.10/shop/site/shop/shopinfo/selectShopDesc.action" + SignUtils.createEncryptionParam(map));
            isFirstLoad = false;
        }
        // Shown on every arrival at the second page and hidden again by onLoadFirstPage.
        iv_commodity_detail_to_top.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoving(MotionEvent ev) {
    }

    @Override
    public void onCancel(MotionEvent ev) {
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click; only the branches that start another activity fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_commodity_detail_more_comment:
                if (shopInfo != null) {
                    bundle.putInt("shopId", shopInfo.getShopId());
                    startActivity(CommodityCommentActivity.class, bundle);
                }
                break;
            case R.id.tv_commodity_detail_shopping_cart:
                bundle.putInt("shopping_cart_title_mode", 1);
                startActivity(ShoppingCartActivity.class, bundle);
                break;
            case R.id.cb_commodity_detail_collect:
                handleCommodityCollect();
                break;
            case R.id.btn_commodity_add_shopping_cart:
                if (shopInfo != null) {
                    // The popup exists only after details have loaded. The last argument, 1 here
                    // and 0 for buy-now, is the only difference between the two buttons.
                    if (popupWindow != null)
                        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, getWindowHeight(), 1);
                }
                break;
            case R.id.btn_commodity_purchase_immediately:
                if (shopInfo != null) {
                    if (popupWindow != null)
                        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, getWindowHeight(), 0);
                }
                break;
            case R.id.iv_commodity_detail_to_top:
                // Scrolls the container back to its first page; onLoadFirstPage then hides this
                // button.
                sv_commodity_detail_parent.toTop();
                break;
            default:
                break;
        }
    }

    /**
     * 处理商品详情收藏按钮的点击事件
     */
    private void handleCommodityCollect() {
        // A CheckBox toggles itself before its click listener runs, so the new state decides the
        // request: unchecked sends a delete, checked sends an add.
        if (isLogin()) {
            Map<String, Object> map = SignUtils.getParameters();
            map.put("shopCollection.userId", BaseApplication.user.getUserId());
            map.put("shopCollection.shopId", commodityId);
            if (!cb_commodity_detail_collect.isChecked()) {
                // The shared request action's parameters are replaced before each send, so they
                // must be set right before sendPostRequest.
                RequestAction.DEL_COMMODITY_COLLECT.parameter.setParameters(map);
                sendPostRequest(String.class, RequestAction.DEL_COMMODITY_COLLECT);
            } else {
                RequestAction.ADD_COMMODITY_COLLECT.parameter.setParameters(map);
                sendPostRequest(String.class, RequestAction.ADD_COMMODITY_COLLECT);
            }
        } else {
            // Not logged in: undo the toggle the click already made, so the box keeps showing the
            // last known state.
            cb_commodity_detail_collect.setChecked(!cb_commodity_detail_collect.isChecked());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_crow_detail);
    }

    @Override
    protected void initView() {
        commodityId = getInt("shopInfo.shopId", 0);
        sv_commodity_detail_parent = (ScrollViewContainer) findViewById(R.id.sv_commodity_detail_parent);
        sv_commodity_detail_one = (MyScrollView) findViewById(R.id.sv_commodity_detail_one);
        sv_commodity_detail_two = (YsnowScrollView) findViewById(R.id.sv_commodity_detail_two);

        // Both listeners return false, so neither scroll view consumes drag events.
        sv_commodity_detail_one.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

        sv_commodity_detail_two.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        cbCommodityPictureCarousel = (ConvenientBanner) findViewById(R.id.cb_commodity_picture_carousel);
        tvCommodityDetailName = (TextView) findViewById(R.id.tv_commodity_detail_name);
        tvCommodityDetailPrice = (TextView) findViewById(R.id.tv_commodity_detail_price);
        tvCommodityDetailPriceOld = (TextView) findViewById(R.id.tv_commodity_detail_price_old);
        tvCommodityDetailSalesCount = (TextView) findViewById(R.id.tv_commodity_detail_sales_count);
        tvCommodityDetailDesc = (TextView) findViewById(R.id.tv_commodity_detail_desc);
        tv_commodity_detail_more_comment = (TextView) findViewById(R.id.tv_commodity_detail_more_comment);
        tv_commodity_detail_comment_num = (TextView) findViewById(R.id.tv_commodity_detail_comment_num);
        tv_commodity_zhpf = (TextView) findViewById(R.id.tv_commodity_zhpf);
        iv_commodity_detail_share = (ImageView) findViewById(R.id.iv_commodity_detail_share);
        rtb_commodity_zhpj = (RatingBar) findViewById(R.id.rtb_commodity_zhpj);

        btn_commodity_add_shopping_cart = (Button) this.findViewById(R.id.btn_commodity_add_shopping_cart);
        btn_commodity_purchase_immediately = (Button) this.findViewById(R.id.btn_commodity_purchase_immediately);

        ll_commodity_detail_bottom = (LinearLayout) findViewById(R.id.ll_commodity_detail_bottom);
        tv_commodity_detail_shopping_cart = (TextView) findViewById(R.id.tv_commodity_detail_shopping_cart);
        ll_commodity_detail_collect = (LinearLayout) findViewById(R.id.ll_commodity_detail_collect);
        cb_commodity_detail_collect = (CheckBox) findViewById(R.id.cb_commodity_detail_collect);

        iv_crow_detail_icon = (ImageView) findViewById(R.id.iv_crow_detail_icon);
        mSb_crow = (MySeekBar) findViewById(R.id.mSb_crow);
        tv_crow_detail_percent = (TextView) findViewById(R.id.tv_crow_detail_percent);

        ll_commodity_detail_first_comment = (LinearLayout) findViewById(R.id.ll_commodity_detail_first_comment);
        rtb_commodity_comment_score = (RatingBar) findViewById(R.id.rtb_commodity_comment_score);
        tv_comment_userNick = (PhoneNoTextView) findViewById(R.id.tv_comment_userNick);
        tv_comment_time = (TextView) findViewById(R.id.tv_comment_time);
        tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);

        wv_commodity_detail_imgAndTxt = (YsnowWebView) findViewById(R.id.wv_commodity_detail_imgAndTxt);

        iv_commodity_detail_to_top = (ImageView) findViewById(R.id.iv_commodity_detail_to_top);


        // outMetrics and root used in this class are inherited from BaseActivity.
        sv_commodity_detail_parent.setOutMetrics(outMetrics);
        sv_commodity_detail_parent.setLl_commodity_detail_bottom(ll_commodity_detail_bottom);
        // 启用支持Javascript
        WebSettings settings = wv_commodity_detail_imgAndTxt.getSettings();
        // JavaScript is enabled so the description page's scripts run, including opening windows
        // without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //商品原价加删除线
        tvCommodityDetailPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        sv_commodity_detail_parent.setOnLoadSecondPageListener(this);
        // Ties the first page to the base class's empty-view states, which requestCommodityDetails
        // and the reply handlers switch between.
        bindEmptyView(sv_commodity_detail_one);
        // Its reply only sets the seek bar and percent label, so it does not depend on the details
        // reply.
        getShopZhongChouInfo();
    }

    /**
     * Requests this product's crowdfunding data; the CrowBeanVo reply is handled under
     * GET_SHOP_ZHONGCHOU_INFO and a failure is ignored.
     */
    private void getShopZhongChouInfo() {
        Map<String, Object> map = SignUtils.getParameters();
        map.put("shopInfo.shopId", commodityId);
        RequestAction.GET_SHOP_ZHONGCHOU_INFO.parameter.setParameters(map);
        sendPostRequest(CrowBeanVo.class, RequestAction.GET_SHOP_ZHONGCHOU_INFO);
    }

    @Override
    protected void initData() {
        // Sends the details request and then registers this activity as the listener for the
        // clickable views.
        requestCommodityDetails();
        tv_commodity_detail_more_comment.setOnClickListener(this);
        btn_commodity_add_shopping_cart.setOnClickListener(this);
        btn_commodity_purchase_immediately.setOnClickListener(this);
        tv_commodity_detail_shopping_cart.setOnClickListener(this);
        cb_commodity_detail_collect.setOnClickListener(this);
        iv_commodity_detail_to_top.setOnClickListener(this);
        iv_commodity_detail_share.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        // Each reply is routed by its request action; actions without a case are ignored.
        switch (success.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                emptyLoadSuccess();
                // Kept in the field so onClick can check it before opening comments or the popup.
                shopInfo = (ShopInfoVo) success.getResultContent();
                loadCommodityDetails(shopInfo);
                break;
            case ADD_COMMODITY_COLLECT:
                showToast((String) success.getResultContent());
                // The server confirmed the change, so the box is set to match, and RESULT_OK tells
                // the calling screen that the collection changed.
                cb_commodity_detail_collect.setChecked(true);
                setResult(Activity.RESULT_OK);
                break;
            case DEL_COMMODITY_COLLECT:
                showToast((String) success.getResultContent());
                cb_commodity_detail_collect.setChecked(false);
                setResult(Activity.RESULT_OK);
                break;
            case GET_SHOP_ZHONGCHOU_INFO:
                crowBeanVo = (CrowBeanVo) success.getResultContent();
                // intValue drops any fraction for the bar, while the label prints the full value
                // followed by %.
                mSb_crow.setProgress(crowBeanVo.getProgress().intValue());
                tv_crow_detail_percent.setText(crowBeanVo.getProgress() + "%");
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // Failures of the crowdfunding request have no case here and leave the bar unchanged.
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                // Registers the method named reLoad as the retry action before the error view with
                // its retry label is shown.
                clickReloadButton(this, "reLoad");
                emptyLoadFailure(failure.getMessage(), "请重试");
                showToast(failure.getMessage());
                break;
            case ADD_COMMODITY_COLLECT:
                showToast(failure.getMessage());
                // The add was sent because the box had become checked, so a failure puts it back
                // to unchecked.
                cb_commodity_detail_collect.setChecked(false);
                break;
            case DEL_COMMODITY_COLLECT:
                showToast(failure.getMessage());
                // The delete was sent because the box had become unchecked, so a failure puts it
                // back to checked.
                cb_commodity_detail_collect.setChecked(true);
                break;
        }
    }

    /**
     * 请求商品详情
     */
    @Override
    public void reLoad() {
        // Retry entry point: repeats the same details request, with the loading state shown again.
        requestCommodityDetails();
    }

    /**
     * 请求商品详情信息
     */
    private void requestCommodityDetails() {
        // Shows the loading state first; the success or failure handler replaces it.
        emptyLoading();
        Map<String, Object> map = SignUtils.getParameters();
        map.put("shopInfo.shopId", commodityId);
        // The user id is added only when someone is logged in, so guests can still load the
        // details.
        if (BaseApplication.user != null) {
            map.put("shopInfo.userId", BaseApplication.user.getUserId());
        }
        RequestAction.GET_COMMODITY_DETAILS.parameter.setParameters(map);
        sendPostRequest(ShopInfoVo.class, RequestAction.GET_COMMODITY_DETAILS);
    }

    /**
     * 加载商品详情信息
     *
     * @param shopInfo
     */
    private void loadCommodityDetails(ShopInfoVo shopInfo) {
        if (shopInfo != null) {
            // A new popup is built from each successful details reply, so the buttons use the
            // latest shopInfo.
            popupWindow = new CommoditySpecPopupWindow(this, shopInfo);
            List<ShopImgVo> shopImgList = shopInfo.getShopImgList();
            // The shop icon goes to the crowdfunding header image through Picasso, separately from
            // the banner.
            Picasso.with(this).load(shopInfo.getShopIcon()).into(iv_crow_detail_icon);
            if (shopImgList != null) {
                // URLs are collected in list order, so index n in imageUrls matches banner page n.
                for (ShopImgVo shopImg : shopImgList) {
                    imageUrls.add(shopImg.getImgUrl());
                }
                cbCommodityPictureCarousel.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new CommodityImageViewHolder();
                    }
                }, shopImgList)
                        .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected})
                        .setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer);
            }
            tvCommodityDetailName.setText(shopInfo.getShopName());
            tvCommodityDetailDesc.setText(shopInfo.getShopIntr());
            // The strike-through for this view is set in initView; appending "" turns the value
            // into text.
            tvCommodityDetailPriceOld.setText(shopInfo.getDelPrice() + "");
            tvCommodityDetailPrice.setText("￥" + shopInfo.getShowPrice());
            tvCommodityDetailSalesCount.setText(shopInfo.getShopSaleNum() + "人已购买");
            tv_commodity_detail_comment_num.setText("(" + shopInfo.getShopPjNum() + "人)");
            rtb_commodity_zhpj.setRating(shopInfo.getShopZhPj());
            tv_commodity_zhpf.setText("综合评分:" + shopInfo.getShopZhPj());
            // An isCollection of 0 leaves the box unchecked; any other value checks it.
            if (shopInfo.getIsCollection() == 0) {
                cb_commodity_detail_collect.setChecked(false);
            } else {
                cb_commodity_detail_collect.setChecked(true);
            }
            // 一条评论
            loadFirstComment(shopInfo.getShopCommentList());
        }

    }

    /**
     * 加载第一条评论
     *
     * @param commodityCommentList
     */
    private void loadFirstComment(List<ShopCommentVo> commodityCommentList) {

        // With no comments, the comment row's child views are removed and replaced by a single
        // 16sp hint text.
        if (commodityCommentList == null || commodityCommentList.isEmpty()) {
            ll_commodity_detail_first_comment.removeAllViews();
            TextView hint = new TextView(this);
            hint.setText("暂无评论");
            hint.setTextSize(16);
            ll_commodity_detail_first_comment.addView(hint);
        } else {
            // Only the first comment is shown; the rest are reached through the more-comments
            // link.
            ShopCommentVo shopCommentVo = commodityCommentList.get(0);
            rtb_commodity_comment_score.setRating(shopCommentVo.getCommentLv());
            tv_comment_userNick.setText(shopCommentVo.getUserName());
            tv_comment_time.setText(shopCommentVo.getCreateTime());
            tv_comment_content.setText(shopCommentVo.getCommentCon());
        }
    }

    /******************************
     * 商品图片内部类
     ******************************/
    class CommodityImageViewHolder implements CBPageAdapter.Holder<ShopImgVo> {
        /**
         * Banner page holder: createView builds one stretched ImageView and keeps it here, so
         * UpdateUI can fill it and bind the click for that page.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, ShopImgVo data) {
            // Loaded with the inherited imageLoader and the application-wide options rather than
            // Picasso.
            imageLoader.displayImage(data.getImgUrl(), imageView, BaseApplication.options);
            // A new listener on each bind captures this page's position.
            imageView.setOnClickListener(new ImageClickListener(position));
        }

        class ImageClickListener implements View.OnClickListener {

            private int position;

            public ImageClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes every banner URL plus the tapped index, so the viewer opens on the tapped
                // image.
                bundle.putStringArrayList("imgUrls", imageUrls);
                bundle.putInt("imgPosition", position);
                startActivity(LookImageActivity.class, bundle);
            }
        }
    }
}
