/*
 * Runs the home screen. initView inflates a header that holds a banner carousel, a device
 * countdown and shortcut links. initData wires the clicks, attaches HomeIndexAdapter over the
 * shared data list and calls reLoad, which requests the index content and, for a logged-in user,
 * the user's device status. Replies arrive in onRequestSuccess, onRequestFailure and
 * onRequestCompleted, matched by RequestAction. A successful index reply fills the carousel and
 * module list and is written to the LitePal tables. A failed one rebuilds an IndexBean from those
 * tables so the last good data can still be shown, and scan results and event-bus messages drive
 * device binding and the countdown.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.CommoditySearchActivity;
import com.seldevo.coolcustomer.adapter.HomeIndexAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.IntoDeviceBean;
import com.seldevo.coolcustomer.bean.index.IndexBean;
import com.seldevo.coolcustomer.bean.index.IndexLunfanContent;
import com.seldevo.coolcustomer.bean.index.IndexMoudle;
import com.seldevo.coolcustomer.bean.index.IndexMoudleContent;
import com.seldevo.coolcustomer.bean.index.WXDeviceResultInfo;
import com.seldevo.coolcustomer.bean.index.forum.ForumNavVo;
import com.seldevo.coolcustomer.cool.activity.CoolHotelRecommendActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.cool.activity.PostListActivity;
import com.seldevo.coolcustomer.cool.activity.TTSActivity;
import com.seldevo.coolcustomer.cool.activity.TimeoutListActivity;
import com.seldevo.coolcustomer.cool.activity.UserDeviceActivity2;
import com.seldevo.coolcustomer.cool.activity.WebViewActivity;
import com.seldevo.coolcustomer.enums.ParamsEnum;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.count.down.CountdownView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 首页fragment
 */
public class CoolHomeFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CountdownView.OnCountdownEndListener {
    /**
     * Countdown container, made visible while a device is in use and hidden again by onEnd or by
     * an expired device reply.
     */
    private LinearLayout linear_suplus_time;
    private CountdownView cv_device_time;
    private TextView tv_into, tv_home_share, tv_home_richscan, mCoolHotelRecommendTv;
    //轮播
    private ConvenientBanner cb_index_picture_carousel;
    private View headerView;
    /**
     * Latest index payload from the server; it stays null when only the cache filled the page,
     * which onRequestCompleted checks together with data.
     */
    public IndexBean indexContentInfo;
    /**
     * Backing list handed to HomeIndexAdapter; fillData clears and refills this same instance, so
     * it must never be replaced by a new list.
     */
    private List<IndexMoudle> data = new ArrayList<>();
    /**
     * Request code matched in onActivityResult to recognise scan results.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private HomeIndexAdapter coolIndexAdapter;
    /**
     * Forum navigation taken from the latest index reply; until it is set, the share link ignores
     * taps.
     */
    private ForumNavVo forumNav;
    private TextView tvHomeHeaderTts;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        this.bindEmptyView(recyclerView);
        setTitleMode(MyTitleView.TitleMode.NO_BACK_OPTIONS);
        setTitleText(R.string.title_activity_splash);
        // Inflated without attaching to recyclerView; initData registers it later through
        // setNormalHeader.
        headerView = inflate(R.layout.fragment_home_header, recyclerView, false);

        //倒计时初始化
        cv_device_time = (CountdownView) headerView.findViewById(R.id.cv_device_time);
        // The fragment gets onEnd when this timer reaches zero.
        cv_device_time.setOnCountdownEndListener(this);
        tv_into = (TextView) headerView.findViewById(R.id.tv_into);
        linear_suplus_time = (LinearLayout) headerView.findViewById(R.id.linear_suplus_time);
        //轮播初始化
        cb_index_picture_carousel = (ConvenientBanner) headerView.findViewById(R.id.cb_index_picture_carousel);
        // Sizes the banner with the viewPager preset from ParamsEnum.
        setLayoutParams(cb_index_picture_carousel, ParamsEnum.viewPager);
        tv_home_share = (TextView) headerView.findViewById(R.id.tv_home_share);
        tv_home_richscan = (TextView) headerView.findViewById(R.id.tv_home_richscan);
        mCoolHotelRecommendTv = (TextView) headerView.findViewById(R.id.mCoolHotelRecommendTv);
        tvHomeHeaderTts = (TextView) headerView.findViewById(R.id.tv_home_header_tts);

