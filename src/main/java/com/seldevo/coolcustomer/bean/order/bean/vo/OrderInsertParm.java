/*
 * Holds the values for a new order as setter-filled fields: user, pay type, dsptId, description,
 * time string, coupon and integral settings, and order detail text. It passes these between
 * Android components as a Parcel and extends LitePal's DataSupport for storage. writeToParcel and
 * the private Parcel constructor share one field order, and CREATOR is the outside path to that
 * constructor.
 */
package com.seldevo.coolcustomer.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class OrderInsertParm extends DataSupport implements Parcelable {
    /**
     * Every numeric field is boxed, so an unset value stays null instead of 0 and survives
     * parcelling as null through writeValue.
     */
    private Integer userId;
    private Integer payType;
    private Integer dsptId;
    private String orderDesc;
    private String orderPeisongTime;
    private Integer isUseCoupons;
    private Integer couponsId;
    private Integer isOnIntegral;
    private Integer integralPay;
    /**
     * Detail lines travel as one String rather than a list, so they go through writeString and
     * need no element CREATOR.
     */
    private String orderDetailStrJson;
    private String createTime;
    private String updateTime;
    private Integer status;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Integer getDsptId() {
        return dsptId;
    }

    public void setDsptId(Integer dsptId) {
        this.dsptId = dsptId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public Integer getIsUseCoupons() {
        return isUseCoupons;
    }

    public void setIsUseCoupons(Integer isUseCoupons) {
        this.isUseCoupons = isUseCoupons;
    }

    public Integer getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(Integer couponsId) {
        this.couponsId = couponsId;
    }

    public Integer getIsOnIntegral() {
        return isOnIntegral;
    }

    public void setIsOnIntegral(Integer isOnIntegral) {
        this.isOnIntegral = isOnIntegral;
    }

    public Integer getIntegralPay() {
        return integralPay;
    }

    public void setIntegralPay(Integer integralPay) {
        this.integralPay = integralPay;
    }

    public String getOrderDetailStrJson() {
        return orderDetailStrJson;
    }

    public void setOrderDetailStrJson(String orderDetailStrJson) {
        this.orderDetailStrJson = orderDetailStrJson;
    }

    public String getOrderPeisongTime() {
        return orderPeisongTime;
    }

    public void setOrderPeisongTime(String orderPeisongTime) {
        this.orderPeisongTime = orderPeisongTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from the declaration order, with timestamps and status last; only
        // the match with the constructor's read order matters.
        dest.writeValue(this.userId);
        dest.writeValue(this.payType);
        dest.writeValue(this.dsptId);
        // writeString accepts null and readString returns it as null, so the optional text fields
        // need no guard.
        dest.writeString(this.orderDesc);
        dest.writeString(this.orderPeisongTime);
        dest.writeValue(this.isUseCoupons);
        dest.writeValue(this.couponsId);
        dest.writeValue(this.isOnIntegral);
        dest.writeValue(this.integralPay);
        dest.writeString(this.orderDetailStrJson);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeValue(this.status);
    }

    public OrderInsertParm() {
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel. Reads must mirror writeToParcel
     * step by step. For example, if a value were added after dsptId in writeToParcel alone,
     * orderDesc would read that value's bytes and every later field would shift.
     */
    private OrderInsertParm(Parcel in) {
        // The cast holds only because writeValue put an Integer or null at this position.
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dsptId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderDesc = in.readString();
        this.orderPeisongTime = in.readString();
        this.isUseCoupons = (Integer) in.readValue(Integer.class.getClassLoader());
        this.couponsId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isOnIntegral = (Integer) in.readValue(Integer.class.getClassLoader());
        this.integralPay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderDetailStrJson = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding an OrderInsertParm, and
     * newArray serves arrays of this type, whose slots start as null.
     */
    public static final Creator<OrderInsertParm> CREATOR = new Creator<OrderInsertParm>() {
        @Override
        public OrderInsertParm createFromParcel(Parcel source) {
            return new OrderInsertParm(source);
        }

        @Override
        public OrderInsertParm[] newArray(int size) {
            return new OrderInsertParm[size];
        }
    };
}
