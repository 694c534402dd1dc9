/*
 * Models a category node that can hold its own child categories, so a two-level tree fits in one
 * object graph. It extends LitePal's DataSupport, which lets instances be stored in and queried
 * from the local database, and it is also Parcelable for passing between screens. Children can be
 * attached after loading through setSonShopTypeList.
 */
package com.seldevo.coolcustomer.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 商品分类，两级：一级分类的 sonShopTypeList 是它的二级分类。本地缓存时按 parentId 找回子分类
 */
public class ShopTypeVo extends DataSupport implements Parcelable {
    //分类id
    private Integer typeId;
    //上级分类id，一级分类为 0
    private Integer parentId;
    //分类名称
    private String typeName;
    //分类图标
    private String typeIcon;
    //子分类集合
    private List<ShopTypeVo> sonShopTypeList;

    public Integer getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public List<ShopTypeVo> getSonShopTypeList() {
        return sonShopTypeList;
    }

    public void setSonShopTypeList(List<ShopTypeVo> sonShopTypeList) {
        this.sonShopTypeList = sonShopTypeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.typeId);
        dest.writeValue(this.parentId);
        dest.writeString(this.typeName);
        dest.writeString(this.typeIcon);
        // Children are written with this same class's writeToParcel, so the whole subtree is
        // flattened depth-first into the parcel; a null child list is written as a marker.
        dest.writeTypedList(this.sonShopTypeList);
    }

    public ShopTypeVo() {
    }

    protected ShopTypeVo(Parcel in) {
        this.typeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.typeName = in.readString();
        this.typeIcon = in.readString();
        // Passing this class's own CREATOR rebuilds child nodes recursively, mirroring the
        // depth-first write, and a null child list comes back as null.
        this.sonShopTypeList = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<ShopTypeVo> CREATOR = new Parcelable.Creator<ShopTypeVo>() {
        @Override
        public ShopTypeVo createFromParcel(Parcel source) {
            return new ShopTypeVo(source);
        }

        @Override
        public ShopTypeVo[] newArray(int size) {
            return new ShopTypeVo[size];
        }
    };
}
