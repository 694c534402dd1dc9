/*
 * Holds one entry with lunfanId, lunfanType, fkId, an ordering index and an image path, storable
 * through LitePal's DataSupport and passable as a Parcelable. Unlike IndexMoudleContentVo,
 * getShowImg adds no host prefix, so callers receive the string exactly as it was set.
 */
package com.seldevo.coolcustomer.bean.index.forum;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class ForumLunfanContentVo extends DataSupport implements Parcelable{
    private Integer lunfanId;
    private Integer lunfanType;
    private Integer fkId;
    private Integer indexs;
    private String showImg;

    public Integer getLunfanId() {
        return lunfanId;
    }

    public void setLunfanId(Integer lunfanId) {
        this.lunfanId = lunfanId;
    }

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
        // The four Integers go through writeValue so nulls survive, followed by showImg. The
        // protected constructor reads the same five values in this order, so reordering either
        // side alone shifts the rest.
        dest.writeValue(this.lunfanId);
        dest.writeValue(this.lunfanType);
        dest.writeValue(this.fkId);
        dest.writeValue(this.indexs);
        dest.writeString(this.showImg);
    }

    /**
     * Needed explicitly because the Parcel constructor suppresses Java's implicit default
     * constructor.
     */
    public ForumLunfanContentVo() {
    }

    protected ForumLunfanContentVo(Parcel in) {
        this.lunfanId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lunfanType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showImg = in.readString();
    }

    /**
     * Android finds this field by name when unparceling; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ForumLunfanContentVo> CREATOR = new Parcelable.Creator<ForumLunfanContentVo>() {
        @Override
        public ForumLunfanContentVo createFromParcel(Parcel source) {
            return new ForumLunfanContentVo(source);
        }

        @Override
        public ForumLunfanContentVo[] newArray(int size) {
            return new ForumLunfanContentVo[size];
        }
    };
}
