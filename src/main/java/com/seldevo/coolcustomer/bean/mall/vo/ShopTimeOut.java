/*
 * Flash-sale bundle holding an end time as a text timestamp and the list of participating
 * ShopInfoPojo items, made Parcelable so both travel together. The list is written with
 * writeTypedList and rebuilt with ShopInfoPojo.CREATOR, so ShopInfoPojo must itself be Parcelable.
 * A null list is written as -1 and comes back as null. Parsing endTime for a countdown is left to
 * callers.
 */
package com.seldevo.coolcustomer.bean.mall.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.mall.pojo.ShopInfoPojo;

import java.util.List;

/**
 * 商城首页的限时抢购：结束时间与参加的商品
 */
public class ShopTimeOut implements Parcelable {
    //结束时间 yyyy-MM-dd HH:mm:ss
    private String endTime;
    //抢购商品
    private List<ShopInfoPojo> shopInfoList;

    public String getEndTime() {
        return endTime;
    }

    public List<ShopInfoPojo> getShopInfoList() {
        return shopInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endTime);
        dest.writeTypedList(this.shopInfoList);
    }

    public ShopTimeOut() {
    }

    protected ShopTimeOut(Parcel in) {
        this.endTime = in.readString();
        this.shopInfoList = in.createTypedArrayList(ShopInfoPojo.CREATOR);
    }

    public static final Parcelable.Creator<ShopTimeOut> CREATOR = new Parcelable.Creator<ShopTimeOut>() {
        @Override
        public ShopTimeOut createFromParcel(Parcel source) {
            return new ShopTimeOut(source);
        }

        @Override
        public ShopTimeOut[] newArray(int size) {
            return new ShopTimeOut[size];
        }
    };
}
