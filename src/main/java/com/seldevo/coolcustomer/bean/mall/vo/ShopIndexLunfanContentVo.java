/*
 * Holds one entry with an id, a type code, a linked id, a sort value and an image string. It is
 * parceled and stored through LitePal's DataSupport. writeToParcel writes the four Integers with
 * writeValue and then showImg, and the Parcel constructor reads them back in that order.
 * ShopIndexContentInfo rebuilds its list of these entries through this CREATOR.
 */
package com.seldevo.coolcustomer.bean.mall.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class ShopIndexLunfanContentVo extends DataSupport implements Parcelable {
    //ID
    private Integer lunfanId;
    //0图片，1其它ｈｔｍｌ
    private Integer lunfanType;
    //功能id
    private Integer fkId;
    //排序比例
    private Integer indexs;
    //显示图片
    private String showImg;

    public Integer getLunfanId() {
        return lunfanId;
    }

    public void setLunfanId(Integer lunfanId) {
        this.lunfanId = lunfanId;
    }

    /**
     * The value is a nullable Integer, so callers comparing it with 0 or 1 should check for null
     * or use equals before unboxing.
     */
    public Integer getLunfanType() {
        return lunfanType;
    }

    public void setLunfanType(Integer lunfanType) {
        this.lunfanType = lunfanType;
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
        dest.writeValue(this.lunfanId);
        dest.writeValue(this.lunfanType);
        dest.writeValue(this.fkId);
        dest.writeValue(this.indexs);
        // showImg goes last with writeString, which, like readString, keeps a null value as null.
        dest.writeString(this.showImg);
    }

    public ShopIndexLunfanContentVo() {
    }

    protected ShopIndexLunfanContentVo(Parcel in) {
        this.lunfanId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lunfanType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showImg = in.readString();
    }

    public static final Parcelable.Creator<ShopIndexLunfanContentVo> CREATOR = new Parcelable.Creator<ShopIndexLunfanContentVo>() {
        @Override
        public ShopIndexLunfanContentVo createFromParcel(Parcel source) {
            return new ShopIndexLunfanContentVo(source);
        }

        @Override
        public ShopIndexLunfanContentVo[] newArray(int size) {
            return new ShopIndexLunfanContentVo[size];
        }
    };
}
