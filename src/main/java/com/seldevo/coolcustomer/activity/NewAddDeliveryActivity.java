/*
 * Collects a delivery address (recipient, mobile number, area and detail) and posts it to the
 * server, returning the result to the calling screen. initView binds the form views and initData
 * wires their clicks. The area comes back from ChooseAddressActivity and the name and phone can be
 * filled from a picked contact, both through onActivityResult. The confirm button validates the
 * fields and sends the action from getRequestAction, keeping a copy of what was sent in
 * addressInfoVo. Subclasses override getRequestAction and getDsptId to make this an update, and
 * onRequestSuccess hands the kept copy back with RESULT_OK.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.ValidateUtil;

import java.util.Map;

/**
 * <p/>
 * 新增收货地址/或者修改收货地址
 */
public class NewAddDeliveryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The form fields are protected so a subclass can prefill them.
     */
    protected EditText etNewAddUsername;
    protected EditText etNewAddPhone;
    private LinearLayout llNewAddContacts;
    private LinearLayout llLocation;
    protected EditText etNewAddDetailAddress;
    protected TextView tv_new_add_area;
    private Button btn_new_add_address_ok;
    /**
     * Snapshot of the last submitted address, set only once validation passes. It stays null until
     * then.
     */
    protected AddressInfoVo addressInfoVo;

    /**
     * Must run after the layout is set, or findViewById finds no views.
     */
    private void assignViews() {
        etNewAddUsername = (EditText) findViewById(R.id.et_new_add_username);
        etNewAddPhone = (EditText) findViewById(R.id.et_new_add_phone);
        llNewAddContacts = (LinearLayout) findViewById(R.id.ll_new_add_contacts);
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
        etNewAddDetailAddress = (EditText) findViewById(R.id.et_new_add_detail_address);
        tv_new_add_area = (TextView) findViewById(R.id.tv_new_add_area);
        btn_new_add_address_ok = (Button) findViewById(R.id.btn_new_add_address_ok);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_new_add_delivery_address);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_new_add_delivery_address));
        assignViews();

    }

    @Override
    protected void initData() {
        // Relies on assignViews having set these fields during initView.
        llLocation.setOnClickListener(this);
        llNewAddContacts.setOnClickListener(this);
        btn_new_add_address_ok.setOnClickListener(this);

    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            // Only the insert action is handled here, so a subclass sending another action handles
            // its own response.
            case INSERT_USER_DSPT:
                showToast((String) success.getResultContent());
                Intent intent = new Intent();
                intent.putExtra("user_address", addressInfoVo);
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case INSERT_USER_DSPT:
                showToast(failure.getMessage());
                break;
        }
    }

    /**
     * 新增/修改配送地址
     */
    protected void requestAddDeliveryAddress(String requestUrl, RequestAction requestAction) {
        // Input is trimmed, so a field holding only spaces counts as empty.
        String userName = etNewAddUsername.getText().toString().trim();
        String phone = etNewAddPhone.getText().toString().trim();
        String detailAddress = etNewAddDetailAddress.getText().toString().trim();
        String area = tv_new_add_area.getText().toString().trim();
        // Checks run in order (recipient, mobile number, area, detail address) and stop at the
        // first failure, showing one message.
        if (TextUtils.isEmpty(userName)) {
            showToast("收货人不能为空");
        } else if (!ValidateUtil.isMobileNO(phone)) {
            showToast("手机号码不合法");

        } else if (TextUtils.isEmpty(area)) {
            showToast("所在地区不能为空");

        } else if (TextUtils.isEmpty(detailAddress)) {
            showToast("详细地址不能为空");

        } else {
            // The user id comes from the logged-in user held by BaseApplication.
            UserInfoVo infoVo = BaseApplication.user;
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userDspt.userId", infoVo.getUserId());
            params.put("userDspt.dsptName", userName);
            params.put("userDspt.dsptPhone", phone);
            params.put("userDspt.dsptArea", area);
            // The userDspt.dsptId parameter is added only for an update, so a plain insert sends
            // no id.
            if (requestAction == RequestAction.UPDATE_USER_DSPT) {
                //更新地址的时候才需要传id
                params.put("userDspt.dsptId", getDsptId());
            }
            params.put("userDspt.dsptAddress", detailAddress);
            // The parameters are set on the shared RequestAction constant, which sendPostRequest
            // then sends.
            requestAction.parameter.setParameters(params);
            sendPostRequest(String.class, requestAction);

            //保存提交的地址信息，请求成功后返回给上一界面
            addressInfoVo = new AddressInfoVo();
            addressInfoVo.setUserId(infoVo.getUserId());
            addressInfoVo.setDsptName(userName);
            addressInfoVo.setDsptAddress(detailAddress);
            addressInfoVo.setDsptArea(area);
            addressInfoVo.setDsptPhone(phone);
        }

    }
    /**
     * Inserts need no id. A subclass returns the id of the address being edited.
     */
    protected int getDsptId(){
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area picker replies with result 1000 and puts the chosen area in the
        // userDspt.dsptArea extra.
        if (requestCode == 1000 && resultCode == 1000) {
            tv_new_add_area.setText(data.getStringExtra("userDspt.dsptArea"));
        } else if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            Uri result = data.getData();
            //查询所有得数据
            Cursor cursor = getContentResolver().query(result, null, null, null, null);
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            cursor.close();
            //根据联系人的id去电话表查询电话号码
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{id}, null);
            if (phone.moveToFirst()) {
                String phoneNum = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Spaces are stripped so a number stored with grouping spaces can still pass the
                // mobile check.
                phoneNum = phoneNum.replace(" ", "");
                String name = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // If the contact's number is not a valid mobile, both fields are cleared rather
                // than keeping the old values.
                if (ValidateUtil.isMobileNO(phoneNum)) {
                    etNewAddUsername.setText(name);
                    etNewAddPhone.setText(phoneNum);
                } else {
                    showToast(getResourceString(R.string.lab_new_add_contacts_phone));
                    etNewAddUsername.setText("");
                    etNewAddPhone.setText("");
                }

            }
            phone.close();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before acting.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.ll_new_add_contacts:
                chooseContact();
                break;
            case R.id.ll_location:
                startActivityForResult(ChooseAddressActivity.class, 1000);
                break;
            case R.id.btn_new_add_address_ok:
                // The confirm button submits the form through getUserAddressList.
                getUserAddressList();
                break;
        }
    }

    protected String getRequestUrl(){
        return "http://203.0.113.10/shop/site/userdspt/insertUserDspt.action";
    }
    protected RequestAction getRequestAction(){
        return RequestAction.INSERT_USER_DSPT;
    }
    private void getUserAddressList() {
        // Goes through the overridable getters, so a subclass changes the action without touching
        // the validation.
        requestAddDeliveryAddress(getRequestUrl(), getRequestAction());
    }


    /**
     * 选择联系人
     */
    protected void chooseContact() {
        // Opens the system contact picker, and the chosen contact comes back to onActivityResult
        // with request code 200.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/contact");
        startActivityForResult(intent, 200);
    }
}
