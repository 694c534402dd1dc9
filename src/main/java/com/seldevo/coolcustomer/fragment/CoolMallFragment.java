/*
 * Shows the mall home tab: a list whose header holds a rotating picture banner, shortcut buttons
 * and a timed flash-sale strip, while CoolMallAdapter renders module rows from the shared data
 * list. initView finds and sizes the header views, then initData wires the click handlers, starts
 * the first load and attaches the adapter and header. Each load posts SELECT_Mall_INDEX_CONTENT;
 * onRequestSuccess passes the result to fillData, which refills data, the banner, the forum
 * shortcut and the sale strip, and onRequestCompleted then refreshes the adapter. A scanned code
 * from onActivityResult becomes a device-binding request, and index data can also be written to
 * and read back from a local database cache.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.CommoditySearchActivity;
import com.seldevo.coolcustomer.activity.ShoppingCartActivity;
import com.seldevo.coolcustomer.activity.UserCommodityCollectActivity;
import com.seldevo.coolcustomer.adapter.CoolMallAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.IndexBean;
import com.seldevo.coolcustomer.bean.index.IndexLunfanContent;
import com.seldevo.coolcustomer.bean.index.IndexMoudle;
import com.seldevo.coolcustomer.bean.index.IndexMoudleContent;
import com.seldevo.coolcustomer.bean.index.WXDeviceResultInfo;
import com.seldevo.coolcustomer.bean.index.forum.ForumNavVo;
import com.seldevo.coolcustomer.bean.mall.pojo.ShopInfoPojo;
import com.seldevo.coolcustomer.bean.mall.vo.ShopIndexContentInfo;
import com.seldevo.coolcustomer.bean.mall.vo.ShopIndexLunfanContentVo;
import com.seldevo.coolcustomer.bean.mall.vo.ShopIndexMoudleVo;
import com.seldevo.coolcustomer.bean.mall.vo.ShopTimeOut;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.coolcustomer.cool.activity.CoolHotelRecommendActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.CrowdfundingActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.cool.activity.PostListActivity;
import com.seldevo.coolcustomer.cool.activity.ProductClassifyActivity;
import com.seldevo.coolcustomer.cool.activity.UserDeviceActivity2;
import com.seldevo.coolcustomer.cool.activity.UserPersonCenterLoginActivity;
import com.seldevo.coolcustomer.cool.activity.YiYuanActivity;
import com.seldevo.coolcustomer.enums.ParamsEnum;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.count.down.CountdownView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 商城界面
 *
 */
