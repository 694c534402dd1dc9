/*
 * Holds one forum navigation entry: id, name, linked catalogId, ordering index and image path,
 * storable through LitePal's DataSupport and passable as a Parcelable. showImg is returned raw.
 * writeToParcel and the Parcel constructor must keep the same field order for CREATOR to rebuild
 * an equal object.
 */
package com.seldevo.coolcustomer.bean.index.forum;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class ForumNavVo extends DataSupport implements Parcelable {

    private Integer navId;
    private String navName;
    private Integer catalogId;
    private Integer indexs;
    private String showImg;

    public Integer getNavId() {
        return navId;
    }

    public void setNavId(Integer navId) {
        this.navId = navId;
    }

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    public Integer getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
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
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integers and Strings alternate here (value, string, value, value, string), and the
        // constructor mirrors that pattern; swapping a readString with a readValue would misread
        // the bytes of every following field.
        dest.writeValue(this.navId);
        dest.writeString(this.navName);
        dest.writeValue(this.catalogId);
        dest.writeValue(this.indexs);
        dest.writeString(this.showImg);
    }

    /**
     * Kept explicit because the Parcel constructor removes the implicit no-argument one.
     */
    public ForumNavVo() {
    }

    protected ForumNavVo(Parcel in) {
        this.navId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.navName = in.readString();
        this.catalogId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showImg = in.readString();
    }

    public static final Parcelable.Creator<ForumNavVo> CREATOR = new Parcelable.Creator<ForumNavVo>() {
        @Override
        public ForumNavVo createFromParcel(Parcel source) {
            return new ForumNavVo(source);
        }

        @Override
        public ForumNavVo[] newArray(int size) {
            return new ForumNavVo[size];
        }
    };
}
