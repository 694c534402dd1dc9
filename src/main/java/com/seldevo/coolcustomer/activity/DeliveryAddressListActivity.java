/*
 * Lists the user's delivery addresses page by page and lets the user add, edit, delete or mark one
 * as the default. When opened with isGetAddress true, it acts as a picker: a tapped address is
 * returned and delete is hidden. requestData resets currentPageNum to 1, getAddressList sends the
 * current page, and loadMore advances the page until a 201 failure sets isMaxPage. Row actions go
 * through OnClickAndOnChecked, which holds the row's AddressInfoVo and sends the default or delete
 * request. Returning from the add or edit screen reloads the list, except in picker mode, where an
 * edit result is passed straight back.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.PhoneNoTextView;
import com.seldevo.coolcustomer.view.QrProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliveryAddressListActivity extends BaseListActivity implements View.OnClickListener {

    private Button btnAddDeliveryAddress;
    /**
     * Page sent by getAddressList; requestData resets it to 1 and loadMore increments it.
     */
    private int currentPageNum = 1;
    /**
     * Marks returns from the edit screen; the add screen uses the literal 1000 in onClick and
     * onActivityResult instead.
     */
    private final int CODE_MODIFY_ADDRESS = 1001; //请求修改配送地址时的requestCode

    /**
     * Read from the launch extras in initView; true turns row taps into a result and hides delete.
     */
    private boolean isGetAddress; //是否获取地址为主体
    private LayoutHelper layoutHelper;
    /**
     * Collects the default-address radio buttons bound in initItemData, so onCheckedChanged can
     * uncheck the other rows.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Set only when a delete is confirmed, then read in the DELETE_USER_DSPT success to find the
     * row to remove.
     */
    private AddressInfoVo delAddressInfoVo; //临时存放当前准备删除的地址

    private void assignViews() {
        btnAddDeliveryAddress = (Button) findViewById(R.id.btn_add_delivery_address);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_delivery_address);
    }

    @Override
    protected void initView() {
        super.initView();
        layoutHelper = new LayoutHelper(this);
        // Scales the whole content view once; rows are inflated later and are scaled in
        // ViewHolder.initItemView.
        layoutHelper.scaleView(findViewById(android.R.id.content));

        setTitleText(getResourceString(R.string.title_activity_address));

        assignViews();
        // Defaults to false, so a launch without the extra opens in manage mode.
        isGetAddress = getBoolean("isGetAddress", false);

        //禁用下拉刷新
        setEnableSwipeRefresh(false);
        //已装饰加载失败View
        bindEmptyView(recyclerView);
        // The first load starts here in initView, not in initData.
        reLoad();
    }

    @Override
    public void reLoad() {
        // Its name is passed as a string to clickReloadButton after a failed load, so renaming it
        // means changing that string too.
        emptyLoading();
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Resetting to page 1 makes the success handler clear the old rows before adding new ones.
        currentPageNum = 1;
        getAddressList();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 response has set isMaxPage, scrolling only disables load-more.
        if (isMaxPage) {
            disableLoadMore("没有更多地址了");
        } else {
            currentPageNum++;
            getAddressList();
        }
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // In manage mode taps do nothing; in picker mode the tapped AddressInfoVo is returned
        // under user_address and the screen closes.
        if (isGetAddress) {
            Intent intent = new Intent();
            intent.putExtra("user_address", (AddressInfoVo) data.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 comes from the add screen and only needs a reload; from the edit screen,
        // picker mode forwards the returned intent unchanged as this screen's result, while manage
        // mode reloads.
        if (resultCode == RESULT_OK) {
            if(requestCode == 1000){
                requestData();
            }else if(requestCode == CODE_MODIFY_ADDRESS){
                if(isGetAddress){
                    setResult(RESULT_OK, data);
                    finish();
                }else{
                    requestData();
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_USER_DSPT_LIST:
                // Dismisses the dialog shown by getAddressList before the list is updated.
                QrProgressDialog.removeProgressDialog(this);
                emptyLoadSuccess();

                // Page 1 replaces the existing rows; later pages append.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<AddressInfoVo> addressInfoVos = (List<AddressInfoVo>) success.getResultContent();
                addAll(addressInfoVos);
                notifyDataChange();
                break;
            case SET_USERDSPT_DEFAULT:
                showToast((String) success.getResultContent());
                break;
            case DELETE_USER_DSPT:
                // Removes the row holding the object captured when the delete was confirmed;
                // indexOf finds it with equals.
                if (delAddressInfoVo != null) {
                    mGeneralAdapter.remove(data, data.indexOf(delAddressInfoVo));
                }
                showToast((String) success.getResultContent());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SELECT_USER_DSPT_LIST:
                QrProgressDialog.removeProgressDialog(this);

                // 201 marks the end of the list: load-more is disabled and the screen shows
                // normally, keeping the rows already loaded.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    disableLoadMore("没有更多数据");//禁用加载更多控件
                    emptyLoadSuccess();
                } else {
                    // Other failures register reLoad for the retry button and show the failure
                    // state with the server message.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                    showToast(failure.getMessage());
                }
                break;
            case SET_USERDSPT_DEFAULT:
                showToast(failure.getMessage());
                break;
            case DELETE_USER_DSPT:
                showToast(failure.getMessage());
                break;
        }
    }

    /**
     * The dialog shown here is removed in both the success and failure handlers for this action.
     */
    private void getAddressList(){
        QrProgressDialog.showProgressDialog(this,"加载中....");

        Map<String,Object> params = SignUtils.getParameters();
        // BaseApplication.user must be set, since the list is scoped to its user id.
        params.put("userDspt.userId", BaseApplication.user.getUserId());
        params.put("pageNum", currentPageNum);
        // Parameters live on the shared enum constant, so they are set right before each send.
        RequestAction.SELECT_USER_DSPT_LIST.parameter.setParameters(params);
        sendPostRequest(AddressInfoVo.class, RequestAction.SELECT_USER_DSPT_LIST);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_delivery_address;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final AddressInfoVo addressInfoVo = (AddressInfoVo) data.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        radioButtons.add(viewHolder.rbAddressSetDefault);

        viewHolder.tvUserAddressUsername.setText(addressInfoVo.getDsptName());
        viewHolder.tvUserAddressPhone.setText(addressInfoVo.getDsptPhone());
        // Area and address are joined with no separator, so area A and address 12 Road show as A12
        // Road.
        viewHolder.tvUserAddressDetail.setText(addressInfoVo.getDsptArea() + addressInfoVo.getDsptAddress());

        //复用的View上还挂着上一条地址的监听,先移除,避免setChecked触发请求
        viewHolder.rbAddressSetDefault.setOnCheckedChangeListener(null);
        // isDefault 1 checks the button and any other value unchecks it; the listener is detached
        // at this point, so no request is sent.
        if(addressInfoVo.getIsDefault() == 1){
            viewHolder.rbAddressSetDefault.setChecked(true);
        }else{
            viewHolder.rbAddressSetDefault.setChecked(false);
        }

        if(isGetAddress){
            viewHolder.tvUserAddressDel.setVisibility(View.GONE); //如果是从条目点击获取地址进来的,则"删除"不可见
        }else{
            viewHolder.tvUserAddressDel.setVisibility(View.VISIBLE); //否则可见
            // The delete listener is set only in manage mode; in picker mode the view is hidden.
            viewHolder.tvUserAddressDel.setOnClickListener(new OnClickAndOnChecked(addressInfoVo));
        }

        // A new listener on every bind ties each control to the AddressInfoVo of the row now
        // shown.
        viewHolder.tvUserAddressEdit.setOnClickListener(new OnClickAndOnChecked(addressInfoVo));
        // The checked listener is attached after setChecked, so binding never triggers a default
        // request.
        viewHolder.rbAddressSetDefault.setOnCheckedChangeListener(new OnClickAndOnChecked(addressInfoVo));

    }

    @Override
    protected void initData() {
        btnAddDeliveryAddress.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_delivery_address:
                // The 1000 here must match the check in onActivityResult.
                startActivityForResult(NewAddDeliveryActivity.class,1000);
                break;
        }
    }

    /**
     * item view holder
     */
    class ViewHolder extends BaseViewHolder {

        TextView tvUserAddressUsername; //用户收货地址名字
        PhoneNoTextView tvUserAddressPhone; //用户收货地址电话
        TextView tvUserAddressDetail; //用户收货地址详情
        RadioButton rbAddressSetDefault; //用户地址是否默认的单选按钮
        TextView tvUserAddressEdit; //编辑用户收货地址
        TextView tvUserAddressDel; //删除用户收货地址

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {

            // Row views are scaled the same way as the content in initView.
            layoutHelper.scaleView(itemView);


            tvUserAddressUsername = (TextView) itemView.findViewById(R.id.tv_user_address_username);
            tvUserAddressPhone = (PhoneNoTextView) itemView.findViewById(R.id.tv_user_address_phone);
            tvUserAddressDetail = (TextView) itemView.findViewById(R.id.tv_user_address_detail);
            rbAddressSetDefault = (RadioButton) itemView.findViewById(R.id.rb_address_set_default);
            tvUserAddressEdit = (TextView) itemView.findViewById(R.id.tv_user_address_edit);
            tvUserAddressDel = (TextView) itemView.findViewById(R.id.tv_user_address_del);
        }
    }

    class OnClickAndOnChecked implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

        /**
         * Address of the row this listener was created for; every request it sends uses this
         * address.
         */
        private AddressInfoVo addressInfoVo;

        public OnClickAndOnChecked(AddressInfoVo addressInfoVo){
            this.addressInfoVo = addressInfoVo;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_user_address_edit:
                    Bundle bundle = new Bundle();
                    // The edit screen receives the address id and current fields under userDspt
                    // keys, and its result returns with CODE_MODIFY_ADDRESS.
                    bundle.putInt("userDspt.dsptId", addressInfoVo.getDsptId());
                    bundle.putString("userDspt.dsptName", addressInfoVo.getDsptName());
                    bundle.putString("userDspt.dsptPhone", addressInfoVo.getDsptPhone());
                    bundle.putString("userDspt.dsptArea", addressInfoVo.getDsptArea());
                    bundle.putString("userDspt.dsptAddress", addressInfoVo.getDsptAddress());
                    startActivityForResult(ModifyDeliveryAddressActivity.class, bundle,CODE_MODIFY_ADDRESS);
                    break;
                case R.id.tv_user_address_del:
                    DeliveryAddressListActivity.this.showAlertDialog("提示", "您确定要删除吗?", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The address is stored only after confirmation, so the success
                            // handler removes exactly the row the user confirmed.
                            DeliveryAddressListActivity.this.delAddressInfoVo = addressInfoVo;
                            setDefaultAddressOrDelAddressRequest(RequestAction.DELETE_USER_DSPT);//删除请求
                        }
                    });
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only a check sends a request; unchecking, including the setChecked(false) calls
            // below, does nothing here.
            if(isChecked){
                // Radio buttons in separate rows are not grouped, so the other buttons are
                // unchecked one by one.
                for(RadioButton radioButton:radioButtons){
                    if(!compoundButton.equals(radioButton)){
                        radioButton.setChecked(false);
                    }
                }
                // Local data is updated so rebinding shows the new default: the chosen address,
                // matched by reference, gets 1 and every other address gets 0.
                for(int i = 0; i < data.size(); i++){
                    AddressInfoVo vo = (AddressInfoVo) data.get(i);
                    vo.setIsDefault(vo == addressInfoVo ? 1 : 0);
                }
                setDefaultAddressOrDelAddressRequest(RequestAction.SET_USERDSPT_DEFAULT);//设置默认值请求
            }
        }

        /**
         * 设置默认地址或删除地址
         * @param action
         */
        private void setDefaultAddressOrDelAddressRequest(RequestAction action){
            // Both actions send the same user and address ids and differ only in the action; the
            // reply is read as a String that the success handler shows in a toast.
            Map<String,Object> params = SignUtils.getParameters();
            params.put("userDspt.userId", BaseApplication.user.getUserId()); //用户id
            params.put("userDspt.dsptId",addressInfoVo.getDsptId()); //用户配送地址编号
            action.parameter.setParameters(params);
            sendPostRequest(String.class,action);
        }
    }

}
