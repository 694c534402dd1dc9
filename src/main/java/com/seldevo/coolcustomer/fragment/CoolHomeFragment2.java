/*
 * Drives the app's home screen, which shows a picture carousel, a forum share entry, shortcut
 * buttons, a QR scanner and a countdown of a bound device's remaining time. reLoad sends the
 * home-content request, and also the device-info request when a user is logged in; the outcomes
 * come back through onRequestSuccess, onRequestFailure and onRequestCompleted, keyed by
 * RequestAction. Home content is drawn by fillData and saved to the LitePal tables by cacheData,
 * and getCacheData rebuilds it from those tables when the network request fails. A scan runs
 * through a permission check, CaptureActivity and onActivityResult, then updateDevice binds the
 * scanned device number to the user.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.CommoditySearchActivity;
import com.seldevo.coolcustomer.adapter.HomeIndexAdapter2;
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
import com.seldevo.coolcustomer.fragment.base.BaseFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.PermissionUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.ToastUtil;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.seldevo.coolcustomer.view.count.down.CountdownView;
import com.seldevo.coolcustomer.zxing.CaptureActivity;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 酷神父首页
 */

public class CoolHomeFragment2 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CountdownView.OnCountdownEndListener , PermissionUtils.IPermissionResult {
    private View headerView;
    private TextView tv_into;
    private TextView tv_home_share;
    private TextView tv_home_richscan;
    private CountdownView cv_device_time;
    private ConvenientBanner cb_index_picture_carousel;//轮播图
    private HomeIndexAdapter2 coolIndexAdapter;
    /**
     * Module list shown on the page; fillData clears it and refills it from each newly loaded
     * IndexBean.
     */
    private List<IndexMoudle> data = new ArrayList<>();
    /**
     * Holds the most recent IndexBean that came back from a successful home-content request; it is
     * not set when the cache is used instead.
     */
    public IndexBean indexContentInfo;
    private LayoutHelper layoutHelper;
    private ImageView scanner;
    /**
     * Request code passed to startActivityForResult for CaptureActivity, and matched again in
     * onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private TextView mCoolHotelRecommendTv;


    private boolean isScanner = false;
    private boolean jumping = false;

    /**
     * Panel holding the device countdown; it is shown only while a device still has unexpired
     * time.
     */
    private RelativeLayout linear_suplus_time;
    /**
     * Forum column read from the home content; the share button opens that column's post list only
     * after this has been set.
     */
    private ForumNavVo forumNav;
    private PermissionUtils permissionUtils;
    private TextView  tvHomeHeaderTts;
    /**
     * Cleared at the end of initView, so once the view exists every onResume also calls reLoad.
     */
    private boolean frist = true;
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView(View parentView) {
        setTitleMode(MyTitleView.TitleMode.NO_BACK_OPTIONS);
        setTitleText(R.string.title_activity_splash);
        setToolBarBackground(R.drawable.home_top_bg);

        // Scales the inflated layout through LayoutHelper before the child views are looked up.
        layoutHelper = new LayoutHelper(getActivity());
        layoutHelper.scaleView(parentView);
        // This fragment is both the host and the result callback, so a permission grant or denial
        // comes back through success() or failed().
        permissionUtils = PermissionUtils.getInstance(this,this);
        cv_device_time = (CountdownView) parentView.findViewById(R.id.cv_device_time);
        cv_device_time.setOnCountdownEndListener(this);
        tv_into = (TextView) parentView.findViewById(R.id.tv_into);
        linear_suplus_time = (RelativeLayout) parentView.findViewById(R.id.linear_suplus_time);
        cb_index_picture_carousel = (ConvenientBanner) parentView.findViewById(R.id.cb_index_picture_carousel);
        setLayoutParams(cb_index_picture_carousel, ParamsEnum.viewPager);
        scanner = (ImageView) parentView.findViewById(R.id.scanner);
        tv_home_share = (TextView) parentView.findViewById(R.id.tv_home_share);
        tv_home_richscan = (TextView) parentView.findViewById(R.id.tv_home_richscan);
        mCoolHotelRecommendTv = (TextView)parentView.findViewById(R.id.mCoolHotelRecommendTv);
        tvHomeHeaderTts = (TextView) parentView.findViewById(R.id.tv_home_header_tts);
        scanner.setOnClickListener(this);
        // From here on onResume treats the view as built and reloads on each resume.
        frist = false;
        if (BaseApplication.user != null) {
            int userId = BaseApplication.user.getUserId();
            Log.d("CoolHome",""+userId);
        }
    }

