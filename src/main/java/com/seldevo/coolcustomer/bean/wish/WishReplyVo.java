/*
 * Holds one reply (one floor) on a wish, together with its author's profile, its status and a
 * preview of its comments. replyId and commentCount are primitives, moved with writeInt and
 * readInt, so they default to 0 and are never null; the other numbers are boxed and go through
 * writeValue. Only the comment count and the comment list have setters, so every other field stays
 * as built. The nested WishReplyCommentVo list is parcelled with that class's CREATOR.
 */
package com.seldevo.coolcustomer.bean.wish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 心愿的一条回复（一层楼）及其评论
 */
public class WishReplyVo implements Parcelable {
    //回复id（详情页返回时按它找回原条目，故为 int）
    private int replyId;
    //回复用户
    private String userAvatar;
    private String userNick;
    /**
     * Boxed level, null when absent, and parcelled with writeValue to keep that null.
     */
    private Integer userLevel;
    //楼层
    private Integer floorNum;
    //回复时间
    private String createTime;
    //回复内容
    private String replyContent;
    //状态 -1 已删除
    private Integer status;
    //评论数量
    private int commentCount;
    //评论（只带前几条）
    private List<WishReplyCommentVo> shopWishReplyCommentList;

    /**
     * Primitive int, so equality checks compare values directly and a missing id reads as 0.
     */
    public int getReplyId() {
        return replyId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public Integer getFloorNum() {
        return floorNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public Integer getStatus() {
        return status;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Changes only the stored total; shopWishReplyCommentList is left alone, so a caller that adds
     * a comment has to update both.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<WishReplyCommentVo> getShopWishReplyCommentList() {
        return shopWishReplyCommentList;
    }

    public void setShopWishReplyCommentList(List<WishReplyCommentVo> shopWishReplyCommentList) {
        this.shopWishReplyCommentList = shopWishReplyCommentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format: primitives use writeInt, boxed values use
        // writeValue, and the comment list comes last through writeTypedList.
        dest.writeInt(this.replyId);
        dest.writeString(this.userAvatar);
        dest.writeString(this.userNick);
        dest.writeValue(this.userLevel);
        dest.writeValue(this.floorNum);
        dest.writeString(this.createTime);
        dest.writeString(this.replyContent);
        dest.writeValue(this.status);
        dest.writeInt(this.commentCount);
        dest.writeTypedList(this.shopWishReplyCommentList);
    }

    public WishReplyVo() {
    }

    protected WishReplyVo(Parcel in) {
        this.replyId = in.readInt();
        this.userAvatar = in.readString();
        this.userNick = in.readString();
        this.userLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.floorNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
        this.replyContent = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.commentCount = in.readInt();
        // This read must stay last and use WishReplyCommentVo.CREATOR to match the writeTypedList
        // call that ends writeToParcel.
        this.shopWishReplyCommentList = in.createTypedArrayList(WishReplyCommentVo.CREATOR);
    }

    public static final Parcelable.Creator<WishReplyVo> CREATOR = new Parcelable.Creator<WishReplyVo>() {
        @Override
        public WishReplyVo createFromParcel(Parcel source) {
            return new WishReplyVo(source);
        }

        @Override
        public WishReplyVo[] newArray(int size) {
            return new WishReplyVo[size];
        }
    };
}
