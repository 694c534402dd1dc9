/*
 * Describes one purchasable spec of a product (id, name, price and stock) and travels inside
 * ShopInfoVo's spec list when that product is parcelled. All four fields are written and read in
 * the same order. The numeric fields are boxed, so they go through writeValue and readValue and
 * may be null after a round trip.
 */
package com.seldevo.coolcustomer.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品规格；Serializable 是因为它随 ShopInfoVo 一起被序列化
 */
public class ShopSpecVo implements Parcelable, Serializable {
    //规格id
    private Integer specId;
    //规格名称
    private String specName;
    //规格售价
    private Double specPrice;
    //规格库存
    private Integer specStock;

    public Integer getSpecId() {
        return specId;
    }

    public String getSpecName() {
        return specName;
    }

    public Double getSpecPrice() {
        return specPrice;
    }

    public Integer getSpecStock() {
        return specStock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.specId);
        dest.writeString(this.specName);
        // A spec with no price of its own stays null here rather than turning into 0.
        dest.writeValue(this.specPrice);
        dest.writeValue(this.specStock);
    }

    public ShopSpecVo() {
    }

    /**
     * Called through CREATOR for each element when ShopInfoVo rebuilds its spec list with
     * createTypedArrayList.
     */
    protected ShopSpecVo(Parcel in) {
        this.specId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.specName = in.readString();
        this.specPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.specStock = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopSpecVo> CREATOR = new Parcelable.Creator<ShopSpecVo>() {
        @Override
        public ShopSpecVo createFromParcel(Parcel source) {
            return new ShopSpecVo(source);
        }

        @Override
        public ShopSpecVo[] newArray(int size) {
            return new ShopSpecVo[size];
        }
    };
}
