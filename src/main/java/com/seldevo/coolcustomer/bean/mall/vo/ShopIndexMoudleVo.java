/*
 * Describes one module with an id, a show-name flag, a template code, a sort value, a name and its
 * list of ShopIndexMoudleContentVo entries. It is parceled and stored through LitePal's
 * DataSupport. writeToParcel writes the scalar fields, then the content list with writeList, and
 * the Parcel constructor reads them back in that order. ShopIndexContentInfo rebuilds its module
 * list through this CREATOR.
 */
package com.seldevo.coolcustomer.bean.mall.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 商家首页楼层信息
 */
public class ShopIndexMoudleVo extends DataSupport implements Parcelable {
    //ID
    private Integer moudleId;
    //是否显示标题
    private Integer isShowName;
    //样式模板
    private Integer moudleType;
    //排序比例
    private Integer indexs;
    //楼层名称
    private String moudleName;
    //信息图标地址集合
    private List<ShopIndexMoudleContentVo> shopIndexMoudleContentList;

    /**
     * Returns the field's own list reference, so a caller that changes the returned list changes
     * this module.
     */
    public List<ShopIndexMoudleContentVo> getShopIndexMoudleContentList() {
        return shopIndexMoudleContentList;
    }

    public void setShopIndexMoudleContentList(List<ShopIndexMoudleContentVo> shopIndexMoudleContentList) {
        this.shopIndexMoudleContentList = shopIndexMoudleContentList;
    }

    public Integer getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(Integer moudleId) {
        this.moudleId = moudleId;
    }

    public Integer getIsShowName() {
        return isShowName;
    }

    public void setIsShowName(Integer isShowName) {
        this.isShowName = isShowName;
    }

    public Integer getMoudleType() {
        return moudleType;
    }

    public void setMoudleType(Integer moudleType) {
        this.moudleType = moudleType;
    }

    public Integer getIndexs() {
        return indexs;
    }

    public void setIndexs(Integer indexs) {
        this.indexs = indexs;
    }

    public String getMoudleName() {
        return moudleName;
    }

    public void setMoudleName(String moudleName) {
        this.moudleName = moudleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.moudleId);
        dest.writeValue(this.isShowName);
        dest.writeValue(this.moudleType);
        dest.writeValue(this.indexs);
        dest.writeString(this.moudleName);
        // Unlike writeTypedList, writeList writes each element with writeValue, which stores the
        // element's class name so the reader can locate its CREATOR.
        dest.writeList(this.shopIndexMoudleContentList);
    }

    public ShopIndexMoudleVo() {
    }

    protected ShopIndexMoudleVo(Parcel in) {
        this.moudleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isShowName = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moudleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moudleName = in.readString();
        // A new ArrayList is created before readList fills it, so the field is non-null after
        // unparceling. The ShopIndexMoudleContentVo class loader is passed so the recorded class
        // names resolve.
        this.shopIndexMoudleContentList = new ArrayList<ShopIndexMoudleContentVo>();
        in.readList(this.shopIndexMoudleContentList, ShopIndexMoudleContentVo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopIndexMoudleVo> CREATOR = new Parcelable.Creator<ShopIndexMoudleVo>() {
        @Override
        public ShopIndexMoudleVo createFromParcel(Parcel source) {
            return new ShopIndexMoudleVo(source);
        }

        @Override
        public ShopIndexMoudleVo[] newArray(int size) {
            return new ShopIndexMoudleVo[size];
        }
    };
}
