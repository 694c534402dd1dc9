/*
 * Represents one carousel entry on the home screen: an image, a type code, a foreign id and a sort
 * position. It can be saved by LitePal, serialized through Java Serializable with a fixed
 * serialVersionUID, or parceled. For parceling, writeToParcel and the Parcel constructor share one
 * field order.
 */
package com.seldevo.coolcustomer.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class IndexLunfanContent extends DataSupport implements Serializable,Parcelable {
    /**
     * A fixed id lets data serialized earlier still be read after the class is recompiled, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -1303351564590907654L;

    private Integer lunfanId;// int(8) NOT NULL AUTO_INCREMENT
    private String showImg;// varchar(100) NOT NULL 展示图片
    private Integer fkId;// int(8) NOT NULL 外键
    private Integer indexs;// int(3) DEFAULT NULL 序列
    private Integer lunfanType;// int(2) NOT NULL 轮番类型（0商品，1 公会，500跳转活动）

    public Integer getLunfanId() {
        return lunfanId;
    }

    public void setLunfanId(Integer lunfanId) {
        this.lunfanId = lunfanId;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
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

    public Integer getLunfanType() {
        return lunfanType;
    }

    public void setLunfanType(Integer lunfanType) {
        this.lunfanType = lunfanType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five fields are parceled, in declaration order. Java serialization and LitePal storage use
     * their own mechanisms and are not affected by this method.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.lunfanId);
        dest.writeString(this.showImg);
        dest.writeValue(this.fkId);
        dest.writeValue(this.indexs);
        dest.writeValue(this.lunfanType);
    }

    public IndexLunfanContent() {
    }

    /**
     * Reads the same five values in the same order. Integers come back through readValue, so any
     * that were written as null stay null.
     */
    protected IndexLunfanContent(Parcel in) {
        this.lunfanId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showImg = in.readString();
        this.fkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lunfanType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<IndexLunfanContent> CREATOR = new Creator<IndexLunfanContent>() {
        @Override
        public IndexLunfanContent createFromParcel(Parcel source) {
            return new IndexLunfanContent(source);
        }

        @Override
        public IndexLunfanContent[] newArray(int size) {
            return new IndexLunfanContent[size];
        }
    };
}
