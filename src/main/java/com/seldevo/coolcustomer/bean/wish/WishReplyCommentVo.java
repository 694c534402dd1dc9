/*
 * Represents one nested comment under a wish reply: who wrote it, whom it answers, its text, and
 * the comment it replies to. It is Parcelable so it can travel inside WishReplyVo's comment list,
 * and writeToParcel and the Parcel constructor handle the five fields in one fixed order.
 */
package com.seldevo.coolcustomer.bean.wish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 心愿回复下的评论（楼中楼），随所属的 WishReplyVo 一起传递
 */
public class WishReplyCommentVo implements Parcelable {
    //评论id
    private Integer commentId;
    //被回复的评论id，0 表示直接评论回复
    private Integer parentCommentId;
    //评论用户昵称
    private String userNick;
    //被回复用户昵称
    private String toUserNick;
    //评论内容
    private String commentContent;

    public Integer getCommentId() {
        return commentId;
    }

    /**
     * Returns the boxed id; a caller testing it against 0 unboxes it, which throws if the server
     * sent no value.
     */
    public Integer getParentCommentId() {
        return parentCommentId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getToUserNick() {
        return toUserNick;
    }

    public String getCommentContent() {
        return commentContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both ids go through writeValue so a null id stays null after the round trip.
        dest.writeValue(this.commentId);
        dest.writeValue(this.parentCommentId);
        dest.writeString(this.userNick);
        dest.writeString(this.toUserNick);
        dest.writeString(this.commentContent);
    }

    public WishReplyCommentVo() {
    }

    protected WishReplyCommentVo(Parcel in) {
        // Read order mirrors writeToParcel: the two boxed ids, then the three strings.
        this.commentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parentCommentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userNick = in.readString();
        this.toUserNick = in.readString();
        this.commentContent = in.readString();
    }

    public static final Parcelable.Creator<WishReplyCommentVo> CREATOR = new Parcelable.Creator<WishReplyCommentVo>() {
        @Override
        public WishReplyCommentVo createFromParcel(Parcel source) {
            return new WishReplyCommentVo(source);
        }

        @Override
        public WishReplyCommentVo[] newArray(int size) {
            return new WishReplyCommentVo[size];
        }
    };
}
