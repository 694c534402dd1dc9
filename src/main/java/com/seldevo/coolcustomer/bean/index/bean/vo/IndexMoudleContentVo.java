/*
 * Holds one content entry of an index module, with ids, ordering, status, timestamps and an image
 * path. It is saved through LitePal's DataSupport base and passed between components as a
 * Parcelable. The one piece of logic is getShowImg, which turns a stored relative image path into
 * a full URL on a fixed host. The raw value stays in the field, so parceling keeps the unprefixed
 * form.
 */
package com.seldevo.coolcustomer.bean.index.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class IndexMoudleContentVo extends DataSupport implements Parcelable {

    private Integer contentId;
    private Integer moudleId;
    private Integer shopId;
    private Integer indexs;
    private Integer status;
    private String createTime;
    private String updateTime;
    private String showImg;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getIndexs() {
        return indexs;
    }

    public void setIndexs(Integer indexs) {
        this.indexs = indexs;
    }

    public String getShowImg() {
        if (showImg == null || showImg.contains("http://") || showImg.contains("https://")) {
            return showImg;
        } else {
            return "http://203.0.113.1/" + showImg;
        }
    }

    /**
     * Stores the value as given; the host prefix is applied only by the getter.
     */
    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sends the raw showImg field rather than getShowImg(), so a relative path stays relative
        // across the parcel and is prefixed again on read. The private constructor reads these
        // eight values in this same order.
        dest.writeValue(this.contentId);
        dest.writeValue(this.moudleId);
        dest.writeValue(this.shopId);
        dest.writeValue(this.indexs);
        dest.writeString(this.showImg);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeValue(this.status);
    }

    public IndexMoudleContentVo() {
    }

    /**
     * Private, so only this class's CREATOR builds instances from a Parcel.
     */
    private IndexMoudleContentVo(Parcel in) {
        this.contentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moudleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showImg = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<IndexMoudleContentVo> CREATOR = new Parcelable.Creator<IndexMoudleContentVo>() {
        @Override
        public IndexMoudleContentVo createFromParcel(Parcel source) {
            return new IndexMoudleContentVo(source);
        }

        @Override
        public IndexMoudleContentVo[] newArray(int size) {
            return new IndexMoudleContentVo[size];
        }
    };
}
