/*
 * Read-only coupon name and face value that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor keep the two fields in the same order.
 */
package com.seldevo.coolcustomer.bean.coupons.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单时选用的优惠券
 */
public class CouponsInfoVo implements Parcelable {
    //优惠券名称
    private String couponsName;
    //面值
    private Double money;

    public String getCouponsName() {
        return couponsName;
    }

    public Double getMoney() {
        return money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponsName);
        // money is a boxed Double, so writeValue is used and a null face value comes back as null
        // after the round trip.
        dest.writeValue(this.money);
    }

    public CouponsInfoVo() {
    }

    protected CouponsInfoVo(Parcel in) {
        this.couponsName = in.readString();
        this.money = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<CouponsInfoVo> CREATOR = new Parcelable.Creator<CouponsInfoVo>() {
        @Override
        public CouponsInfoVo createFromParcel(Parcel source) {
            return new CouponsInfoVo(source);
        }

        @Override
        public CouponsInfoVo[] newArray(int size) {
            return new CouponsInfoVo[size];
        }
    };
}
