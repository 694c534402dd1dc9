/*
 * Carries one content entry of a module: five Integer ids and codes, an image string and a
 * thirdUrl string. writeToParcel writes the Integers with writeValue and the two Strings with
 * writeString, and the protected Parcel constructor reads them back in that same order. CREATOR
 * exposes that constructor to Android. ShopIndexMoudleContentVo subclasses this type without
 * adding members, so it shares this parcel layout.
 */
package com.seldevo.coolcustomer.bean.mall.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商家首页楼层商家信息地址封装表
 */
public class ShopIndexMoudleContentPojo implements Parcelable {
    //ID
    private Integer contentId;
    //楼层属性表ID
    private Integer moudleId;
    //内容类型
    private Integer contentType;
    //内容ID
    private Integer fkId;
    //排序比例
    private Integer indexs;
    //显示图片
    private String showImg;

    //三级跳转地址
    private String thirdUrl;

    public String getThirdUrl() {
        return thirdUrl;
    }

    /**
     * thirdUrl is declared last and is also parceled last, after showImg, whatever order the
     * accessors appear in.
     */
    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public Integer getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(Integer moudleId) {
        this.moudleId = moudleId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getFkId() {
        return fkId;
    }

    public void setFkId(Integer fkId) {
        this.fkId = fkId;
    }

    public Integer getIndexs() {
        return indexs;
    }

    public void setIndexs(Integer indexs) {
        this.indexs = indexs;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five Integer fields use writeValue so nulls survive. For example, a null contentId
        // is stored as a null tag and readValue returns null rather than 0.
        dest.writeValue(this.contentId);
        dest.writeValue(this.moudleId);
        dest.writeValue(this.contentType);
        dest.writeValue(this.fkId);
        dest.writeValue(this.indexs);
        dest.writeString(this.showImg);
        // New fields must be written and read at matching positions. Moving thirdUrl ahead of
        // showImg here without changing the constructor would swap the two strings.
        dest.writeString(this.thirdUrl);
    }

    public ShopIndexMoudleContentPojo() {
    }

    protected ShopIndexMoudleContentPojo(Parcel in) {
        // Each cast must match the type writeValue recorded. The class loader only matters for
        // Parcelable or Serializable values, not for a boxed Integer.
        this.contentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moudleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contentType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showImg = in.readString();
        this.thirdUrl = in.readString();
    }

    public static final Parcelable.Creator<ShopIndexMoudleContentPojo> CREATOR = new Parcelable.Creator<ShopIndexMoudleContentPojo>() {
        @Override
        public ShopIndexMoudleContentPojo createFromParcel(Parcel source) {
            return new ShopIndexMoudleContentPojo(source);
        }

        @Override
        public ShopIndexMoudleContentPojo[] newArray(int size) {
            return new ShopIndexMoudleContentPojo[size];
        }
    };
}