        recyclerView.setTransiti2onEffect(0);

    }

    @Override
    protected void initData() {

        tv_into.setOnClickListener(this);
        tv_home_share.setOnClickListener(this);
        tvHomeHeaderTts.setOnClickListener(this);
        tv_home_richscan.setOnClickListener(this);
        mCoolHotelRecommendTv.setOnClickListener(this);
        reLoad();
        coolIndexAdapter = new HomeIndexAdapter(parentActivity, data, this);
        setAdapter(coolIndexAdapter);
        setNormalHeader(headerView);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_into:
                startActivity(UserDeviceActivity2.class);
                break;
            case R.id.tv_home_richscan:
                startActivity(TimeoutListActivity.class);
                break;
            case R.id.tv_home_header_tts:
                startActivity(TTSActivity.class);
                break;

            case R.id.mCoolHotelRecommendTv:
                startActivity(CoolHotelRecommendActivity.class);
                break;

            case R.id.tv_home_share:
                // forumNav is only filled by a successful index reply, so an early tap, or a reply
                // without forum data, does nothing.
                if (forumNav == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // Hands the forum catalog id to PostListActivity under the key "catalogId".
                bundle.putInt("catalogId", forumNav.getCatalogId());
                startActivity(PostListActivity.class, bundle);
                break;
            case R.id.ll_index_search://进入搜索

                startActivity(CommoditySearchActivity.class);
                break;
        }


    }

    /**
     * 扫一扫
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE://扫描二维码
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String resultContent = bundle.getString("result");
                    //对uuid添加判断
                    assert resultContent != null;
                    // Two code formats are accepted: text carrying "?did=", and text whose id
                    // follows the last "#".
                    if (resultContent.contains("?did=")) {
                        LogUtils.d("包含did");
                        // Keeps everything after the last "=", e.g. "scan?did=AB12" gives "AB12",
                        // which is sent bracketed as "[AB12]"; a trailing "=" leaves an empty
                        // string and the invalid-code toast.
                        resultContent = resultContent.substring(resultContent.lastIndexOf("=") + 1, resultContent.length());
                        if (resultContent.length() > 0) {
                            // The binding request goes out only when isLoginCenter returns true.
                            if (isLoginCenter()) {
                                updateDevice("[" + resultContent + "]");
                            }
                        } else {
                            showShortToast("二维码无效");
                        }

                    } else {

                        LogUtils.d("不包含did");
                        // Keeps the text after the last "#", or the whole string when there is
                        // none; e.g. "x#0123456789ABCDEF" yields a 16-character id that passes the
                        // length check, while any other length is rejected.
                        resultContent = resultContent.substring(resultContent.lastIndexOf("#") + 1, resultContent.length());
                        if (resultContent.length() != 16) {
                            showToast("二维码无效");
                            return;
                        }

                        if (isLoginCenter()) {
                            updateDevice(resultContent);
                        }

                        break;
                    }
                }
                break;
        }
    }


    /**
     * 请求设备网络
     *
     * @param fid
     */
    public void updateDevice(String fid) {
        // Signed base parameters extended with the user id, so BaseApplication.user must be
        // non-null here; callers check isLoginCenter first.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("userInfo.deviceNo", fid);
        // Parameters live on the shared RequestAction constant, so they must be set right before
        // each send.
        RequestAction.UPDATE_USER_DEVICEBD_INFO.parameter.setParameters(params);
        sendPostRequest(WXDeviceResultInfo.class, RequestAction.UPDATE_USER_DEVICEBD_INFO);
    }

    /**
     * 请求首頁數據
     */
    private void loadIndexData() {
        // Sends no extra parameters; the reply is parsed into IndexBean and handled under
        // SELECT_INDEX_CONTENT.
        sendPostRequest(IndexBean.class, RequestAction.SELECT_INDEX_CONTENT);
    }

    /**
     * 是否有设备在使用
     */

    private void requestMyDevice() {
        // Fetches the user's current device record; onRequestSuccess uses it to decide whether to
        // show the countdown.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.SELECT_USER_DEVICE_INFO_Cool.parameter.setParameters(params);
        sendPostRequest(WXDeviceResultInfo.class, RequestAction.SELECT_USER_DEVICE_INFO_Cool);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_INDEX_CONTENT:
                // Leaves the loading state before the new content is applied.
                emptyLoadSuccess();
                indexContentInfo = (IndexBean) success.getResultContent();
                // Kept for the share link tap.
                forumNav = indexContentInfo.getForumNav();
                fillData(indexContentInfo);
                // Persists the fresh payload so onRequestFailure can fall back to it later.
                cacheData(indexContentInfo);
                break;

            case UPDATE_USER_DEVICEBD_INFO:
                showToast(success.getMessage());
                WXDeviceResultInfo deviceResultInfo = (WXDeviceResultInfo) success.getResultContent();
                // Saves the bound device record locally through LitePal, then opens the device
                // screen.
                deviceResultInfo.save();
                startActivity(UserDeviceActivity2.class);
                break;
            case SELECT_USER_DEVICE_INFO_Cool:
                WXDeviceResultInfo wxDeviceResultInfo = (WXDeviceResultInfo) success.getResultContent();
                // Without updateAt the panel keeps whatever visibility it already has.
                if (wxDeviceResultInfo.getUpdateAt() != null) {
                    //判断不为空
                    long usingEndTime = Long.valueOf(wxDeviceResultInfo.getUpdateAt()) + Long.valueOf(wxDeviceResultInfo.getUsingTime());
                    if (usingEndTime > System.currentTimeMillis()) {
                        //该用户正在使用
                        linear_suplus_time.setVisibility(View.VISIBLE);
                        Date currTimeDate = new Date(Long.valueOf(wxDeviceResultInfo.getCurrTime()));
                        Date usingDate = new Date(Long.valueOf(wxDeviceResultInfo.getUpdateAt()) + Long.valueOf(wxDeviceResultInfo.getUsingTime()));
                        //开始倒计时间
                        long time = usingDate.getTime() - currTimeDate.getTime();
                        cv_device_time.start(time);
                    } else {
                        linear_suplus_time.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void initShareData(ForumNavVo forumNav) {

        tv_home_share.setText(forumNav.getNavName());

    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SELECT_INDEX_CONTENT:
                // Falls back to the copy rebuilt from the local tables; null means nothing usable
                // was cached.
                IndexBean indexBean = getCacheData();
                if (indexBean != null) {
                    emptyLoadSuccess();
                    fillData(indexBean);
                } else {
                    // Shows the empty view with a network message and a settings action.
                    emptyLoadFailure("您的网络状况不佳", "去设置网络");
                }
                break;

        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case SELECT_INDEX_CONTENT:
                // Runs after both success and failure, so the adapter redraws whatever fillData
                // put into data.
                coolIndexAdapter.notifyDataSetChanged();
                // The empty view is hidden when fresh data arrived or the cache filled the list;
                // otherwise the failure view stays.
                if (indexContentInfo != null || !data.isEmpty()) {
                    recyclerView.hideEmptyView();
                }
                break;

        }
    }

    /**
     * 设备使用中时显示剩余时间并开始倒计时
     *
     * @param intoDeviceBean 消息
     */
    public void onEventMainThread(IntoDeviceBean intoDeviceBean) {
        // Shows the panel and starts the countdown from the time carried by the event, using the
        // same widgets as the device reply path.
        linear_suplus_time.setVisibility(View.VISIBLE);
        //开始倒计时间
        cv_device_time.start(intoDeviceBean.getTime());
    }

    /**
     * 倒计时结束后，联合柜时间隐藏
     *
     * @param cv
     */
    @Override
    public void onEnd(CountdownView cv) {
        // Hides the remaining-time panel once the timer expires.
        linear_suplus_time.setVisibility(View.GONE);
    }

    /**
     * 强制退出登录
     *
     * @param str
     */
    public void onEventMainThread(String str) {
        // Sends the user id and the received string as signLoginMark to ISLOGOUT, with the reply
        // parsed as a String.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("userInfo.signLoginMark", str);


        RequestAction.ISLOGOUT.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.ISLOGOUT);
    }

    private void fillData(IndexBean indexContentInfo) {

        // A null bean leaves both the list and the banner unchanged.
        if (indexContentInfo != null) {
            // Cleared first so repeated loads do not duplicate modules.
            data.clear();


            //判断图片轮播的图片数量 如果为1，则不继续循环轮播
            if (indexContentInfo.getIndexLunfanContentList().size() == 1) {
                cb_index_picture_carousel.stopTurning();
            } else {
                cb_index_picture_carousel.startTurning(5000);
            }
            //给view设置数据
            cb_index_picture_carousel.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new ImageViewHolder();
                }

            }, indexContentInfo.getIndexLunfanContentList())
                    .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);

            //添加内容
            data.addAll(indexContentInfo.getIndexMoudleList());

        }
    }

    @Override
    public void reLoad() {
        // Shows the loading state, then requests content; the device request reads the user id, so
        // it is only sent when a user is logged in.
        emptyLoading();
        loadIndexData();

        //判断用户是否已登陆
        if (BaseApplication.user != null) {
            //我的时间设备
            requestMyDevice();
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the index, skipping both the loading state and the device
        // request.
        loadIndexData();
    }

    @Override
    protected boolean isEnableLoadMore() {
        // The home list is a single page, so load-more stays off.
        return false;
    }

    /**
     * The list rows are drawn by HomeIndexAdapter passed to setAdapter, not by these base-class
     * hooks.
     */
    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_index_product_item_tfont_left;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return null;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 图片加载器
     */
    public class ImageViewHolder implements CBPageAdapter.Holder<IndexLunfanContent> {
        /**
         * Created in createView and filled in UpdateUI, one holder per banner page.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to the banner size set in initView.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final IndexLunfanContent data) {
            // The image path from the item is appended to a fixed server base address.
            imageLoader.displayImage("http://203.0.113.1/" + data.getShowImg(), imageView, BaseApplication.options);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //根据类型做类型判断
                    int lunfanType = data.getLunfanType();
                    // The same fkId goes under four keys, one per possible target screen, so a
                    // single bundle serves every branch below.
                    Bundle bundle = new Bundle();
                    bundle.putInt("shopInfo.shopId", data.getFkId());
                    bundle.putInt("informationId", data.getFkId());
                    bundle.putInt("forumPost.postId", data.getFkId());
                    bundle.putInt("hoteId", data.getFkId());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // Type 0 opens commodity detail, 1 information and 2 post detail; any other
                    // value falls through to WebViewActivity.
                    if (lunfanType == 0) {
                        intent.setClass(getActivity(), CommodityDetailActivity.class);
                    } else if (lunfanType == 1) {
                        intent.setClass(getActivity(), CoolInformationInfoTypeActivity.class);
                    } else if (lunfanType == 2) {
                        intent.setClass(getActivity(), PostDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(), WebViewActivity.class);
                    }
                    getActivity().startActivity(intent);
                }
            });

        }
    }

    /**
     * 缓存首页数据
     */
    private void cacheData(IndexBean indexBean) {

        // A null bean leaves the cache untouched.
        if (indexBean != null) {
            //缓存轮播图数据
            List<IndexLunfanContent> lunfanContents = indexBean.getIndexLunfanContentList();
            // The table is wiped only when the new list is non-empty, so an empty reply keeps the
            // previously cached images.
            if (lunfanContents != null && lunfanContents.size() > 0) {
                DataSupport.deleteAll(IndexLunfanContent.class);
                for (IndexLunfanContent lunfanContent : lunfanContents) {
                    lunfanContent.save();
                }
            }
            //缓存正文数据
            List<IndexMoudle> indexMoudles = indexBean.getIndexMoudleList();
            if (indexMoudles != null && indexMoudles.size() > 0) {
                DataSupport.deleteAll(IndexMoudle.class);
                // Module and content tables are cleared together so old content rows never outlive
                // their modules.
                DataSupport.deleteAll(IndexMoudleContent.class);
                for (IndexMoudle moudle : indexMoudles) {
                    //缓存标题
                    moudle.save();
                    //缓存详情
                    ArrayList<IndexMoudleContent> indexMoudleContentList = moudle.getIndexMoudleContentList();
                    if (indexMoudleContentList != null) {
                        for (IndexMoudleContent indexMoudleContent : indexMoudleContentList) {
                            // Content rows are stored separately; getCacheData links them back to
                            // their module by moudleId.
                            indexMoudleContent.save();
                        }
                    }
                }
            }

        }

    }

    /**
     * 获得首页缓存数据
     *
     * @return
     */
    private IndexBean getCacheData() {

        // Rebuilt entirely from the local LitePal tables filled by cacheData.
        IndexBean indexBean = new IndexBean();
        //获得轮播图数据
        ArrayList<IndexLunfanContent> indexLunfanContents = (ArrayList<IndexLunfanContent>) DataSupport.findAll(IndexLunfanContent.class);
        indexBean.setIndexLunfanContentList(indexLunfanContents);
        //获取正文标题
        ArrayList<IndexMoudle> indexMoudles = (ArrayList<IndexMoudle>) DataSupport.findAll(IndexMoudle.class);
        if (indexMoudles != null) {
            for (IndexMoudle indexMoudle : indexMoudles) {
                //获得标题下的内容
                ArrayList<IndexMoudleContent> indexMoudleContents = (ArrayList<IndexMoudleContent>)
                        DataSupport.where("moudleId=?", indexMoudle.getMoudleId() + "").find(IndexMoudleContent.class);
                indexMoudle.setIndexMoudleContentList(indexMoudleContents);
            }
        }
        indexBean.setIndexMoudleList(indexMoudles);
        // Returns null only when both lists are null or empty, so a cache holding only images or
        // only modules is still used.
        if ((indexLunfanContents == null || indexLunfanContents.size() < 1) && (indexMoudles == null || indexMoudles.size() < 1)) {
            indexBean = null;
        }
        return indexBean;

    }


}
