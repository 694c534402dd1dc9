/*
 * Builds the parameters for two queries about the logged-in user and hands them to the calling
 * activity to POST; each method takes the map from SignUtils.getParameters, adds the user id,
 * stores it on a RequestAction constant, then sends that action.
 */
package com.seldevo.coolcustomer.http;

import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.WXDeviceResultInfo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

public class RequestService {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static  RequestService requestService;
    public static RequestService getInstance(){
            if (requestService==null){
                requestService= new RequestService();
            }
            return requestService;
    }

    /**事件 查询用户设备信息
     * @param baseActivity
     */
    public void getListDataFromServer(BaseActivity baseActivity){
        Map<String, Object> parame= SignUtils.getParameters();
        // BaseApplication.user must already be set, or this line throws.
        parame.put("userInfo.userId", BaseApplication.user.getUserId());
        // The parameters live on a shared action constant, so they are set just before each send.
        RequestAction.SELECT_USER_DEVICE_INFO_BYID.parameter.setParameters(parame);
        baseActivity.sendPostRequest(WXDeviceResultInfo.class,RequestAction.SELECT_USER_DEVICE_INFO_BYID);
    }
    /**事件 验证是否设置过支付密码
     * @param baseActivity
     */
    public void checkingPwd(BaseActivity baseActivity){
        Map<String, Object> param= SignUtils.getParameters();
        param.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.IS_PAY_PASSWORD.parameter.setParameters(param);
        // The reply type here is plain String.
        baseActivity.sendPostRequest(String.class,RequestAction.IS_PAY_PASSWORD);

    }
}
