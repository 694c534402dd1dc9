/*
 * Carries one coupon setting (face value, minimum spend, validity in days, timestamps and status)
 * both as a LitePal model and as a Parcelable. Because it extends DataSupport, instances can be
 * saved to and loaded from the app's local database. writeToParcel and the private Parcel
 * constructor, which only CREATOR can reach, move it between Android components, and the two must
 * agree on field order.
 */
package com.seldevo.coolcustomer.bean.coupons.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 友情券的对象
 */
public class RegCouponsInfoVo extends DataSupport implements Parcelable {

    private Integer configId;// int(8) NOT NULL AUTO_INCREMENT COMMENT '主键',
    private Integer validityTime;// int(5) DEFAULT NULL COMMENT '有效期（天）',
    private Double money;// double DEFAULT NULL COMMENT '面值',
    private Double useTerm;// bigint(10) DEFAULT NULL COMMENT '使用条件（满XX元可用）',
    /**
     * Both timestamps are kept as strings just as received. Nothing here parses them or converts
     * time zones.
     */
    private String createTime;// datetime DEFAULT CURRENT_TIMESTAMP COMMENT '',
    private String updateTime;// datetime DEFAULT CURRENT_TIMESTAMP COMMENT '',
    private Integer status;// int(2) DEFAULT NULL COMMENT '状态 0禁用 1启用


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getConfigId() {
        return configId;
    }

    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public Integer getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(Integer validityTime) {
        this.validityTime = validityTime;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getUseTerm() {
        return useTerm;
    }

    public void setUseTerm(Double useTerm) {
        this.useTerm = useTerm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is configId, validityTime, useTerm, then money, so useTerm comes before
        // money even though the fields are declared the other way round. The constructor reads in
        // this same order, and the two must always change together.
        dest.writeValue(this.configId);
        dest.writeValue(this.validityTime);
        dest.writeValue(this.useTerm);
        dest.writeValue(this.money);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeValue(this.status);
    }

    public RegCouponsInfoVo() {
    }
    /**
     * This constructor is private, so only CREATOR builds instances from a Parcel. Each readValue
     * gives back null where a null was written, so missing numbers stay null.
     */
    private RegCouponsInfoVo(Parcel in) {
        this.configId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.validityTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.useTerm = (Double) in.readValue(Double.class.getClassLoader());
        this.money = (Double) in.readValue(Double.class.getClassLoader());
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this creator to unparcel coupons and to size arrays of them.
     */
    public static final Creator<RegCouponsInfoVo> CREATOR = new Creator<RegCouponsInfoVo>() {
        @Override
        public RegCouponsInfoVo createFromParcel(Parcel source) {
            return new RegCouponsInfoVo(source);
        }

        @Override
        public RegCouponsInfoVo[] newArray(int size) {
            return new RegCouponsInfoVo[size];
        }
    };

}
