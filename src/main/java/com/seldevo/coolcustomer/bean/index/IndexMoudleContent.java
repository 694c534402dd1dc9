/*
 * Holds one cell inside a home-page module: its image, a content type code, its own id, the owning
 * module's id, a foreign id, a sort position and a third-party address. It is a LitePal model and
 * a Parcelable. writeToParcel and the Parcel constructor handle all seven fields in matching
 * order, with thirdUrl last.
 */
package com.seldevo.coolcustomer.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class IndexMoudleContent extends DataSupport implements Parcelable {

    private String showImg;// varchar(100) DEFAULT NULL '显示图片',
    private Integer contentType;// int(2) DEFAULT NULL '数据的类型（0商品，1广告，2公会,3第三方地址）',
    private Integer contentId;// int(8) NOT NULL AUTO_INCREMENT COMMENT '主键',
    /**
     * This points the cell back to its IndexMoudle by id, while the module also holds its cells in
     * its own list.
     */
    private Integer moudleId;// int(8) NOT NULL COMMENT '模块的id',
    private Integer fkId;// int(8) DEFAULT NULL COMMENT '外键',
    private Integer indexs;// int(3) DEFAULT NULL COMMENT '序列',
    private String thirdUrl;//第三方地址

    public String getThirdUrl() {
        return thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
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

    public IndexMoudleContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings use writeString and Integers use writeValue, so nulls survive. thirdUrl is
        // written last here and read last in the constructor, and adding any new field at the end
        // of both keeps the pairing easy to check.
        dest.writeString(this.showImg);
        dest.writeValue(this.contentType);
        dest.writeValue(this.contentId);
        dest.writeValue(this.moudleId);
        dest.writeValue(this.fkId);
        dest.writeValue(this.indexs);
        dest.writeString(this.thirdUrl);
    }

    /**
     * Values are read back in write order. A mismatch would, for example, put the contentType
     * value into contentId without any error.
     */
    protected IndexMoudleContent(Parcel in) {
        this.showImg = in.readString();
        this.contentType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moudleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.thirdUrl = in.readString();
    }

    public static final Creator<IndexMoudleContent> CREATOR = new Creator<IndexMoudleContent>() {
        @Override
        public IndexMoudleContent createFromParcel(Parcel source) {
            return new IndexMoudleContent(source);
        }

        @Override
        public IndexMoudleContent[] newArray(int size) {
            return new IndexMoudleContent[size];
        }
    };
}
