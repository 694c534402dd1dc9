/*
 * Describes one crowdfunding product for a listing: shop id, name, icon, shown price, two rating
 * counts, campaign name, target amount, progress, start and end times, and a current-time value.
 * Like the other beans it is a LitePal model through DataSupport and also a Parcelable.
 * writeToParcel and the protected Parcel constructor go through the twelve fields in the same
 * order. No method here computes anything; each value is stored and returned as given.
 */
package com.seldevo.coolcustomer.bean.crow;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 众筹商品的信息
 */
public class CrowBeanVo extends DataSupport implements Parcelable {

    private Integer shopId;
    private String shopName;
    private Integer progress;
    private String shopIcon;
    private Double showPrice;
    private Integer shopPjNum;
    private Integer shopZhPj;
    private String zhongchouName;
    private Double targetMoney;
    /**
     * Start and end times are strings while currTime is a Long, so comparing them needs a
     * conversion that this class does not do.
     */
    private String startTime;
    private String endTime;
    /**
     * This is a boxed Long, so a missing value stays null rather than becoming 0.
     */
    private Long currTime;

    public Long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(Long currTime) {
        this.currTime = currTime;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public Double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(Double showPrice) {
        this.showPrice = showPrice;
    }

    public Integer getShopPjNum() {
        return shopPjNum;
    }

    public void setShopPjNum(Integer shopPjNum) {
        this.shopPjNum = shopPjNum;
    }

    public Integer getShopZhPj() {
        return shopZhPj;
    }

    public void setShopZhPj(Integer shopZhPj) {
        this.shopZhPj = shopZhPj;
    }

    public String getZhongchouName() {
        return zhongchouName;
    }

    public void setZhongchouName(String zhongchouName) {
        this.zhongchouName = zhongchouName;
    }

    public Double getTargetMoney() {
        return targetMoney;
    }

    public void setTargetMoney(Double targetMoney) {
        this.targetMoney = targetMoney;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public CrowBeanVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString and boxed numbers through writeValue. Swapping a
        // writeValue for a primitive write would lose nulls and shift the layout the constructor
        // expects.
        dest.writeValue(this.shopId);
        dest.writeString(this.shopName);
        dest.writeValue(this.progress);
        dest.writeString(this.shopIcon);
        dest.writeValue(this.showPrice);
        dest.writeValue(this.shopPjNum);
        dest.writeValue(this.shopZhPj);
        dest.writeString(this.zhongchouName);
        dest.writeValue(this.targetMoney);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeValue(this.currTime);
    }

    protected CrowBeanVo(Parcel in) {
        this.shopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopName = in.readString();
        this.progress = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopIcon = in.readString();
        this.showPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.shopPjNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopZhPj = (Integer) in.readValue(Integer.class.getClassLoader());
        this.zhongchouName = in.readString();
        this.targetMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.startTime = in.readString();
        this.endTime = in.readString();
        // readValue returns the boxed type that writeValue recorded, so the cast to Long matches
        // what was stored for currTime. A null written there reads back as null.
        this.currTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this field by name to rebuild CrowBeanVo objects and arrays from a Parcel.
     */
    public static final Creator<CrowBeanVo> CREATOR = new Creator<CrowBeanVo>() {
        @Override
        public CrowBeanVo createFromParcel(Parcel source) {
            return new CrowBeanVo(source);
        }

        @Override
        public CrowBeanVo[] newArray(int size) {
            return new CrowBeanVo[size];
        }
    };
}
