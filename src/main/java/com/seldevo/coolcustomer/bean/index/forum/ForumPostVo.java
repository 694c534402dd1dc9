/*
 * Forum post as shown in lists and details: content, section, author, counters and per-user flags.
 * Only the like count, liked flag and collected flag have setters, so those are the fields a
 * screen can update in place after a user acts. As a Parcelable, writeToParcel emits nineteen
 * fields and the Parcel constructor reads them back in the identical order. Every boxed Integer
 * goes through writeValue and readValue, so nulls survive the round trip.
 */
package com.seldevo.coolcustomer.bean.index.forum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 论坛帖子
 */
public class ForumPostVo implements Parcelable {
    //帖子id
    private Integer postId;
    //帖子标题
    private String postTitle;
    //帖子简介
    private String postIntr;
    //帖子内容
    private String postContent;
    //用户的回复内容（我的回复列表）
    private String replyContent;
    //版块id
    private Integer catalogId;
    //版块名称
    private String catalogName;
    //发帖用户
    private Integer userId;
    /**
     * The author's nickname, avatar and level belong with the userId above; userLevel is boxed and
     * may be null.
     */
    private String userNick;
    private String userAvatar;
    private Integer userLevel;
    //回复数
    private Integer replyNum;
    //点赞数
    private Integer zanNum;
    //是否已赞 1是
    private Integer isZan;
    //是否已收藏 1是
    private Integer isCollection;
    //是否标记、精华、置顶 1是
    private Integer isMark;
    /**
     * isEssence and isTop are boxed like isMark; unboxing a null flag throws NullPointerException,
     * so check for null before comparing with 1.
     */
    private Integer isEssence;
    private Integer isTop;
    //发帖时间
    private String createTime;

    public Integer getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostIntr() {
        return postIntr;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public Integer getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    /**
     * Lets a screen adjust the like count locally, e.g. from 5 to 6 after liking; nothing here
     * keeps it in step with isZan.
     */
    public void setZanNum(Integer zanNum) {
        this.zanNum = zanNum;
    }

    public Integer getIsZan() {
        return isZan;
    }

    /**
     * Stored independently of zanNum, so a caller that flips this flag has to change the count as
     * well.
     */
    public void setIsZan(Integer isZan) {
        this.isZan = isZan;
    }

    public Integer getIsCollection() {
        return isCollection;
    }

    /**
     * Changes only this instance; an unparcelled copy elsewhere is a separate object and keeps its
     * old value.
     */
    public void setIsCollection(Integer isCollection) {
        this.isCollection = isCollection;
    }

    public Integer getIsMark() {
        return isMark;
    }

    public Integer getIsEssence() {
        return isEssence;
    }

    public Integer getIsTop() {
        return isTop;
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
        // Boxed Integers use writeValue, which writes a type tag before the value and accepts
        // null. Strings use writeString, which also accepts null.
        dest.writeValue(this.postId);
        dest.writeString(this.postTitle);
        dest.writeString(this.postIntr);
        dest.writeString(this.postContent);
        dest.writeString(this.replyContent);
        dest.writeValue(this.catalogId);
        dest.writeString(this.catalogName);
        dest.writeValue(this.userId);
        dest.writeString(this.userNick);
        dest.writeString(this.userAvatar);
        dest.writeValue(this.userLevel);
        dest.writeValue(this.replyNum);
        dest.writeValue(this.zanNum);
        dest.writeValue(this.isZan);
        dest.writeValue(this.isCollection);
        dest.writeValue(this.isMark);
        dest.writeValue(this.isEssence);
        dest.writeValue(this.isTop);
        dest.writeString(this.createTime);
    }

    public ForumPostVo() {
    }

    /**
     * Must mirror writeToParcel step for step: readValue for each boxed field and readString for
     * each String. Reading out of order would, for example, hand postTitle's string data to a
     * readValue call and corrupt every later field.
     */
    protected ForumPostVo(Parcel in) {
        this.postId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.postTitle = in.readString();
        this.postIntr = in.readString();
        this.postContent = in.readString();
        this.replyContent = in.readString();
        this.catalogId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.catalogName = in.readString();
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userNick = in.readString();
        this.userAvatar = in.readString();
        this.userLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.replyNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.zanNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isZan = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isCollection = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isMark = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isEssence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isTop = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
    }

    /**
     * Parcelable entry point; newArray sizes the arrays Android needs when an array of posts is
     * unparcelled.
     */
    public static final Parcelable.Creator<ForumPostVo> CREATOR = new Parcelable.Creator<ForumPostVo>() {
        @Override
        public ForumPostVo createFromParcel(Parcel source) {
            return new ForumPostVo(source);
        }

        @Override
        public ForumPostVo[] newArray(int size) {
            return new ForumPostVo[size];
        }
    };
}
