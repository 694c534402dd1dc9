/*
 * Shows one product's details and handles its cart, purchase, share, favorite and comment actions.
 * initView reads the product id from the extras and binds the views, and initData posts a signed
 * detail request for that id. A successful reply fills the text, the rating, the image banner, the
 * first comment and the spec popup. Scrolling to the container's second page loads the description
 * web page once, using the isFirstLoad flag. Taps on the favorite box post an add or delete
 * request, and a failed request puts the box back as it was. All clicks go through one onClick
 * switch.
 */
package com.seldevo.coolcustomer.activity;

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
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopImgVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CommoditySpecPopupWindow;
import com.seldevo.coolcustomer.view.MyScrollView;
import com.seldevo.coolcustomer.view.PhoneNoTextView;
import com.seldevo.coolcustomer.view.ScrollViewContainer;
import com.seldevo.coolcustomer.view.YsnowScrollView;
import com.seldevo.coolcustomer.view.YsnowWebView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 */
public class CommodityDetailActivity extends BaseActivity implements ScrollViewContainer.onLoadPageListener, View.OnClickListener {

    /**
     * Holds the two scroll pages. It calls back onLoadFirstPage and onLoadSecondPage when the user
     * moves between them, and it gets the screen metrics and the bottom bar in initView.
     */
    private ScrollViewContainer sv_commodity_detail_parent;//第一个大的父类scrollView

    private ConvenientBanner cbCommodityPictureCarousel;//商品图片轮播
    private TextView tvCommodityDetailName;//商品名称
    private TextView tvCommodityDetailPrice;//商品价格
    private TextView tvCommodityDetailPriceOld;//商品原价
    private TextView tvCommodityDetailSalesCount;//商品已购买数量
    private TextView tvCommodityDetailDesc;//商品描述（介绍）
    private TextView tv_commodity_detail_more_comment;//商品更多评价
    private TextView tv_commodity_detail_comment_num;

    private ImageView iv_commodity_detail_share;
    private RatingBar rtb_commodity_zhpj;//商品综合评价
    private Button btn_commodity_add_shopping_cart;
    private Button btn_commodity_purchase_immediately;

    private LinearLayout ll_commodity_detail_bottom;
    private TextView tv_commodity_detail_shopping_cart;
    private LinearLayout ll_commodity_detail_collect;
    private CheckBox cb_commodity_detail_collect;

    private LinearLayout ll_commodity_detail_first_comment;//商品第一条评论
    private RatingBar rtb_commodity_comment_score;//商品第一条评价分数
    private PhoneNoTextView tv_comment_userNick;
    private TextView tv_comment_time;
    private TextView tv_comment_content;

    private YsnowWebView wv_commodity_detail_imgAndTxt;

    /**
     * Stays null until the detail request succeeds, which is why the share, comment and popup
     * clicks check it first.
     */
    private ShopInfoVo shopInfo;
    /**
     * Built again on each successful detail load, and null before the first one.
     */
    private CommoditySpecPopupWindow popupWindow;

    private ImageView iv_commodity_detail_to_top;

    /**
     * Read from the extras, with 0 when the key is absent. It serves as the shop id for the
     * detail, favorite and description requests.
     */
    private int commodityId;
    /**
     * Ensures the description page is requested only the first time the second page is reached;
     * nothing sets it back to true.
     */
    private boolean isFirstLoad = true;

    /**
     * Filled in the order of the shop image list, so a banner position indexes the same image in
     * the viewer.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView tv_commodity_zhpf;
    private ImageView iv_commodity_detail_img;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_detail);
    }

    @Override
    public void onLoadFirstPage() {
        // The back-to-top button is only useful on the second page, so it is hidden here.
        iv_commodity_detail_to_top.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSecondPage() {
        if (isFirstLoad) {
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("shopInfo.shopId", commodityId);
            // The URL is the fixed base plus the encrypted form of the signed parameters, which
            // carry the product id.
            wv_commodity_detail_imgAndTxt.loadUrl("http://203.0.113.10/exampleShop/site/shop/shopinfo/selectShopDesc.action" + SignUtils.createEncryptionParam(parameters));
            isFirstLoad = false;
        }
        // Shown on every arrival at the second page, not only on the first load.
        iv_commodity_detail_to_top.setVisibility(View.VISIBLE);
    }

    /**
     * Required by the page listener; this screen does not react to the touch moving or being
     * cancelled.
     */
    @Override
    public void onMoving(MotionEvent motionEvent) {

    }

