/*
 * Holds one product review (author, text, score and time) so a list of reviews can be passed
 * through a Parcel. writeToParcel and the protected Parcel constructor handle the five fields in
 * the same order, and CREATOR is what list readers call to rebuild each entry.
 */
package com.seldevo.coolcustomer.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品评论；Serializable 是因为它随 ShopInfoVo 一起被序列化
 */
public class ShopCommentVo implements Parcelable, Serializable {
    //评论用户
    private String userName;
    private String userNick;
    //评论内容
    private String commentCon;
    //评分
    private float commentLv;
    //评论时间
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getCommentCon() {
        return commentCon;
    }

    public float getCommentLv() {
        return commentLv;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userNick);
        dest.writeString(this.commentCon);
        // The score is a primitive float, so it is written raw and can never be null.
        dest.writeFloat(this.commentLv);
        dest.writeString(this.createTime);
    }

    public ShopCommentVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift every later value.
     */
    protected ShopCommentVo(Parcel in) {
        this.userName = in.readString();
        this.userNick = in.readString();
        this.commentCon = in.readString();
        this.commentLv = in.readFloat();
        this.createTime = in.readString();
    }

    /**
     * Parcel readers such as createTypedArrayList use this static field to build instances and
     * arrays.
     */
    public static final Parcelable.Creator<ShopCommentVo> CREATOR = new Parcelable.Creator<ShopCommentVo>() {
        @Override
        public ShopCommentVo createFromParcel(Parcel source) {
            return new ShopCommentVo(source);
        }

        @Override
        public ShopCommentVo[] newArray(int size) {
            return new ShopCommentVo[size];
        }
    };
}
