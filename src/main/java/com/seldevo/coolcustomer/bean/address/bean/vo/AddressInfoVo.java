/*
 * Editable address record that can be passed between screens as a Parcelable. writeToParcel and
 * the Parcel constructor move the seven fields in one fixed order, and CREATOR lets the framework
 * rebuild the object from a Bundle or Intent.
 */
package com.seldevo.coolcustomer.bean.address.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的收货地址
 */
public class AddressInfoVo implements Parcelable {
    //地址id
    private Integer dsptId;
    //用户id
    private Integer userId;
    //收货人
    private String dsptName;
    //收货人电话
    private String dsptPhone;
    //所在地区
    private String dsptArea;
    //详细地址
    private String dsptAddress;
    //是否默认地址 1是
    private Integer isDefault;

    public Integer getDsptId() {
        return dsptId;
    }

    public void setDsptId(Integer dsptId) {
        this.dsptId = dsptId;
    }

    /**
     * userId can be set and is written to the Parcel, but this class offers no getter for it.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDsptName() {
        return dsptName;
    }

    public void setDsptName(String dsptName) {
        this.dsptName = dsptName;
    }

    public String getDsptPhone() {
        return dsptPhone;
    }

    public void setDsptPhone(String dsptPhone) {
        this.dsptPhone = dsptPhone;
    }

    public String getDsptArea() {
        return dsptArea;
    }

    public void setDsptArea(String dsptArea) {
        this.dsptArea = dsptArea;
    }

    public String getDsptAddress() {
        return dsptAddress;
    }

    public void setDsptAddress(String dsptAddress) {
        this.dsptAddress = dsptAddress;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integers go through writeValue, which records a type tag and allows null, while Strings
        // use writeString. The Parcel constructor must mirror each call in this exact order, or
        // every later field is read from the wrong position.
        dest.writeValue(this.dsptId);
        dest.writeValue(this.userId);
        dest.writeString(this.dsptName);
        dest.writeString(this.dsptPhone);
        dest.writeString(this.dsptArea);
        dest.writeString(this.dsptAddress);
        dest.writeValue(this.isDefault);
    }

    public AddressInfoVo() {
    }

    protected AddressInfoVo(Parcel in) {
        // readValue returns null for a field that was written as null, so the boxed Integers keep
        // null through a round trip.
        this.dsptId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dsptName = in.readString();
        this.dsptPhone = in.readString();
        this.dsptArea = in.readString();
        this.dsptAddress = in.readString();
        this.isDefault = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The field must be public, static and named CREATOR for Parcel to find it when rebuilding the
     * object.
     */
    public static final Parcelable.Creator<AddressInfoVo> CREATOR = new Parcelable.Creator<AddressInfoVo>() {
        @Override
        public AddressInfoVo createFromParcel(Parcel source) {
            return new AddressInfoVo(source);
        }

        @Override
        public AddressInfoVo[] newArray(int size) {
            return new AddressInfoVo[size];
        }
    };
}
