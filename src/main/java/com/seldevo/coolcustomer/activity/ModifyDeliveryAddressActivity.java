/*
 * Reuses the new-address form to edit an existing delivery address. initView reads the address id
 * and fields from the values the screen was started with, and initData copies them into the
 * inherited form fields. Overriding getRequestAction and getDsptId turns the shared submit path
 * into an update that carries the id. On success, the submitted address is tagged with that id and
 * returned to the caller.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Intent;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

/**
 * <p/>
 * 修改收货地址
 */
public class ModifyDeliveryAddressActivity extends NewAddDeliveryActivity{
    /**
     * Id of the address to update. It is -1 when none was passed in, and getDsptId unboxes it into
     * the request.
     */
    private Integer dsptId;
    private String dsptName;
    private String dsptPhone;
    private String dsptArea;
    private String dsptAddress;
    @Override
    protected void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        // The base runs first so the form views are bound, and then the title is replaced with the
        // edit title.
        super.initView();
        setTitleText(getResourceString(R.string.title_modify_delivery_address));
        dsptId=getInt("userDspt.dsptId",-1);
        dsptName=getString("userDspt.dsptName","");
        dsptPhone=getString("userDspt.dsptPhone","");
        dsptArea=getString("userDspt.dsptArea","");
        dsptAddress=getString("userDspt.dsptAddress","");
    }


    @Override
    protected void initData() {
        super.initData();
        // Runs after the base has attached the click listeners, filling the form so the user edits
        // the current values.
        etNewAddUsername.setText(dsptName);
        etNewAddPhone.setText(dsptPhone);
        tv_new_add_area.setText(dsptArea);
        etNewAddDetailAddress.setText(dsptAddress);
    }

    @Override
    protected String getRequestUrl() {
        return "http://203.0.113.10/shop/site/userdspt/updateUserDspt.action";
    }

    @Override
    protected RequestAction getRequestAction() {
        // This action makes requestAddDeliveryAddress add the userDspt.dsptId parameter.
        return RequestAction.UPDATE_USER_DSPT;
    }

    @Override
    public int getDsptId() {
        return dsptId;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()){
            case UPDATE_USER_DSPT:
                showToast((String) success.getResultContent());
                Intent intent = new Intent();
                // The base built addressInfoVo at submit time without an id, so the id is added
                // here before it is returned.
                addressInfoVo.setDsptId(dsptId);//设置地址id
                intent.putExtra("user_address", addressInfoVo);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()){
            case UPDATE_USER_DSPT:
                showToast(failure.getMessage());
                break;
        }
    }



}
