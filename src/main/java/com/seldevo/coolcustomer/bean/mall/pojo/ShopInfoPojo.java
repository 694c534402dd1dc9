/*
 * Describes one product record with Integer ids and counters, Double prices and score, and four
 * text fields. It is stored through LitePal's DataSupport base and is parceled as a Parcelable.
 * writeToParcel mixes writeValue for the boxed numbers with writeString for the Strings, and the
 * protected Parcel constructor reads all fourteen fields back in exactly that sequence. CREATOR
 * hands that constructor to Android when a ShopInfoPojo is unparceled.
 */
package com.seldevo.coolcustomer.bean.mall.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 商品信息封装
 */
public class ShopInfoPojo extends DataSupport implements Parcelable {
    //商品ID
    private Integer shopId;
    //商品类型ID
    private Integer typeId;
    //商品名称
    private String shopName;
    //商品图标
    private String shopIcon;
    //商品售价
    private Double showPrice;
    //商品原价
    private Double delPrice;
    //是否众筹商品
    private Integer isZhongchou;
    //活动是否过期
    private Integer isTimeout;
    //商品描述
    private String shopDesc;
    //商品介绍
    private String shopIntr;
    //商品销量
    private Integer shopSaleNum;
    //商品销售基数
    private Integer shopSaleJiaNum;
    //商品评论数量
    private Integer shopPjNum;
    //商品评论赠送积分
    private Double shopPjIntetral;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public Double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(Double showPrice) {
        this.showPrice = showPrice;
    }

    public Double getDelPrice() {
        return delPrice;
    }

    public void setDelPrice(Double delPrice) {
        this.delPrice = delPrice;
    }

    /**
     * Returns a boxed Integer, which is null when the field was never set or was null in the
     * parcel; unboxing it in a comparison such as getIsZhongchou() == 1 would then throw.
     */
    public Integer getIsZhongchou() {
        return isZhongchou;
    }

    public void setIsZhongchou(Integer isZhongchou) {
        this.isZhongchou = isZhongchou;
    }

    public Integer getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(Integer isTimeout) {
        this.isTimeout = isTimeout;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopIntr() {
        return shopIntr;
    }

    public void setShopIntr(String shopIntr) {
        this.shopIntr = shopIntr;
    }

    public Integer getShopSaleNum() {
        return shopSaleNum;
    }

    public void setShopSaleNum(Integer shopSaleNum) {
        this.shopSaleNum = shopSaleNum;
    }

    public Integer getShopSaleJiaNum() {
        return shopSaleJiaNum;
    }

    public void setShopSaleJiaNum(Integer shopSaleJiaNum) {
        this.shopSaleJiaNum = shopSaleJiaNum;
    }

    public Integer getShopPjNum() {
        return shopPjNum;
    }

    public void setShopPjNum(Integer shopPjNum) {
        this.shopPjNum = shopPjNum;
    }

    public Double getShopPjIntetral() {
        return shopPjIntetral;
    }

    public void setShopPjIntetral(Double shopPjIntetral) {
        this.shopPjIntetral = shopPjIntetral;
    }

    /**
     * Returns 0 because every field is a number or a String, so the parcel holds no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: shopId, typeId, shopName, shopIcon, the two prices, the
        // two flags, shopDesc, shopIntr, then the three counters and the comment score. Inserting
        // a field in the middle shifts every later read in the constructor.
        dest.writeValue(this.shopId);
        dest.writeValue(this.typeId);
        dest.writeString(this.shopName);
        dest.writeString(this.shopIcon);
        // The prices go through writeValue, not writeDouble, so a null showPrice or delPrice is
        // kept as null instead of throwing on unboxing.
        dest.writeValue(this.showPrice);
        dest.writeValue(this.delPrice);
        dest.writeValue(this.isZhongchou);
        dest.writeValue(this.isTimeout);
        dest.writeString(this.shopDesc);
        dest.writeString(this.shopIntr);
        dest.writeValue(this.shopSaleNum);
        dest.writeValue(this.shopSaleJiaNum);
        dest.writeValue(this.shopPjNum);
        dest.writeValue(this.shopPjIntetral);
    }

    /**
     * This no-argument constructor has to be declared explicitly, because Java only supplies a
     * default one when a class declares no constructor.
     */
    public ShopInfoPojo() {
    }

    /**
     * A mismatch between this sequence and writeToParcel misreads the parcel. For example, reading
     * with readString where writeValue wrote an Integer gives wrong data or an exception instead
     * of the intended field.
     */
    protected ShopInfoPojo(Parcel in) {
        this.shopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.typeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopName = in.readString();
        this.shopIcon = in.readString();
        this.showPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.delPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.isZhongchou = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isTimeout = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopDesc = in.readString();
        this.shopIntr = in.readString();
        this.shopSaleNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopSaleJiaNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopPjNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopPjIntetral = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ShopInfoPojo> CREATOR = new Parcelable.Creator<ShopInfoPojo>() {
        @Override
        public ShopInfoPojo createFromParcel(Parcel source) {
            return new ShopInfoPojo(source);
        }

        @Override
        public ShopInfoPojo[] newArray(int size) {
            return new ShopInfoPojo[size];
        }
    };
}
