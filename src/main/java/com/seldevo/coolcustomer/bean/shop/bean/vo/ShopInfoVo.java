/*
 * Carries the full description of one product (prices, stock, sales, rating, flags, and nested
 * image, spec and review lists) so it can be handed between screens in an Intent. writeToParcel
 * and the protected Parcel constructor must visit the sixteen fields in the same order. Boxed
 * numbers go through writeValue and readValue, which tag their type and keep null, while the
 * rating is a primitive float. The three lists are written with writeTypedList and rebuilt with
 * each element type's CREATOR, so those classes' own parcel code runs for every element.
 */
package com.seldevo.coolcustomer.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品信息（商品详情、搜索、收藏、限时抢购列表），可随 Intent 传递
 */
public class ShopInfoVo implements Parcelable {
    //商品ID
    private Integer shopId;
    //商品名称
    private String shopName;
    //商品图标
    private String shopIcon;
    //商品介绍
    private String shopIntr;
    //商品售价
    private Double showPrice;
    //商品原价
    private Double delPrice;
    //商品库存（无规格时）
    private Integer shopStock;
    //商品销量
    private Integer shopSaleNum;
    //商品评论数量
    private Integer shopPjNum;
    //商品综合评分
    private float shopZhPj;
    //是否收藏 0否
    private Integer isCollection;
    //活动是否过期 0否
    private Integer isTimeout;
    //是否众筹商品 0否
    private Integer isZhongchou;
    //商品图片集合
    private List<ShopImgVo> shopImgList;
    //商品规格参数
    private List<ShopSpecVo> shopSpecList;
    //评论信息
    private List<ShopCommentVo> shopCommentList;

    public Integer getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getShopIntr() {
        return shopIntr;
    }

    public Double getShowPrice() {
        return showPrice;
    }

    public Double getDelPrice() {
        return delPrice;
    }

    public Integer getShopStock() {
        return shopStock;
    }

    public Integer getShopSaleNum() {
        return shopSaleNum;
    }

    public Integer getShopPjNum() {
        return shopPjNum;
    }

    /**
     * Primitive, so it reads 0 on a freshly constructed object rather than null.
     */
    public float getShopZhPj() {
        return shopZhPj;
    }

    public Integer getIsCollection() {
        return isCollection;
    }

    public Integer getIsTimeout() {
        return isTimeout;
    }

    public Integer getIsZhongchou() {
        return isZhongchou;
    }

    public List<ShopImgVo> getShopImgList() {
        return shopImgList;
    }

    public List<ShopSpecVo> getShopSpecList() {
        return shopSpecList;
    }

    public List<ShopCommentVo> getShopCommentList() {
        return shopCommentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed Integer and Double fields use writeValue so a null from the server is preserved;
        // writeInt or writeDouble would throw when unboxing null.
        dest.writeValue(shopId);
        dest.writeString(shopName);
        dest.writeString(shopIcon);
        dest.writeString(shopIntr);
        dest.writeValue(showPrice);
        dest.writeValue(delPrice);
        dest.writeValue(shopStock);
        dest.writeValue(shopSaleNum);
        dest.writeValue(shopPjNum);
        dest.writeFloat(shopZhPj);
        dest.writeValue(isCollection);
        dest.writeValue(isTimeout);
        dest.writeValue(isZhongchou);
        // A null list is written as a marker and comes back as null rather than as an empty list.
        dest.writeTypedList(shopImgList);
        dest.writeTypedList(shopSpecList);
        dest.writeTypedList(shopCommentList);
    }

    public ShopInfoVo() {
    }

    protected ShopInfoVo(Parcel in) {
        // Each readValue needs a class loader to resolve the tagged type, and the cast must match
        // the type written at the same position.
        shopId = (Integer) in.readValue(Integer.class.getClassLoader());
        shopName = in.readString();
        shopIcon = in.readString();
        shopIntr = in.readString();
        showPrice = (Double) in.readValue(Double.class.getClassLoader());
        delPrice = (Double) in.readValue(Double.class.getClassLoader());
        shopStock = (Integer) in.readValue(Integer.class.getClassLoader());
        shopSaleNum = (Integer) in.readValue(Integer.class.getClassLoader());
        shopPjNum = (Integer) in.readValue(Integer.class.getClassLoader());
        shopZhPj = in.readFloat();
        isCollection = (Integer) in.readValue(Integer.class.getClassLoader());
        isTimeout = (Integer) in.readValue(Integer.class.getClassLoader());
        isZhongchou = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each element creator must match the list type written at the same position above;
        // swapping two of these lines would decode one list's data as another's.
        shopImgList = in.createTypedArrayList(ShopImgVo.CREATOR);
        shopSpecList = in.createTypedArrayList(ShopSpecVo.CREATOR);
        shopCommentList = in.createTypedArrayList(ShopCommentVo.CREATOR);
    }

    public static final Creator<ShopInfoVo> CREATOR = new Creator<ShopInfoVo>() {
        @Override
        public ShopInfoVo createFromParcel(Parcel source) {
            return new ShopInfoVo(source);
        }

        @Override
        public ShopInfoVo[] newArray(int size) {
            return new ShopInfoVo[size];
        }
    };
}
