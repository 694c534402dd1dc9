/*
 * Models one home-page module: its id, a flag for showing its name, a layout type, a sort
 * position, a name and the list of content cells inside it. Parceling writes the scalar fields
 * first and then hands the cell list to IndexMoudleContent, and the Parcel constructor reads them
 * back in that order. toString prints every field, including the nested list, for logging.
 */
package com.seldevo.coolcustomer.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 *首页模板
 */
public class IndexMoudle extends DataSupport implements Parcelable {

    private Integer moudleId;// int(8) NOT NULL AUTO_INCREMENT,
    private Integer isShowName;// int(1) DEFAULT NULL COMMENT '是否显示名称0不显示，1显示',
    private Integer moudleType;// int(2) DEFAULT NULL COMMENT '1 1行 2行',
    private Integer indexs;// int(3) DEFAULT NULL COMMENT '序列',
    private String moudleName;// varchar(50) DEFAULT NULL COMMENT '模块名称',

    /**
     * The list starts empty, so a new module has no cells rather than null. After unparceling, it
     * is whatever createTypedArrayList returned for the list that was written.
     */
    private ArrayList<IndexMoudleContent> indexMoudleContentList=new ArrayList<>();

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

    public ArrayList<IndexMoudleContent> getIndexMoudleContentList() {
        return indexMoudleContentList;
    }

    public void setIndexMoudleContentList(ArrayList<IndexMoudleContent> indexMoudleContentList) {
        this.indexMoudleContentList = indexMoudleContentList;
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
        // The content list is written last, after the name. writeTypedList writes a count and then
        // each IndexMoudleContent through its own writeToParcel.
        dest.writeTypedList(this.indexMoudleContentList);
    }

    public IndexMoudle() {
    }

    protected IndexMoudle(Parcel in) {
        this.moudleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isShowName = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moudleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moudleName = in.readString();
        // IndexMoudleContent.CREATOR rebuilds each cell, and the count written before the cells
        // tells it how many to read.
        this.indexMoudleContentList = in.createTypedArrayList(IndexMoudleContent.CREATOR);
    }

    public static final Creator<IndexMoudle> CREATOR = new Creator<IndexMoudle>() {
        @Override
        public IndexMoudle createFromParcel(Parcel source) {
            return new IndexMoudle(source);
        }

        @Override
        public IndexMoudle[] newArray(int size) {
            return new IndexMoudle[size];
        }
    };

    @Override
    public String toString() {
        // Builds one line by joining field names and values. For moudleId 3 and isShowName 1 it
        // begins moudleId=3isShowName=1,moudleType=. The list part comes from ArrayList.toString,
        // which calls toString on each cell.
        return "moudleId="+moudleId+"isShowName="+isShowName+",moudleType="+moudleType+",indexs="
                +indexs+",moudleName="+moudleName+",indexMoudleContentList="+indexMoudleContentList;
    }
}
