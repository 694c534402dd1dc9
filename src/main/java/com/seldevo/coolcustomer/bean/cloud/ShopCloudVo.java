/*
 * Holds one pick-one-of-two entry as the user sees it: the product, its comments, whether the user
 * has joined, the join count and winner data, plus a description. Callers fill it through setters
 * and pass it between Android components as a Parcelable. CREATOR rebuilds it through the Parcel
 * constructor, which must read fields in exactly the order writeToParcel writes them. getCloudDesc
 * is the one accessor that changes its value, putting a CSS rule in front of the stored text so
 * the description can be shown as HTML.
 */
package com.seldevo.coolcustomer.bean.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.mall.pojo.ShopInfoPojo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;

import java.util.List;

/**
 * 两挑选一 的对象信息
 */
public class ShopCloudVo implements Parcelable {

    private ShopInfoPojo shopInfo;//商品信息
    private List<ShopCommentVo> shopCommentList;//商品评论
    private Integer isJoin;//当前用户是否已经参与,0未参与，1参与
    private Integer joinNum;//参与人数
    private Integer cloudId;//该条记录ID
    private String cloudName;//名称
    private String cloudWinningInfo;//中奖数据
    private String cloudWinningUser;//中奖用户
    private Integer shopId;//商品ID
    private String cloudDesc;//拼团文字描述

    public ShopInfoPojo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfoPojo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public List<ShopCommentVo> getShopCommentList() {
        return shopCommentList;
    }

    public void setShopCommentList(List<ShopCommentVo> shopCommentList) {
        this.shopCommentList = shopCommentList;
    }

    public Integer getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Integer isJoin) {
        this.isJoin = isJoin;
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(Integer joinNum) {
        this.joinNum = joinNum;
    }

    public Integer getCloudId() {
        return cloudId;
    }

    public void setCloudId(Integer cloudId) {
        this.cloudId = cloudId;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public String getCloudWinningInfo() {
        return cloudWinningInfo;
    }

    public void setCloudWinningInfo(String cloudWinningInfo) {
        this.cloudWinningInfo = cloudWinningInfo;
    }

    public String getCloudWinningUser() {
        return cloudWinningUser;
    }

    public void setCloudWinningUser(String cloudWinningUser) {
        this.cloudWinningUser = cloudWinningUser;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getCloudDesc() {
        // Puts a style rule in front of the text so every img in the description fills the width
        // of its container and keeps its proportions. The stored field itself is never changed, so
        // calling this again and again never stacks up more style blocks.
        String htmlStyle="<style>img { width:100%; height:auto;}</style>";
        return htmlStyle+cloudDesc;
    }

    public void setCloudDesc(String cloudDesc) {
        this.cloudDesc = cloudDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fixed, and the Parcel constructor follows it step for step. Adding or
        // moving a field here needs the same change there, or every later field is read from the
        // wrong place.
        dest.writeParcelable(this.shopInfo, 0);
        // writeTypedList writes a count and then each comment through its own writeToParcel. A
        // null list is written as a marker and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.shopCommentList);
        // writeValue tags each boxed number with its type, so a null Integer comes back as null
        // and not as 0.
        dest.writeValue(this.isJoin);
        dest.writeValue(this.joinNum);
        dest.writeValue(this.cloudId);
        dest.writeString(this.cloudName);
        dest.writeString(this.cloudWinningInfo);
        dest.writeString(this.cloudWinningUser);
        dest.writeValue(this.shopId);
        // The raw field is written, not getCloudDesc, so the style prefix is never stored and is
        // not added twice after unparceling.
        dest.writeString(this.cloudDesc);
    }

    public ShopCloudVo() {
    }

    protected ShopCloudVo(Parcel in) {
        // The ShopInfoPojo class loader is passed so the class of the nested Parcelable can be
        // found while reading.
        this.shopInfo = in.readParcelable(ShopInfoPojo.class.getClassLoader());
        this.shopCommentList = in.createTypedArrayList(ShopCommentVo.CREATOR);
        this.isJoin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.joinNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cloudId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cloudName = in.readString();
        this.cloudWinningInfo = in.readString();
        this.cloudWinningUser = in.readString();
        this.shopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cloudDesc = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR and uses it to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Creator<ShopCloudVo> CREATOR = new Creator<ShopCloudVo>() {
        @Override
        public ShopCloudVo createFromParcel(Parcel source) {
            return new ShopCloudVo(source);
        }

        @Override
        public ShopCloudVo[] newArray(int size) {
            return new ShopCloudVo[size];
        }
    };
}