    /**
     * 属性设置
     *
     */
    @Override
    protected void initData() {
        tv_into.setOnClickListener(this);
        tv_home_share.setOnClickListener(this);
        tvHomeHeaderTts.setOnClickListener(this);
        tv_home_richscan.setOnClickListener(this);
        mCoolHotelRecommendTv.setOnClickListener(this);
        // First load of home content, and of device info when a user is logged in.
        reLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
       // With no logged-in user the countdown panel is hidden, because requestMyDevice is not sent
       // and so nothing would update it.
       if (BaseApplication.user == null && linear_suplus_time != null){
           linear_suplus_time.setVisibility(View.GONE);
       }
        if (!frist){
            reLoad();
        }

        Log.d("CoolFragment","onResume" );
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_into://进入可乐
                startActivity(UserDeviceActivity2.class);
                break;
            case R.id.tv_home_richscan://超时警报
                startActivity(TimeoutListActivity.class);
                break;
            case R.id.tv_home_header_tts://输入待播放文字
                startActivity(TTSActivity.class);
                break;
            case R.id.mCoolHotelRecommendTv://酒店推荐
                startActivity(CoolHotelRecommendActivity.class);
                break;
            case R.id.tv_home_share://可乐分享
                Bundle bundle = new Bundle();
                // Clicks are ignored until the home content has supplied a forum column to open.
                if (forumNav != null) {
                    bundle.putInt("catalogId", forumNav.getCatalogId());
                    startActivity(PostListActivity.class,bundle);
                }
                break;
            case R.id.scanner://扫一扫
                isScanner = true;
                // The scanner opens at once only if all three permissions are already held;
                // otherwise the request result reaches success() or failed() through
                // onRequestPermissionsResult.
                if (permissionUtils.checkPermissions(android.Manifest.permission.CAMERA,android.Manifest
                        .permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)){
                    toScannerPager();
                }else {
                    permissionUtils.requestPermission(new String[]{android.Manifest.permission.CAMERA, android.Manifest
                            .permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE});
                }
                break;
            case R.id.ll_index_search://搜索
                startActivity(CommoditySearchActivity.class);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result on to PermissionUtils, which then calls success() or failed()
        // on this fragment.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转到扫一扫界面
     */
    private void toScannerPager() {
        // Every target key is set to 0 or null, so the scanner starts without a preset post,
        // catalog, hotel, information or shop.
        Bundle bundle = new Bundle();
        bundle.putInt("forumPost.postId",0);
        bundle.putInt("catalogId",0);
        bundle.putString("thirdUrl",null);
        bundle.putInt("hoteId",0);
        bundle.putInt("informationId",0);
        bundle.putInt("shopInfo.typeId",0);
        bundle.putInt("shopInfo.shopId",0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getContext(), CaptureActivity.class);
        // CLEAR_TOP removes any activities above an existing CaptureActivity instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 处理扫描结果
            case SCANNIN_GREQUEST_CODE:
                // A cancelled scan does nothing; only RESULT_OK reads the "result" extra.
                if (resultCode == Activity.RESULT_OK) {
                    String resultContent = data.getExtras().getString("result");
                    assert resultContent != null;
                    if (resultContent.contains("?did=")) {//包含did
                        LogUtils.d("包含did");
                        // Takes the text after the last '='; for example "…?did=AB12" gives
                        // "AB12", which is then sent as "[AB12]".
                        String content = resultContent.substring(resultContent.lastIndexOf("=") + 1, resultContent.length());
                        // Any non-empty did is accepted; an empty one shows a short toast.
                        if (content.length() > 0) {
                            // The loading dialog and the bind request go out only when
                            // isLoginCenter() returns true.
                            if (isLoginCenter()){
                                QrProgressDialog.showProgressDialog(getActivity(), "正在加载......");
                                updateDevice("["+content+"]");
                            }
                        } else {
                            showShortToast("二维码无效");
                        }
                    } else {
                        LogUtils.d("不包含did");
                        // Takes the text after the last '#'; with no '#', lastIndexOf returns -1
                        // and the whole string is kept.
                        String content = resultContent.substring(resultContent.lastIndexOf("#") + 1, resultContent.length());
                        // Without a did, only a value of exactly 16 characters is treated as a
                        // device number.
                        if (content.length() == 16) {
                            if (isLoginCenter()){
                                QrProgressDialog.showProgressDialog(getActivity(), "正在加载......");
                                updateDevice(content);
                            }
                        } else {
                            showToast("二维码无效");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获取设备
     */

    public void updateDevice(String content) {
        // Requires BaseApplication.user to be set, since its user id is read with no null check.
        // The request's parameters are stored on the shared RequestAction constant before the
        // request is sent.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("userInfo.deviceNo", content);
        RequestAction.UPDATE_USER_DEVICEBD_INFO.parameter.setParameters(params);
        sendPostRequest(WXDeviceResultInfo.class, RequestAction.UPDATE_USER_DEVICEBD_INFO);
    }

    /**
     * 首页数据加载
     */
    private void loadIndexData() {
        // Sends no extra parameters; the answer is handled in the SELECT_INDEX_CONTENT branches of
        // the callbacks.
        sendPostRequest(IndexBean.class, RequestAction.SELECT_INDEX_CONTENT);
    }

    /**
     * 获取用户设备信息
     */
    private void requestMyDevice() {
        // Only reLoad calls this, and only when a user is logged in, which keeps the user-id read
        // from failing.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.SELECT_USER_DEVICE_INFO_Cool.parameter.setParameters(params);
        sendPostRequest(WXDeviceResultInfo.class, RequestAction.SELECT_USER_DEVICE_INFO_Cool);
    }

    /**
     * 请求结果处理
     */
    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_INDEX_CONTENT:
                // In order: clear the loading state, keep the result, label the share button, draw
                // the page, then replace the cache.
                emptyLoadSuccess();
                indexContentInfo = (IndexBean) success.getResultContent();
                // initShareData reads this right away, so a response with no forum column would
                // fail here before anything is drawn or cached.
                forumNav = indexContentInfo.getForumNav();
                initShareData(forumNav);
                fillData(indexContentInfo);
                cacheData(indexContentInfo);
                break;
            case UPDATE_USER_DEVICEBD_INFO:
                //设备扫描
                QrProgressDialog.removeProgressDialog(getActivity());
                Log.d("CoolHomeFragment2","获取设备");
                showToast(success.getMessage());
                WXDeviceResultInfo deviceResultInfo = (WXDeviceResultInfo) success.getResultContent();
                // Saves the bound device through LitePal and then opens the device screen.
                deviceResultInfo.save();
                startActivity(UserDeviceActivity2.class);
                break;
            case SELECT_USER_DEVICE_INFO_Cool://请求设备信息
                QrProgressDialog.removeProgressDialog(getActivity());
                WXDeviceResultInfo wxDeviceResultInfo = (WXDeviceResultInfo) success.getResultContent();
                // When updateAt is null the panel's visibility is left as it was.
                if (wxDeviceResultInfo.getUpdateAt() != null){
                    // Deadline in milliseconds, since it is compared with
                    // System.currentTimeMillis(); for example, updateAt 1,000,000 plus usingTime
                    // 3,600,000 gives 4,600,000. usingTime is parsed as a long here.
                    long usingTime = Long.valueOf(wxDeviceResultInfo.getUpdateAt()) + Long.valueOf(wxDeviceResultInfo.getUsingTime());//设备截止时间
                    /** 判断设备是否为已过期设备 */
                    if (usingTime  > System.currentTimeMillis()){
                        linear_suplus_time.setVisibility(View.VISIBLE);
                        // The remaining time counts from the server's currTime, not the phone's
                        // clock. For example, a deadline of 4,600,000 with currTime 2,000,000
                        // starts a 2,600,000 ms countdown.
                        Date currTimeDate = new Date(Long.valueOf(wxDeviceResultInfo.getCurrTime()));
                        Date usingDate = new Date(Long.valueOf(wxDeviceResultInfo.getUpdateAt()) + Long.valueOf(wxDeviceResultInfo.getUsingTime()));
                        long time = usingDate.getTime()-currTimeDate.getTime();
                        cv_device_time.start(time);
                    }else {
                        linear_suplus_time.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    /**
     * 设置分享栏目名称
     *
     * @param forumNav
     */
    private void initShareData(ForumNavVo forumNav) {
        // forumNav must not be null here.
        tv_home_share.setText(forumNav.getNavName());
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SELECT_INDEX_CONTENT:
                // If the network load fails, the last cached content is used; the error screen
                // shows only when the cache is empty.
                IndexBean indexBean = getCacheData();
                if (indexBean != null) {
                    emptyLoadSuccess();
                    fillData(indexBean);
                } else {
                    emptyLoadFailure("您的网络状况不佳", "去设置网络");
                }
                break;
            case UPDATE_USER_DEVICEBD_INFO:
                // Closes the scan loading dialog when binding fails; no message is shown.
                QrProgressDialog.removeProgressDialog(getActivity());
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case SELECT_INDEX_CONTENT:
                // Runs after either a success or a failure of the home-content request, so the
                // list is refreshed in both cases.
                if (coolIndexAdapter != null) {
                    coolIndexAdapter.notifyDataSetChanged();
                }
                break;
            case SELECT_USER_DEVICE_INFO_BYID://获取设备
                QrProgressDialog.removeProgressDialog(getActivity());
                break;
        }
    }
    /**
     * 插入信息返回后调接口
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(IntoDeviceBean intoDeviceBean) {
        // Shows the panel and restarts the countdown from the time given in the event.
        linear_suplus_time.setVisibility(View.VISIBLE);
        cv_device_time.start(intoDeviceBean.getTime());
    }

    /**
     * 时间到设备下线
     *
     * @param countdownView
     */
    @Override
    public void onEnd(CountdownView countdownView) {
        // Called when the countdown reaches zero; it hides the remaining-time panel.
        linear_suplus_time.setVisibility(View.GONE);
    }

    /**
     * 账号被顶号后
     *
     * @param signLoginMark
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(String signLoginMark) {
        // Sends the ISLOGOUT request with the user id and the mark it received; it needs
        // BaseApplication.user to be set.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("userInfo.signLoginMark", signLoginMark);
        RequestAction.ISLOGOUT.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.ISLOGOUT);
    }

    /**
     * Null input leaves both the carousel and the module list as they were.
     */
    private void fillData(IndexBean indexContentInfo) {
        if (indexContentInfo != null) {
            data.clear();
            // Exactly one picture stops auto-turning; any other count, zero included, turns pages
            // every 5000 ms.
            if (indexContentInfo.getIndexLunfanContentList().size() == 1){
                cb_index_picture_carousel.stopTurning();
            }else {
                cb_index_picture_carousel.startTurning(5000);
            }
            //设置轮播页
            cb_index_picture_carousel.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new ImageViewHolder();
                }
            }, indexContentInfo.getIndexLunfanContentList())
                    .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            // Replaces the modules that data.clear() removed above.
            data.addAll(indexContentInfo.getIndexMoudleList());
        }
    }

    /**
     * 重新加载
     */
    @Override
    public void reLoad() {
        // Shows the loading state first; the request callbacks later replace it with content or an
        // error.
        emptyLoading();
        loadIndexData();
        if (BaseApplication.user != null) {
            requestMyDevice();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Called by PermissionUtils once the camera and storage permissions are granted.
     */
    @Override
    public void success() {
        toScannerPager();
    }

    @Override
    public void failed() {
        // Called by PermissionUtils when the permissions are refused; no scan is started.
        ToastUtil.showToastShort(getActivity(),"无法使用相机，请授权");
    }

    /**
     * 轮播图设置
     */
    public class ImageViewHolder implements CBPageAdapter.Holder<IndexLunfanContent> {
        /**
         * One ImageView per holder, created in createView and reused by UpdateUI for the page it
         * is bound to.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        /***
         * 根据屏幕像素密度把dp转换为px
         *
         * @param context
         * @param dpValue
         * @return
         */
        public int dip2px(Context context, float dpValue) {
            try {
                // Multiplies by the screen density and adds 0.5 so the cast rounds to nearest; for
                // example, 10 dp at density 2.0 gives (int)20.5 = 20. Any error returns 0.
                final float scale = context.getResources().getDisplayMetrics().density;
                return (int) (dpValue * scale + 0.5f);
            } catch (Throwable e) {

            }
            return 0;
        }

        @Override
        public void UpdateUI(Context context, int position, final IndexLunfanContent data) {

            // The picture path is appended to a fixed base URL and loaded with the
            // application-wide display options.
            imageLoader.displayImage("http://203.0.113.10/" + data.getShowImg(), imageView, BaseApplication.options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int lunfanType = data.getLunfanType();
                    Bundle bundle = new Bundle();
                    // The same fkId goes under all four target keys, so whichever detail screen
                    // opens finds its id under its own key.
                    bundle.putInt("shopInfo.shopId", data.getFkId());
                    bundle.putInt("informationId", data.getFkId());
                    bundle.putInt("forumPost.postId", data.getFkId());
                    bundle.putInt("hoteId", data.getFkId());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // Type 0 opens commodity details, 1 information, 2 a post; any other value
                    // opens the web view.
                    if (lunfanType == 0) {
                        //产品详情
                        intent.setClass(getActivity(), CommodityDetailActivity.class);
                    } else if (lunfanType == 1) {
                        //咨询详情
                        intent.setClass(getActivity(), CoolInformationInfoTypeActivity.class);
                    } else if (lunfanType == 2) {
                        //帖子详情
                        intent.setClass(getActivity(), PostDetailActivity.class);
                    } else {
                        //第三方
                        intent.setClass(getActivity(), WebViewActivity.class);
                    }
                    getActivity().startActivity(intent);

                }
            });
        }
    }


    /**
     * 首页缓存数据
     *
     * @param indexBean
     */
    private void cacheData(IndexBean indexBean) {
        if (indexBean != null) {

            List<IndexLunfanContent> lunfanContents = indexBean.getIndexLunfanContentList();
            // Only a non-empty new list replaces the stored carousel rows, so an empty or missing
            // list keeps the older cache.
            if (lunfanContents != null && lunfanContents.size() > 0) {
                DataSupport.deleteAll(IndexLunfanContent.class);
                for (IndexLunfanContent lunfanContent : lunfanContents) {
                    lunfanContent.save();
                }
            }
            List<IndexMoudle> indexMoudles = indexBean.getIndexMoudleList();
            if (indexMoudles != null && indexMoudles.size() > 0) {
                // Both module tables are cleared together so that no stored content rows are left
                // without their module.
                DataSupport.deleteAll(IndexMoudle.class);
                DataSupport.deleteAll(IndexMoudleContent.class);
                for (IndexMoudle moudle : indexMoudles) {
                    moudle.save();
                    // Content rows are saved apart from their module; getCacheData links them
                    // again by moudleId.
                    ArrayList<IndexMoudleContent> indexMoudleContentList = moudle.getIndexMoudleContentList();
                    if (indexMoudleContentList != null) {
                        for (IndexMoudleContent indexMoudleContent : indexMoudleContentList) {
                            indexMoudleContent.save();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取首页缓存数据
     *
     * @return
     */
    private IndexBean getCacheData() {
        IndexBean indexBean = new IndexBean();
        // The carousel list is taken straight from the stored rows.
        ArrayList<IndexLunfanContent> indexLunfanContents = (ArrayList<IndexLunfanContent>) DataSupport.findAll(IndexLunfanContent.class);
        indexBean.setIndexLunfanContentList(indexLunfanContents);
        ArrayList<IndexMoudle> indexMoudles = (ArrayList<IndexMoudle>) DataSupport.findAll(IndexMoudle.class);
        if (indexMoudles != null) {
            for (IndexMoudle indexMoudle : indexMoudles) {
                // Each module's contents are looked up by its moudleId, which is how cacheData
                // keeps them apart.
                ArrayList<IndexMoudleContent> indexMoudleContents = (ArrayList<IndexMoudleContent>) DataSupport.where
                        ("moudleId=?", indexMoudle.getMoudleId() + "").find(IndexMoudleContent.class);
                indexMoudle.setIndexMoudleContentList(indexMoudleContents);
            }
        }
        indexBean.setIndexMoudleList(indexMoudles);
        // Returns null only when both the carousel and the module lists are empty. For example, 0
        // pictures and 2 modules still give a bean, and fillData then starts turning the carousel.
        if (((indexLunfanContents == null || indexLunfanContents.size() < 1) && (indexMoudles == null || indexMoudles
                .size() < 1))) {
            indexBean = null;
        }
        return indexBean;
    }
}
