/*
 * Wraps a single product image address so that image lists can be parcelled. The one field is
 * written as a string and read back by the protected Parcel constructor through CREATOR.
 */
package com.seldevo.coolcustomer.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品图片；Serializable 是因为它随 ShopInfoVo 一起被序列化
 */
public class ShopImgVo implements Parcelable, Serializable {
    //图片地址
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
    }

    public ShopImgVo() {
    }

    protected ShopImgVo(Parcel in) {
        // A string written as null reads back as null, so a missing address survives the round
        // trip.
        this.imgUrl = in.readString();
    }

    public static final Parcelable.Creator<ShopImgVo> CREATOR = new Parcelable.Creator<ShopImgVo>() {
        @Override
        public ShopImgVo createFromParcel(Parcel source) {
            return new ShopImgVo(source);
        }

        @Override
        public ShopImgVo[] newArray(int size) {
            return new ShopImgVo[size];
        }
    };
}
