/*
 * Holds one shop TTS entry: ids, title, winning info, description, counts, a want flag, the shop's
 * info and its comments, each with a plain getter and setter. It implements Parcelable so an
 * instance can travel through a Parcel, for example inside a Bundle. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR is what Android calls to
 * rebuild an instance. getTtsDesc is the one getter that changes its value, since it puts a CSS
 * rule in front of the description.
 */
package com.seldevo.coolcustomer.bean.tts;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.mall.pojo.ShopInfoPojo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;

import java.util.ArrayList;
import java.util.List;

public class ShopTTSPojo implements Parcelable{
    /**
     * Numeric fields are boxed Integers, so null means unset. They go through writeValue and
     * readValue, which keep null across a parcel round trip.
     */
    private Integer ttsId;
    private String ttsTitle;
    private String ttsWinningInfo;
    private String ttsWinningUser;
    private Integer shopId;
    private String ttsDesc;
    private String shopName;
    private Integer ttsUserCount;
    private Integer isWant;

    public void setJoinNum(Integer joinNum) {
        this.joinNum = joinNum;
    }

    private Integer joinNum;

    public Integer getIsWant() {
        return isWant;
    }

    public void setIsWant(Integer isWant) {
        this.isWant = isWant;
    }

    private ShopInfoPojo shopInfo;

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

    private List<ShopCommentVo> shopCommentList;

    /**
     * Starts with an empty comment list so callers can add to it without a null check. The Parcel
     * constructor replaces it with the list read back, which is null if a null list was written.
     */
    public ShopTTSPojo() {
        shopCommentList = new ArrayList<>();
    }

    public Integer getTtsUserCount() {
        return ttsUserCount;
    }

    public void setTtsUserCount(Integer ttsUserCount) {
        this.ttsUserCount = ttsUserCount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getTtsId() {
        return ttsId;
    }

    public void setTtsId(Integer ttsId) {
        this.ttsId = ttsId;
    }

    public String getTtsTitle() {
        return ttsTitle;
    }

    public void setTtsTitle(String ttsTitle) {
        this.ttsTitle = ttsTitle;
    }

    public String getTtsWinningInfo() {
        return ttsWinningInfo;
    }

    public void setTtsWinningInfo(String ttsWinningInfo) {
        this.ttsWinningInfo = ttsWinningInfo;
    }

    public String getTtsWinningUser() {
        return ttsWinningUser;
    }

    public void setTtsWinningUser(String ttsWinningUser) {
        this.ttsWinningUser = ttsWinningUser;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    /**
     * Returns the stored text behind an inline style block so images in the HTML fit the width.
     * For example, a stored "<p>x</p>" comes back as the style tag followed by "<p>x</p>". A null
     * description gives the style text followed by "null", because Java string concatenation turns
     * null into that word.
     */
    public String getTtsDesc() {
        String cssStyle="<style>img { width:100%; height:auto;}</style>";
        return cssStyle+ttsDesc;
    }

    public void setTtsDesc(String ttsDesc) {
        this.ttsDesc = ttsDesc;
    }

    @Override
    public int describeContents() {
        // Nothing written here needs a special content flag, so 0 is returned.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.ttsId);
        dest.writeString(this.ttsTitle);
        dest.writeString(this.ttsWinningInfo);
        dest.writeString(this.ttsWinningUser);
        dest.writeValue(this.shopId);
        dest.writeString(this.ttsDesc);
        dest.writeString(this.shopName);
        dest.writeValue(this.ttsUserCount);
        dest.writeValue(this.isWant);
        dest.writeValue(this.joinNum);
        // shopInfo is written with its class name so readParcelable can rebuild it. The comment
        // list uses the typed form, which writes no class names and needs ShopCommentVo.CREATOR
        // when it is read.
        dest.writeParcelable(this.shopInfo, 0);
        dest.writeTypedList(shopCommentList);
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    /**
     * Mirrors writeToParcel step by step. The boxed Integers come back through readValue and are
     * cast, and the class loader lets the nested ShopInfoPojo be found.
     */
    protected ShopTTSPojo(Parcel in) {
        this.ttsId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ttsTitle = in.readString();
        this.ttsWinningInfo = in.readString();
        this.ttsWinningUser = in.readString();
        this.shopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ttsDesc = in.readString();
        this.shopName = in.readString();
        this.ttsUserCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isWant = (Integer) in.readValue(Integer.class.getClassLoader());
        this.joinNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopInfo = in.readParcelable(ShopInfoPojo.class.getClassLoader());
        this.shopCommentList=in.createTypedArrayList(ShopCommentVo.CREATOR);
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of this class from a Parcel.
     */
    public static final Creator<ShopTTSPojo> CREATOR = new Creator<ShopTTSPojo>() {
        public ShopTTSPojo createFromParcel(Parcel source) {
            return new ShopTTSPojo(source);
        }

        public ShopTTSPojo[] newArray(int size) {
            return new ShopTTSPojo[size];
        }
    };

}