public class CoolMallFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ConvenientBanner cb_index_picture_carousel;
    private CoolMallAdapter coolMallAdapter;
    private LayoutHelper layoutHelper;
    private View headerView;
    private ImageView iv_shop_cart;
    private LinearLayout ll_shop_search;
    private TextView tv_home_richscan;
    private TextView tv_ask_answer;
    private TextView mCoolHotelRecommendTv;
    private ImageView iv_shop_catege;
    private ImageView iv_sale_img_one;
    private ImageView iv_sale_img_two;
    private ImageView iv_sale_img_three;
    private TextView tv_home_share;
    private CountdownView tv_timeout_endtime;
    private LinearLayout linear_sx_qg_img;
    private LinearLayout linear_sx_qg;
    private View view_sx_qg_line_10;
    /**
     * Collects each ShopInfoVo returned by GET_COMMODITY_DETAILS; onRequestSuccess appends to it
     * and never replaces it.
     */
    private List<ShopInfoVo> shopInfoVos;
    /**
     * Same list instance the adapter is built with in initData; fillData clears and refills it in
     * place, so assigning a new list here would leave the adapter showing the old one.
     */
    private List<ShopIndexMoudleVo> data = new ArrayList<>();
    /**
     * Stays null until the first successful index load; the ask/answer shortcut ignores taps until
     * then.
     */
    private ForumNavVo forumNav;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        bindEmptyView(recyclerView);
        layoutHelper = new LayoutHelper(getActivity());
        // Scales the whole fragment layout through LayoutHelper before any per-view sizing below.
        layoutHelper.scaleView(parentView);
        setTitleMode(MyTitleView.TitleMode.NO_BACK_OPTIONS);
        setTitleText("商城");
        setToolBarBackground(R.drawable.home_top_bg);
        iv_shop_cart = (ImageView) parentView.findViewById(R.id.iv_shop_cart);
        ll_shop_search = (LinearLayout) parentView.findViewById(R.id.ll_shop_search);
        //头部
        headerView = inflate(R.layout.fragment_mall_header, recyclerView, false);
        cb_index_picture_carousel = (ConvenientBanner) headerView.findViewById(R.id.cb_index_picture_carousel);
        // Sets the banner height to half the screen width, through setLayoutParams below.
        setLayoutParams(cb_index_picture_carousel, ParamsEnum.viewPager);
        tv_home_richscan = (TextView) headerView.findViewById(R.id.tv_home_richscan);
        tv_ask_answer = (TextView) headerView.findViewById(R.id.tv_ask_answer);//提问/答
        mCoolHotelRecommendTv = (TextView) headerView.findViewById(R.id.mCoolHotelRecommendTv);

        // Looked up in the fragment layout rather than the header, like the cart button and search
        // bar.
        iv_shop_catege = (ImageView) parentView.findViewById(R.id.iv_shop_catege);
        iv_sale_img_one = (ImageView) headerView.findViewById(R.id.iv_sale_img_one);
        iv_sale_img_two = (ImageView) headerView.findViewById(R.id.iv_sale_img_two);
        iv_sale_img_three = (ImageView) headerView.findViewById(R.id.iv_sale_img_three);
        tv_home_share = (TextView) headerView.findViewById(R.id.tv_home_share);
        tv_timeout_endtime = (CountdownView) headerView.findViewById(R.id.tv_timeout_endtime);
        linear_sx_qg = (LinearLayout) headerView.findViewById(R.id.linear_sx_qg);
        linear_sx_qg_img = (LinearLayout) headerView.findViewById(R.id.linear_sx_qg_img);
        view_sx_qg_line_10 = headerView.findViewById(R.id.view_sx_qg_line_10);
        // Makes each of the three sale images a square one third of the screen width wide.
        setLayoutParamsHang3(iv_sale_img_one, ParamsEnum.hang3);
        setLayoutParamsHang3(iv_sale_img_two, ParamsEnum.hang3);
        setLayoutParamsHang3(iv_sale_img_three, ParamsEnum.hang3);
        recyclerView.setTransiti2onEffect(0);
    }

    @Override
    protected void initData() {
        iv_shop_cart.setOnClickListener(this);
        tv_ask_answer.setOnClickListener(this);
        tv_home_share.setOnClickListener(this);
        ll_shop_search.setOnClickListener(this);
        iv_shop_catege.setOnClickListener(this);
        tv_home_richscan.setOnClickListener(this);
        mCoolHotelRecommendTv.setOnClickListener(this);
        reLoad();
        // The adapter shares the data list that fillData refills, so each reload shows up once
        // onRequestCompleted calls notifyDataSetChanged.
        coolMallAdapter = new CoolMallAdapter(parentActivity, data, this);
        setAdapter(coolMallAdapter);
        // Attaches the header inflated in initView above the adapter rows.
        setNormalHeader(headerView);
    }

    @Override
    public void onClick(View v) {

        // Routes each registered view by id to its target screen; ids not listed fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.tv_home_richscan:
                startActivity(YiYuanActivity.class);
                break;
            case R.id.mCoolHotelRecommendTv:
                startActivity(CrowdfundingActivity.class);//众筹
                break;
            case R.id.tv_home_share:
                // Favorites open only when isLoginCenter returns true.
                if (isLoginCenter()) {
                    startActivity(UserCommodityCollectActivity.class);
                }//收藏
                break;
            case R.id.tv_ask_answer://问答
                // Before any index load has filled forumNav there is no catalog to open, so the
                // tap is dropped.
                if (forumNav == null) {
                    break;
                }

                Bundle bundle = new Bundle();
                // PostListActivity receives the forum catalog id from the last loaded forumNav
                // under the key catalogId.
                bundle.putInt("catalogId", forumNav.getCatalogId());
                startActivity(PostListActivity.class, bundle);
                break;
            case R.id.iv_shop_catege://商品分类
                startActivity(ProductClassifyActivity.class);
                break;
            case R.id.ll_shop_search://搜索
                startActivity(CommoditySearchActivity.class);
                break;
            case R.id.iv_shop_cart://购物车
                startActivity(ShoppingCartActivity.class);
                break;
            case R.id.ll_index_search://搜索
                startActivity(CommoditySearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Request code that onActivityResult matches to treat a result as a scanned code.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //解析二维码
            case SCANNIN_GREQUEST_CODE:
                // Only a successful result is parsed; its extras must carry the scanned text under
                // the key result.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    assert result != null;
                    // Two code formats: with "?did=" the text after the last '=' is taken, so
                    // "...?did=AB12" gives "AB12", sent wrapped as "[AB12]"; an empty tail shows
                    // the invalid-code toast.
                    if (result.contains("?did=")) {
                        LogUtils.d("包含did");
                        int pos = result.lastIndexOf("=");
                        String resultStr = result.substring(pos + 1, result.length());
                        if (resultStr.length() > 0) {
                            if (isLoginCenter()) {
                                updateDevice("[" + resultStr + "]");
                            }
                        } else {
                            showShortToast("二维码无效");
                        }
                    } else {
                        LogUtils.d("不包含did");
                        // Without "?did=" the text after the last '#' is kept; with no '#'
                        // lastIndexOf gives -1 and the whole string is kept.
                        int pos = result.lastIndexOf("#");
                        String resultStr = result.substring(pos + 1, result.length());
                        // Only a tail of exactly 16 characters is accepted and sent unwrapped; any
                        // other length shows the invalid-code toast.
                        if (resultStr.length() == 16) {
                            if (isLoginCenter()) {
                                updateDevice(resultStr);
                            }
                        } else {
                            showToast("二维码无效");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加设备信息
     */
    public void updateDevice(String resultStr) {
        // Builds the signed base parameters from SignUtils and adds the user id and scanned device
        // number; both callers here check isLoginCenter first, since BaseApplication.user is read
        // without a null check.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("userInfo.deviceNo", resultStr);
        // Parameters are stored on the shared RequestAction constant, so they must be set before
        // sendPostRequest reads that constant.
        RequestAction.UPDATE_USER_DEVICEBD_INFO_BY_MALL.parameter.setParameters(params);
        sendPostRequest(WXDeviceResultInfo.class, RequestAction.UPDATE_USER_DEVICEBD_INFO_BY_MALL);

    }

    private void loadIndexData() {
        // Sends no parameters of its own; the response is typed as ShopIndexContentInfo and
        // handled in onRequestSuccess and onRequestCompleted.
        sendPostRequest(ShopIndexContentInfo.class, RequestAction.SELECT_Mall_INDEX_CONTENT);
    }

    private ShopInfoVo shopInfo;

    /**
     * Requests one product's details by shop id; the user id is added only when someone is logged
     * in, and the result is appended to shopInfoVos.
     */
    private void coolInfo(String id) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopId", id);
        if (null != BaseApplication.user) {
            params.put("shopInfo.userId", BaseApplication.user.getUserId());
        }
        RequestAction.GET_COMMODITY_DETAILS.parameter.setParameters(params);
        sendPostRequest(ShopInfoVo.class, RequestAction.GET_COMMODITY_DETAILS);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        // Dispatches on the action that produced the response; actions not listed are ignored.
        switch (success.getRequestAction()) {
            case SELECT_Mall_INDEX_CONTENT:
                // Clears the loading state before the header and list are refilled.
                emptyLoadSuccess();
                ShopIndexContentInfo shopIndexContentInfo = (ShopIndexContentInfo) success.getResultContent();
                fillData(shopIndexContentInfo);
                break;
            //加设备网络
            case UPDATE_USER_DEVICEBD_INFO_BY_MALL:
                showToast(success.getMessage());
                WXDeviceResultInfo deviceResultInfo = (WXDeviceResultInfo) success.getResultContent();
                // Saves the returned device record to the local database before opening the device
                // list screen.
                deviceResultInfo.save();
                startActivity(UserDeviceActivity2.class);
                break;
            case GET_COMMODITY_DETAILS:
                emptyLoadSuccess();
                shopInfo = (ShopInfoVo) success.getResultContent();
                shopInfoVos.add(shopInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // No action has failure handling of its own; every failure falls to default.
        switch (failure.getRequestAction()) {

            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case SELECT_Mall_INDEX_CONTENT:
                // Redraws the rows refilled by fillData and hides the empty view once the index
                // request completes.
                coolMallAdapter.notifyDataSetChanged();
                recyclerView.hideEmptyView();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        tv_timeout_endtime.restart();
    }

    /**
     * Does a reduced refill: it clears the module list and updates only the forum shortcut,
     * leaving the banner and sale strip unchanged.
     */
    private void fillData2(ShopIndexContentInfo shopIndexContentInfo) {
        if (shopIndexContentInfo != null) {
            data.clear();
            forumNav = shopIndexContentInfo.getForumNav();
            tv_ask_answer.setText(forumNav.getNavName());
        }
    }

    /**
     * A null response changes nothing, so the previous header and rows stay on screen.
     */
    private void fillData(ShopIndexContentInfo shopIndexContentInfo) {
        if (shopIndexContentInfo != null) {
            // Cleared before addAll so that a refresh replaces the module rows instead of
            // appending a second copy.
            data.clear();
            forumNav = shopIndexContentInfo.getForumNav();
            tv_ask_answer.setText(forumNav.getNavName());
            final List<ShopIndexLunfanContentVo> shopIndexLunfanContentVos = shopIndexContentInfo.getShopIndexLunfanContentList();
            //设置图片广告
            if (shopIndexLunfanContentVos.size() == 1) {
                // A single banner image stops rotating; any other count, including zero, rotates
                // every 5000 ms.
                cb_index_picture_carousel.stopTurning();
            } else {
                //开始轮播
                cb_index_picture_carousel.startTurning(5000);
            }
            // Each page gets a new ImageViewHolder, which binds one ShopIndexLunfanContentVo, with
            // normal and selected dot drawables as the page indicator.
            cb_index_picture_carousel.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new ImageViewHolder();
                        }
                    }, shopIndexLunfanContentVos).setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected}).setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            data.addAll(shopIndexContentInfo.getShopIndexMoudleList());

            ShopTimeOut shopTimeOut = shopIndexContentInfo.getShopTimeOut();
            // Without a ShopTimeOut the sale image row, the sale section and its divider are all
            // hidden; with one, all three are shown.
            if (shopTimeOut == null) {
                linear_sx_qg_img.setVisibility(View.GONE);//上午抢购
                linear_sx_qg.setVisibility(View.GONE);//陈列
                view_sx_qg_line_10.setVisibility(View.GONE);//横线
            } else {
                linear_sx_qg_img.setVisibility(View.VISIBLE);
                linear_sx_qg.setVisibility(View.VISIBLE);
                view_sx_qg_line_10.setVisibility(View.VISIBLE);
                //将字符串转换为date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // 现在日期
                Date currTimeDate = new Date(System.currentTimeMillis());
                try {
                    // The end time is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time
                    // zone, and the countdown starts from the remaining milliseconds, so an end 90
                    // seconds away starts it at 90000; if parsing fails the strip stays visible
                    // and the countdown is not started.
                    Date date = sdf.parse(shopTimeOut.getEndTime());
                    long time = date.getTime() - currTimeDate.getTime();
                    tv_timeout_endtime.start(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (shopTimeOut != null) {
                List<ShopInfoPojo> shopInfoPojos = shopTimeOut.getShopInfoList();
                // Items map to image slots by index: 0 goes to the first image, 1 to the second,
                // and every later index to the third, so with four items the fourth overwrites the
                // third image and its click target.
                for (int i = 0; i < shopInfoPojos.size(); i++) {
                    ShopInfoPojo shopInfoPojo = shopInfoPojos.get(i);
                    switch (i) {
                        case 0:
                            // The image URL is the server prefix followed by the item's icon path.
                            imageLoader.displayImage("http://203.0.113.1/" + shopInfoPojo.getShopIcon(), iv_sale_img_one, BaseApplication.options);
                            iv_sale_img_one.setOnClickListener(new OnClick(shopInfoPojo));
                            break;
                        case 1:
                            imageLoader.displayImage("http://203.0.113.1/" + shopInfoPojo.getShopIcon(), iv_sale_img_two, BaseApplication.options);
                            iv_sale_img_two.setOnClickListener(new OnClick(shopInfoPojo));
                            break;
                        default:
                            imageLoader.displayImage("http://203.0.113.1/" + shopInfoPojo.getShopIcon(), iv_sale_img_three, BaseApplication.options);
                            iv_sale_img_three.setOnClickListener(new OnClick(shopInfoPojo));
                            break;
                    }
                }
            }
            Log.d("ssssss", "sss");
        }
    }

    /**
     * Binds one banner page: createView makes a full-bleed FIT_XY ImageView, and UpdateUI loads
     * the picture and sets its tap target.
     */
    public class ImageViewHolder implements CBPageAdapter.Holder<ShopIndexLunfanContentVo> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        /**
         * 添加广告数据
         */
        @Override
        public void UpdateUI(Context context, int position, final ShopIndexLunfanContentVo data) {
            imageLoader.displayImage("http://203.0.113.1/" + data.getShowImg(), imageView, BaseApplication.options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same foreign id is stored under four keys so that whichever screen opens
                    // finds it under the key it reads.
                    int type = data.getLunfanType();
                    Bundle bundle = new Bundle();
                    bundle.putInt("shopInfo.shopId", data.getFkId());
                    bundle.putInt("informationId", data.getFkId());
                    bundle.putInt("forumPost.postId", data.getFkId());
                    bundle.putInt("hoteId", data.getFkId());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    //商城
                    if (type == 0) {
                        intent.setClass(getActivity(), CommodityDetailActivity.class);//商品详情页面
                        //资讯
                    } else if (type == 1) {
                        intent.setClass(getActivity(), CoolInformationInfoTypeActivity.class);//资讯详情页面
                        //问答帖
                    } else if (type == 2) {
                        intent.setClass(getActivity(), PostDetailActivity.class);//问答/贴详情
                    } else {
                        intent.setClass(getActivity(), CoolHotelRecommendActivity.class);
                    }
                    // Needs the fragment to be attached, since getActivity supplies both the
                    // intent context and the launcher.
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void reLoad() {
        // Shows the empty-view loading state first, unlike onRefresh, which reloads without it.
        emptyLoading();
        loadIndexData();
    }

    @Override
    public void onRefresh() {
        loadIndexData();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // List rows come from CoolMallAdapter, given to setAdapter in initData; these base-list
        // hooks return a fixed item layout and no holder.
        return R.layout.layout_index_product_item_tfont_left;
    }


    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return null;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 缓存数据
     *
     * @param data
     */
    private void cacheData(IndexBean data) {
        // Each cached table is replaced only when the new list is non-empty; a null or empty list
        // keeps whatever was cached before.
        if (data != null) {

            List<IndexLunfanContent> indexLunfanContentList = data.getIndexLunfanContentList();
            if (indexLunfanContentList != null && indexLunfanContentList.size() > 0) {
                // Old rows are deleted before saving so repeated caching does not pile up
                // duplicates.
                DataSupport.deleteAll(IndexLunfanContent.class);
                for (IndexLunfanContent lunfan : indexLunfanContentList) {
                    lunfan.save();
                }
            }

            List<IndexMoudle> indexMoudleList = data.getIndexMoudleList();
            if (indexMoudleList != null && indexMoudleList.size() > 0) {
                // Module contents are deleted together with the modules, then saved again under
                // each module, so the two tables stay in step.
                DataSupport.deleteAll(IndexMoudle.class);
                DataSupport.deleteAll(IndexMoudleContent.class);
                for (IndexMoudle moudle : indexMoudleList) {
                    moudle.save();
                    List<IndexMoudleContent> indexMoudleContentList = moudle.getIndexMoudleContentList();
                    if (indexMoudleContentList != null) {
                        for (IndexMoudleContent moudleContent : indexMoudleContentList) {
                            moudleContent.save();
                        }
                    }
                }
            }

        }
    }

    /**
     * 获取以缓存数据
     */
    private IndexBean getCacheData() {
        // Rebuilds an IndexBean from the cache, reattaching each module's contents by its
        // moudleId.
        IndexBean indexBean = new IndexBean();
        ArrayList<IndexLunfanContent> indexLunfanContentList = (ArrayList<IndexLunfanContent>) DataSupport.findAll(IndexLunfanContent.class);
        indexBean.setIndexLunfanContentList(indexLunfanContentList);

        ArrayList<IndexMoudle> indexMoudleList = (ArrayList<IndexMoudle>) DataSupport.findAll(IndexMoudle.class);
        if (indexMoudleList != null) {
            for (IndexMoudle indexMoudle : indexMoudleList) {
                // The module id is turned into a string to bind the moudleId=? placeholder.
                ArrayList<IndexMoudleContent> indexMoudleContentList = (ArrayList<IndexMoudleContent>) DataSupport.where("moudleId=?", indexMoudle.getMoudleId() + "").find(IndexMoudleContent.class);
                indexMoudle.setIndexMoudleContentList(indexMoudleContentList);
            }
        }
        indexBean.setIndexMoudleList(indexMoudleList);

        // Returns null when both the banner list and the module list are empty, so a caller can
        // tell that nothing is cached.
        if ((indexLunfanContentList == null || indexLunfanContentList.size() < 1) && (indexMoudleList == null || indexMoudleList.size() < 1)) {
            indexBean = null;
        }
        return indexBean;
    }

    @Override
    protected boolean isEnableLoadMore() {
        // Load-more is off because the whole index arrives in one request.
        return false;
    }

    /**
     * 限时抢购图片设置点击事件
     */
    class OnClick implements View.OnClickListener {
        /**
         * Holds the flash-sale product that the image opens when tapped.
         */
        private ShopInfoPojo shopInfoPojo;

        public OnClick(ShopInfoPojo shopInfoPojo) {
            this.shopInfoPojo = shopInfoPojo;
        }

        @Override
        public void onClick(View v) {
            if (shopInfoPojo != null) {
                int shopId = shopInfoPojo.getShopId();
                Bundle bundle = new Bundle();
                bundle.putInt("shopInfo.shopId", shopId);
                // A guest is sent to the login screen with the same bundle; a logged-in user goes
                // straight to product detail.
                if (null == BaseApplication.user) {
                    startActivity(UserPersonCenterLoginActivity.class,bundle);
                } else {
                    startActivity(CommodityDetailActivity.class, bundle);
                }
            }
        }
    }


    /**
     * The view's parent must be a LinearLayout, since its params are cast to
     * LinearLayout.LayoutParams; for hang3 a 1080 px wide screen gives a 360 by 360 view, and
     * other values leave the size unchanged.
     */
    protected void setLayoutParamsHang3(View view, ParamsEnum pe) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        switch (pe) {
            case hang3:
                params.height = wm.getDefaultDisplay().getWidth() / 3;
                params.width = wm.getDefaultDisplay().getWidth() / 3;
                break;
            default:
                break;
        }
        view.setLayoutParams(params);
    }
    @Override
    protected void setLayoutParams(View view, ParamsEnum pe) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        switch (pe) {
            case viewPager:
                params.height = wm.getDefaultDisplay().getWidth() / 2;
                break;
            default:
                break;
        }
        view.setLayoutParams(params);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
