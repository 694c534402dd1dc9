/*
 * Drives the personal-center tab, which has a header with avatar, nickname, balance or a login
 * button, plus three menu containers built in initView. The header follows BaseApplication.user:
 * enableUserInfo fills it in, or clears it through disableUserInfo when the user is null. It is
 * called from initView, from onResume and for each UserInfoVo event. Menu taps arrive in
 * onRowClick and header taps in onClick, and several actions proceed only if isLoginCenter passes.
 * The order entry takes two steps: getOrderCount posts SELECT_ORDER_MARKET_NUM, and the success
 * reply opens OrderListActivity for result code 120. onActivityResult then reacts to OK results
 * from that screen and from the settings screen.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CoolCommunityActivity;
import com.seldevo.coolcustomer.activity.OrderListActivity;
import com.seldevo.coolcustomer.activity.UserFeedbackActivity;
import com.seldevo.coolcustomer.activity.WebViewActivityTwo;
import com.seldevo.coolcustomer.activity.base.BaseViewPagerActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.MarketNumVo;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.cool.activity.ApConfigActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.DeviceOrderSearchActivity;
import com.seldevo.coolcustomer.cool.activity.UserAboutUsActivity;
import com.seldevo.coolcustomer.cool.activity.UserDeviceActivity2;
import com.seldevo.coolcustomer.cool.activity.UserModifyInfoActivity;
import com.seldevo.coolcustomer.cool.activity.UserPersonCenterLoginActivity;
import com.seldevo.coolcustomer.cool.activity.UserServiceCenterActivity;
import com.seldevo.coolcustomer.cool.activity.UserSettingCenterActivity;
import com.seldevo.coolcustomer.cool.activity.UserTreasureActivity2;
import com.seldevo.coolcustomer.fragment.base.BaseFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.RoundImageView;
import com.seldevo.coolcustomer.widgets.BaseRowDescriptor;
import com.seldevo.coolcustomer.widgets.ContainerDescriptor;
import com.seldevo.coolcustomer.widgets.ContainerView;
import com.seldevo.coolcustomer.widgets.GeneralRowDescriptor;
import com.seldevo.coolcustomer.widgets.GroupDescriptor;
import com.seldevo.coolcustomer.widgets.OnRowClickListener;
import com.seldevo.coolcustomer.widgets.RowActionEnum;
import com.seldevo.coolcustomer.widgets.RowClassEnum;

import java.util.ArrayList;
import java.util.Map;

public class CoolPersonCenterFragment extends BaseFragment implements OnRowClickListener, View.OnClickListener {

    private RoundImageView civCenterAvatar; // 用户头像
    private TextView tvCenterLoginNick; // 用户昵称
    private TextView tvCenterLogin; // 登录按钮
    private LinearLayout linearCenterBalance; // 余额条
    private TextView tvCenterBalance; // 余额数字
    private LinearLayout linearCenterRecharge; // 充值按钮
    /**
     * Each of the three containers is given exactly one untitled group of rows in initView.
     */
    private ContainerView mWidgetContainerView;
    private ContainerView mWidgetContainerView2;
    private ContainerView mWidgetContainerView3;
    private LayoutHelper layoutHelper;


    /**
     * Request code for the settings screen; onActivityResult matches it to decide whether to clear
     * the header.
     */
    public static final int CODE_SETTING_CENTER = 0;

    /**
     * 初始化
     *
     * @param view
     */
    private void assignViews(View view) {
        // initData and enableUserInfo dereference these fields, so they must be assigned here
        // before either one runs.
        civCenterAvatar = (RoundImageView) view.findViewById(R.id.civ_center_avatar);
        tvCenterLoginNick = (TextView) view.findViewById(R.id.tv_center_nick);
        tvCenterLogin = (TextView) view.findViewById(R.id.tv_center_login);

        linearCenterBalance = (LinearLayout) view.findViewById(R.id.linear_center_balance);
        tvCenterBalance = (TextView) view.findViewById(R.id.tv_center_balance);

        linearCenterRecharge = (LinearLayout) view.findViewById(R.id.linear_center_recharge);
        mWidgetContainerView = (ContainerView) view.findViewById(R.id.mWidgetContainerView);
        mWidgetContainerView2 = (ContainerView) view.findViewById(R.id.mWidgetContainerView2);
        mWidgetContainerView3 = (ContainerView) view.findViewById(R.id.mWidgetContainerView3);

    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.cool_fragment_person;
    }


    @Override
    protected void initView(View view) {
        layoutHelper = new LayoutHelper(getActivity());
        layoutHelper.scaleView(view);
        setTitleText(R.string.title_user_center_activity);
        setTitleMode(MyTitleView.TitleMode.NO_BACK_OPTIONS);
        assignViews(view);
        // Each container is built the same way. The row descriptors go into one group with an
        // empty title, that group into a container descriptor, and the descriptor is bound with
        // this fragment as the row listener. notifyDataChanged is called afterwards to render it.
        ArrayList<GroupDescriptor> groupDescriptorList = new ArrayList<>();
        ArrayList<GroupDescriptor> groupDescriptorList2 = new ArrayList<>();
        ArrayList<GroupDescriptor> groupDescriptorList3 = new ArrayList<>();
        ArrayList<BaseRowDescriptor> rowDescriptorList = new ArrayList<>();
        ArrayList<BaseRowDescriptor> rowDescriptorList2 = new ArrayList<>();
        ArrayList<BaseRowDescriptor> rowDescriptorList3 = new ArrayList<>();
        rowDescriptorList.add(new GeneralRowDescriptor(R.drawable.order, getString(R.string.row_shop_order),
                RowActionEnum.order, RowClassEnum.generalRowView));
        rowDescriptorList.add(new GeneralRowDescriptor(R.drawable.client_servcie, getString(R.string.row_service),
                RowActionEnum.service, RowClassEnum.generalRowView));
        rowDescriptorList.add(new GeneralRowDescriptor(R.drawable.device_con, getString(R.string.row_device),
                RowActionEnum.device, RowClassEnum.generalRowView));

        rowDescriptorList2.add(new GeneralRowDescriptor(R.drawable.setting, getString(R.string.row_setting),
                RowActionEnum.setting, RowClassEnum.generalRowView));
        rowDescriptorList2.add(new GeneralRowDescriptor(R.drawable.problem, getString(R.string.row_feedback),
                RowActionEnum.feedback, RowClassEnum.generalRowView));
        rowDescriptorList2.add(new GeneralRowDescriptor(R.drawable.about_cool, getString(R.string.row_about),
                RowActionEnum.about, RowClassEnum.generalRowView));

        rowDescriptorList3.add(new GeneralRowDescriptor(R.drawable.junhe, getString(R.string.row_junhejinxin),
                RowActionEnum.junhe, RowClassEnum.generalRowView));
        rowDescriptorList3.add(new GeneralRowDescriptor(R.drawable.renrentou, getString(R.string.row_renrentou),
                RowActionEnum.renrentou, RowClassEnum.generalRowView));

        GroupDescriptor groupDescriptor = new GroupDescriptor("", rowDescriptorList);
        GroupDescriptor groupDescriptor2 = new GroupDescriptor("", rowDescriptorList2);
        GroupDescriptor groupDescriptor3 = new GroupDescriptor("", rowDescriptorList3);
        groupDescriptorList.add(groupDescriptor);
        groupDescriptorList2.add(groupDescriptor2);
        groupDescriptorList3.add(groupDescriptor3);

        ContainerDescriptor desc = new ContainerDescriptor(groupDescriptorList);
        ContainerDescriptor desc2 = new ContainerDescriptor(groupDescriptorList2);
        ContainerDescriptor desc3 = new ContainerDescriptor(groupDescriptorList3);
        mWidgetContainerView.initializeData(desc, this);
        mWidgetContainerView2.initializeData(desc2, this);
        mWidgetContainerView3.initializeData(desc3, this);
        mWidgetContainerView.notifyDataChanged();
        mWidgetContainerView2.notifyDataChanged();
        mWidgetContainerView3.notifyDataChanged();
        // The header is filled only when a user is already logged in; onResume refreshes it again
        // in either case.
        UserInfoVo user = BaseApplication.user;
        if (user != null) {
            enableUserInfo(user);
        }
    }


    @Override
    protected void initData() {
        tvCenterLogin.setOnClickListener(this);
        civCenterAvatar.setOnClickListener(this);
        linearCenterBalance.setOnClickListener(this);
        linearCenterRecharge.setOnClickListener(this);
    }

    //获取订单交易数目
    private void getOrderCount() {
        // BaseApplication.user is dereferenced without a check, so this relies on callers having
        // passed isLoginCenter first, as onRowClick does. The parameters are stored on the shared
        // request action constant before the request is sent.
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("orderInfo.userId", BaseApplication.user.getUserId());
        RequestAction.SELECT_ORDER_MARKET_NUM.parameter.setParameters(parameters);
        sendPostRequest(MarketNumVo.class, RequestAction.SELECT_ORDER_MARKET_NUM);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        // The base class handles the reply first; this fragment then reacts only to the
        // order-count action.
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case SELECT_ORDER_MARKET_NUM:
                MarketNumVo resultContent = (MarketNumVo) responseSuccess.getResultContent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("marketNumVo", resultContent);
                // Request code 120 is the value that onActivityResult matches to switch the parent
                // pager.
                startActivityForResult(OrderListActivity.class, bundle, 120);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, whatever their request code.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CODE_SETTING_CENTER : // 设置中心
                    // The header is cleared only when the settings screen returns OK together with
                    // a result intent; OK with no intent leaves it unchanged.
                    if (data != null) {
                        disableUserInfo();
                    }
                    break;
                case 120:
                    ((BaseViewPagerActivity) parentActivity).viewPager.setCurrentItem(1);
                    break;
            }
        }

    }

    /**
     * 展示用户信息
     */
    private void enableUserInfo(UserInfoVo userInfo) {
        // 为空则清除用户信息项
        if (userInfo == null) {
            disableUserInfo();
        } else {
            // The avatar URL is a fixed server prefix joined to the user's avatar path, loaded
            // with the shared head-image display options.
            imageLoader.displayImage("http://203.0.113.10/" + userInfo.getUserAvatar(),
                    civCenterAvatar, BaseApplication.options_user_headimg);
            // The balance is shown through String.valueOf, so its format follows the value's type
            // rather than a fixed pattern.
            tvCenterBalance.setText(String.valueOf(userInfo.getUserBalance()));
            tvCenterLoginNick.setText(userInfo.getUserNick());
            tvCenterLogin.setVisibility(View.GONE); // 隐藏登录按钮
            tvCenterLoginNick.setVisibility(View.VISIBLE); // 显示用户昵称
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up login or logout changes made on other screens while this tab
        // was not visible.
        enableUserInfo(BaseApplication.user);
    }

    /**
     * 清除用户信息
     */
    private void disableUserInfo() {
        // Restores the logged-out defaults: the login button is shown, the nickname hidden, the
        // placeholder avatar set and the balance reset to "0.0".
        tvCenterLogin.setVisibility(View.VISIBLE); // 登录按钮
        tvCenterLoginNick.setVisibility(View.GONE); // 用户昵称
        civCenterAvatar.setImageResource(R.drawable.ic_center_avatar); // 用户头像--默认
        tvCenterBalance.setText("0.0"); // 余额重置
    }

    // EventBus
    public void onEventMainThread(UserInfoVo userInfo) {
        enableUserInfo(userInfo);
    }

    @Override
    public void onRowClick(RowActionEnum action) {
        // Feedback, about, service and settings open without any check. Device, order, ap and
        // community proceed only if isLoginCenter passes. Settings is started for a result so that
        // onActivityResult can react when it closes.
        switch (action) {
            case feedback:
                startActivity(UserFeedbackActivity.class);
                break;
            case about:
                startActivity(UserAboutUsActivity.class);
                break;
            case device:
                if (isLoginCenter()) {
                    startActivity(UserDeviceActivity2.class);
                }
                break;
            case order:
                if (isLoginCenter()) {
                    getOrderCount();
                }
                break;
            case service:
                startActivity(UserServiceCenterActivity.class);
                break;
            case setting:
                startActivityForResult(UserSettingCenterActivity.class, CODE_SETTING_CENTER);
                break;
            case ap:
                if (isLoginCenter()) {
                    startActivity(ApConfigActivity.class);
                }
                break;
            case community:
                if (isLoginCenter()) {
                    startActivity(CoolCommunityActivity.class);
                }
                break;
            // The extras are filled before the target class is set; both steps write into the same
            // intent.
            case junhe:
                Intent intent = new Intent();
                loadJunHe(intent);
                intent.setClass(getContext(), CoolInformationInfoTypeActivity.class);
                startActivity(intent);
                break;
            case renrentou:
                Intent intent2 = new Intent();
                loadRenRenTou(intent2);
                intent2.setClass(getContext(), WebViewActivityTwo.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Sets every id key to -2 and thirdUrl to a fixed portal address; the intent is then sent to
     * WebViewActivityTwo.
     */
    private void loadRenRenTou(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putInt("forumPost.postId", -2);
        bundle.putInt("catalogId", -2);
        bundle.putString("thirdUrl", "http://portal.example/user/customer/tologin");
        bundle.putInt("hoteId", -2);
        bundle.putInt("informationId", -2);
        bundle.putInt("shopInfo.typeId", -2);
        bundle.putInt("shopInfo.shopId", -2);
        intent.putExtras(bundle);
    }

    /**
     * Sets every id key to 20 and puts thirdUrl explicitly as null; the intent is then sent to
     * CoolInformationInfoTypeActivity.
     */
    private void loadJunHe(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putInt("forumPost.postId", 20);
        bundle.putInt("catalogId", 20);
        bundle.putString("thirdUrl", null);
        bundle.putInt("hoteId", 20);
        bundle.putInt("informationId", 20);
        bundle.putInt("shopInfo.typeId", 20);
        bundle.putInt("shopInfo.shopId", 20);
        intent.putExtras(bundle);
    }


    @Override
    public void onClick(View v) {
        // The login button opens the login screen with no check. The avatar, balance and recharge
        // taps proceed only if isLoginCenter passes, so they do nothing beyond that check for a
        // logged-out user.
        switch (v.getId()) {
            case R.id.civ_center_avatar: // 用户头像
                if (isLoginCenter()) {
                    startActivity(UserModifyInfoActivity.class);
                }
                break;
            case R.id.tv_center_login: // 登录按钮
                startActivity(UserPersonCenterLoginActivity.class);
                break;

            case R.id.linear_center_balance: // 余额条
                if (isLoginCenter()) {
                    startActivity(UserTreasureActivity2.class);
                }
                break;

            case R.id.linear_center_recharge: // 充值按钮
                if (isLoginCenter()) {
                    startActivity(DeviceOrderSearchActivity.class);
                }
                break;
        }
    }
}
