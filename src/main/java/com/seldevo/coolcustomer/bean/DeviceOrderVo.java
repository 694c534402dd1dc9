/*
 * Parcelable record of one device payment order, holding order and device numbers, payment
 * details, after-sale text fields, a status and a creation time. Each field has a plain getter and
 * setter, and writeToParcel and the Parcel constructor move all eighteen fields in one fixed order
 * so an instance can travel inside an Intent or Bundle; CREATOR is the hook Android uses to
 * rebuild it.
 */
package com.seldevo.coolcustomer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceOrderVo implements Parcelable {
    private String pay_from;
    private String payPwd;
    private String siteId;
    private String roomNo;
    private String typeUrl;

    /**
     * Nullable; written last in the parcel and read back last.
     */
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Declared after its accessors, which changes nothing in Java, but it is parceled second to
     * last, just before status.
     */
    private String createTime;

    private Integer devicepayId;
    private String orderNo;
    private String deviceNo;
    private String thirdPayNo;
    private Integer userId;
    private Integer payType;
    /**
     * An Integer, not a date string like createTime.
     */
    private Integer payTime;
    /**
     * Parceled with writeValue, so a null amount stays null after unparceling.
     */
    private Double payMoney;
    private Integer isShouhou;
    private String shenqinDesc;
    private String shouhouDesc;

    public Integer getDevicepayId() {
        return devicepayId;
    }

    public void setDevicepayId(Integer devicepayId) {
        this.devicepayId = devicepayId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getThirdPayNo() {
        return thirdPayNo;
    }

    public void setThirdPayNo(String thirdPayNo) {
        this.thirdPayNo = thirdPayNo;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Integer getPayTime() {
        return payTime;
    }

    public void setPayTime(Integer payTime) {
        this.payTime = payTime;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public Integer getIsShouhou() {
        return isShouhou;
    }

    public void setIsShouhou(Integer isShouhou) {
        this.isShouhou = isShouhou;
    }

    public String getShenqinDesc() {
        return shenqinDesc;
    }

    public void setShenqinDesc(String shenqinDesc) {
        this.shenqinDesc = shenqinDesc;
    }

    public String getShouhouDesc() {
        return shouhouDesc;
    }

    public void setShouhouDesc(String shouhouDesc) {
        this.shouhouDesc = shouhouDesc;
    }

    public String getPay_from() {
        return pay_from;
    }

    public void setPay_from(String pay_from) {
        this.pay_from = pay_from;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }


    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    /**
     * Leaves every field null, as all fields are object types.
     */
    public DeviceOrderVo() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; reading a field at the wrong
        // position shifts every later value. Boxed numbers use writeValue so null survives, and
        // writeString keeps null strings as null.
        dest.writeValue(this.devicepayId);
        dest.writeString(this.orderNo);
        dest.writeString(this.deviceNo);
        dest.writeString(this.thirdPayNo);
        dest.writeValue(this.userId);
        dest.writeValue(this.payType);
        dest.writeValue(this.payTime);
        dest.writeValue(this.payMoney);
        dest.writeValue(this.isShouhou);
        dest.writeString(this.shenqinDesc);
        dest.writeString(this.shouhouDesc);
        dest.writeString(this.pay_from);
        dest.writeString(this.payPwd);
        dest.writeString(this.siteId);
        dest.writeString(this.roomNo);
        dest.writeString(this.typeUrl);
        dest.writeString(this.createTime);
        dest.writeValue(this.status);
    }

    protected DeviceOrderVo(Parcel in) {
        // Each readValue result is cast back to the type written at the same position; a new field
        // has to be added at the same place in both methods.
        this.devicepayId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderNo = in.readString();
        this.deviceNo = in.readString();
        this.thirdPayNo = in.readString();
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.isShouhou = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shenqinDesc = in.readString();
        this.shouhouDesc = in.readString();
        this.pay_from = in.readString();
        this.payPwd = in.readString();
        this.siteId = in.readString();
        this.roomNo = in.readString();
        this.typeUrl = in.readString();
        this.createTime = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling.
     */
    public static final Creator<DeviceOrderVo> CREATOR = new Creator<DeviceOrderVo>() {
        @Override
        public DeviceOrderVo createFromParcel(Parcel source) {
            return new DeviceOrderVo(source);
        }

        @Override
        public DeviceOrderVo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new DeviceOrderVo[size];
        }
    };
}