    @Override
    public void onCancel(MotionEvent motionEvent) {

    }

    @Override
    public void onClick(View v) {
        // One bundle is created per click, and only the navigation cases fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_commodity_detail_share:
                if (shopInfo != null) {
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("shopInfo.shopId", shopInfo.getShopId());
                    // The share carries the name, icon and intro, plus a share link signed with
                    // the shop id.
                    umengUtils.setShareContent(shopInfo.getShopName(), shopInfo.getShopIcon(), shopInfo.getShopIntr(), "http://203.0.113.10/exampleShop/site/shop/shopinfo/shopShare.action" + SignUtils.createEncryptionParam(params));
                    umengUtils.doShareNotWeiBo();
                }
                break;
            case R.id.tv_commodity_detail_more_comment:
                if (shopInfo != null) {
                    bundle.putInt("shopId", shopInfo.getShopId());
                    startActivity(CommodityCommentActivity.class, bundle);
                }
                break;
            case R.id.tv_commodity_detail_shopping_cart://购物车
                bundle.putInt("shopping_cart_title_mode", 1);//1，购物车
                startActivity(ShoppingCartActivity.class, bundle);
                break;
            case R.id.cb_commodity_detail_collect://点击收藏
                // The checkbox has already toggled by the time the click arrives, so the handler
                // reads the new state.
                handleCommodityCollect();
                break;
            case R.id.btn_commodity_add_shopping_cart://加入购物车
                // The last argument is 1 here and 0 for buy-now; that value is the only difference
                // between the two buttons.
                if (shopInfo != null && popupWindow != null)
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, getWindowHeight(), 1);//第三个参数设置显示的x轴坐标，第四个是y轴坐标
                break;
            case R.id.btn_commodity_purchase_immediately://立刻购买
                if (shopInfo != null && popupWindow != null)
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, getWindowHeight(), 0);//第三个参数设置显示的x轴坐标，第四个是y轴坐标
                break;
            case R.id.iv_commodity_detail_to_top:
                sv_commodity_detail_parent.toTop();//滚动到顶部
                break;
        }
    }

    //点击收藏事件
    private void handleCommodityCollect() {
        if (isLogin()) {
            Map<String, Object> params = SignUtils.getParameters();
            params.put("shopCollection.userId", BaseApplication.user.getUserId());
            params.put("shopCollection.shopId", commodityId);
            if (!cb_commodity_detail_collect.isChecked()) {//取消收藏
                // The parameters are stored on the shared action's parameter object, so they must
                // be set just before sendPostRequest reads them.
                RequestAction.DEL_COMMODITY_COLLECT.parameter.setParameters(params);
                sendPostRequest(String.class, RequestAction.DEL_COMMODITY_COLLECT);
            } else {//添加收藏
                RequestAction.ADD_COMMODITY_COLLECT.parameter.setParameters(params);
                sendPostRequest(String.class, RequestAction.ADD_COMMODITY_COLLECT);
            }
        } else {
            cb_commodity_detail_collect.setChecked(!cb_commodity_detail_collect.isChecked());
        }
    }

    @Override
    protected void initView() {
        commodityId = getInt("shopInfo.shopId", 0);
        setTitleText(getResourceString(R.string.title_activity_commodity_detail));
        sv_commodity_detail_parent = (ScrollViewContainer) findViewById(R.id.sv_commodity_detail_parent);
        MyScrollView sv_commodity_detail_one = (MyScrollView) findViewById(R.id.sv_commodity_detail_one);
        YsnowScrollView sv_commodity_detail_two = (YsnowScrollView) findViewById(R.id.sv_commodity_detail_two);
        iv_commodity_detail_img = (ImageView) findViewById(R.id.iv_commodity_detail_img);

        // Both listeners return false, so neither scroll view handles drag-and-drop events.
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
        btn_commodity_add_shopping_cart = (Button) findViewById(R.id.btn_commodity_add_shopping_cart);
        btn_commodity_purchase_immediately = (Button) findViewById(R.id.btn_commodity_purchase_immediately);

        ll_commodity_detail_bottom = (LinearLayout) findViewById(R.id.ll_commodity_detail_bottom);
        tv_commodity_detail_shopping_cart = (TextView) findViewById(R.id.tv_commodity_detail_shopping_cart);
        ll_commodity_detail_collect = (LinearLayout) findViewById(R.id.ll_commodity_detail_collect);
        cb_commodity_detail_collect = (CheckBox) findViewById(R.id.cb_commodity_detail_collect);

        ll_commodity_detail_first_comment = (LinearLayout) findViewById(R.id.ll_commodity_detail_first_comment);
        rtb_commodity_comment_score = (RatingBar) findViewById(R.id.rtb_commodity_comment_score);
        tv_comment_userNick = (PhoneNoTextView) findViewById(R.id.tv_comment_userNick);
        tv_comment_time = (TextView) findViewById(R.id.tv_comment_time);
        tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
        wv_commodity_detail_imgAndTxt = (YsnowWebView) findViewById(R.id.wv_commodity_detail_imgAndTxt);
        iv_commodity_detail_to_top = (ImageView) findViewById(R.id.iv_commodity_detail_to_top);

        // The container gets the screen metrics and the bottom bar before any page callback can
        // arrive.
        sv_commodity_detail_parent.setOutMetrics(outMetrics);
        sv_commodity_detail_parent.setLl_commodity_detail_bottom(ll_commodity_detail_bottom);

        //开启WebView的JavaScript
        WebSettings settings = wv_commodity_detail_imgAndTxt.getSettings();
        // JavaScript is enabled so scripts in the description page can run.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);

        // The strike-through flag marks the original price as crossed out.
        tvCommodityDetailPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Registered after the to-top button is bound, so the page callbacks never see it null.
        sv_commodity_detail_parent.setOnLoadSecondPageListener(this);
        // The first page is swapped with the loading, empty and failure states through
        // emptyLoading, emptyLoadSuccess and emptyLoadFailure.
        bindEmptyView(sv_commodity_detail_one);
    }

    @Override
    protected void initData() {
        // initData depends on commodityId and on the views that initView set up earlier.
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
        // Dispatches on the action enum that was passed to sendPostRequest.
        switch (success.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                emptyLoadSuccess();
                ll_commodity_detail_bottom.setVisibility(View.VISIBLE);
                // The cast matches the ShopInfoVo.class requested in requestCommodityDetails.
                shopInfo = (ShopInfoVo) success.getResultContent();
                loadCommodityDetails(shopInfo);
                break;
            case ADD_COMMODITY_COLLECT:
                showToast((String) success.getResultContent());
                // The box is set to match the server. A result code of -1 is RESULT_OK, which
                // tells the caller the favorite state changed.
                cb_commodity_detail_collect.setChecked(true);
                setResult(-1);
                break;
            case DEL_COMMODITY_COLLECT:
                showToast((String) success.getResultContent());
                cb_commodity_detail_collect.setChecked(false);
                setResult(-1);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                // Wires the empty view's retry button to reLoad, then shows the failure message
                // with a retry label.
                clickReloadButton(this, "reLoad");
                emptyLoadFailure(failure.getMessage(), "请重试");
                showToast(failure.getMessage());
                // The bottom action bar is hidden while there is no product data.
                ll_commodity_detail_bottom.setVisibility(View.GONE);
                break;
            case ADD_COMMODITY_COLLECT:
                showToast(failure.getMessage());
                // The add failed, so the box returns to unchecked, its state before the tap.
                cb_commodity_detail_collect.setChecked(false);
                break;
            case DEL_COMMODITY_COLLECT:
                showToast(failure.getMessage());
                // The delete failed, so the box returns to checked.
                cb_commodity_detail_collect.setChecked(true);
                break;
        }
    }

    @Override
    public void reLoad() {
        // Uses the same path as the first load, which also resets the empty view to loading.
        requestCommodityDetails();
    }

    private void requestCommodityDetails() {
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopId", commodityId);
        // The user id is added only when a user is signed in; otherwise the request carries only
        // the shop id.
        if (BaseApplication.user != null) params.put("shopInfo.userId", BaseApplication.user.getUserId());
        RequestAction.GET_COMMODITY_DETAILS.parameter.setParameters(params);
        sendPostRequest(ShopInfoVo.class, RequestAction.GET_COMMODITY_DETAILS);
    }
    /**
     * Hides the cart link, the favorite box and add-to-cart, leaving only the purchase button.
     */
    private void hideButton(){
        tv_commodity_detail_shopping_cart.setVisibility(View.GONE);
        ll_commodity_detail_collect.setVisibility(View.GONE);
        btn_commodity_add_shopping_cart.setVisibility(View.GONE);
    }

    private void loadCommodityDetails(ShopInfoVo shopInfo) {
        if (shopInfo != null) {
            //商品详情
            tvCommodityDetailName.setText(shopInfo.getShopName());
            tvCommodityDetailDesc.setText(shopInfo.getShopIntr());
            // The empty-string concatenation turns the old price into text.
            tvCommodityDetailPriceOld.setText(""+shopInfo.getDelPrice());
            tvCommodityDetailPrice.setText("￥" + shopInfo.getShowPrice());
            tvCommodityDetailSalesCount.setText(shopInfo.getShopSaleNum() + "人已购买");
            tv_commodity_detail_comment_num.setText("(" + shopInfo.getShopPjNum() + "人)");
            rtb_commodity_zhpj.setRating(shopInfo.getShopZhPj());
            tv_commodity_zhpf.setText("综合评分:"+shopInfo.getShopZhPj());

            // Any non-zero isCollection marks the product as a favorite.
            if (shopInfo.getIsCollection() == 0) {
                cb_commodity_detail_collect.setChecked(false);
            } else {
                cb_commodity_detail_collect.setChecked(true);
            }

            // Each flag equal to 0 sets a badge image and hides the buttons. If both are 0, the
            // crowd image wins because it is set last.
            if(shopInfo.getIsTimeout() == 0)
            {
                iv_commodity_detail_img.setImageResource(R.drawable.ic_shop_detail_timeout);
                hideButton();
            }
            if(shopInfo.getIsZhongchou() == 0)
            {
                iv_commodity_detail_img.setImageResource(R.drawable.ic_shop_detail_crow);
                hideButton();
            }

            //规格选择popupWindow
            popupWindow = new CommoditySpecPopupWindow(this, shopInfo);

            //商品图片轮播
            List<ShopImgVo> shopImgList = shopInfo.getShopImgList();
            // With a null image list, the banner gets no pages and imageUrls stays unchanged.
            if (shopImgList != null) {
                for (ShopImgVo shopImg : shopImgList) {
                    imageUrls.add(shopImg.getImgUrl());
                }
                // Each banner page is one ShopImgVo, rendered by a new CommodityImageViewHolder.
                cbCommodityPictureCarousel.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new CommodityImageViewHolder();
                    }
                }, shopImgList)
                        //设置指示器和引导小图
                        .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected})
                                //设置翻页动画
                        .setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer);
            }

            //加载商品的第一条评价数据
            loadFirstComment(shopInfo.getShopCommentList());
        }
    }

    //加载商品的第一条评价
    private void loadFirstComment(List<ShopCommentVo> shopComment) {
        // On a null or empty list, the rating, nick, time and content views are removed and
        // replaced by a plain hint. They stay removed for this screen.
        if (shopComment == null || shopComment.isEmpty()) {
            ll_commodity_detail_first_comment.removeAllViews();
            TextView hint = new TextView(this);
            hint.setText("暂无评论");
            hint.setTextSize(16);
            ll_commodity_detail_first_comment.addView(hint);
        } else {
            // Only the first comment is shown; the rest are reached through the more-comments
            // link.
            ShopCommentVo shopCommentVo = shopComment.get(0);
            rtb_commodity_comment_score.setRating(shopCommentVo.getCommentLv());
            tv_comment_userNick.setText(shopCommentVo.getUserName());
            tv_comment_time.setText(shopCommentVo.getCreateTime());
            tv_comment_content.setText(shopCommentVo.getCommentCon());
        }
    }

    //商品展示图片轮播
    class CommodityImageViewHolder implements CBPageAdapter.Holder<ShopImgVo> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, ShopImgVo data) {
            // Loads through the shared imageLoader with the application-wide display options.
            imageLoader.displayImage(data.getImgUrl(), imageView, BaseApplication.options);
            // A new listener is attached on each bind, so the tap always carries the current page
            // position.
            imageView.setOnClickListener(new ImageClickListener(position));
        }

        /**
         * Holds the page position that was captured when UpdateUI ran.
         */
        class ImageClickListener implements View.OnClickListener {
            private int position;

            public ImageClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the whole URL list plus the tapped index, so the viewer opens on that
                // image.
                bundle.putStringArrayList("imgUrls", imageUrls);
                bundle.putInt("imgPosition", position);
                startActivity(LookImageActivity.class, bundle);
            }
        }
    }

}
