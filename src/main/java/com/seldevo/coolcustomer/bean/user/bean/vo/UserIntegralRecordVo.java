/*
 * Holds one change to a user's points balance (its kind, reason, amount and time) and lets a list
 * of such records be parcelled. Fields are written and read in the same order, and the boxed type
 * and amount use writeValue and readValue so that null survives.
 */
package com.seldevo.coolcustomer.bean.user.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户积分变动记录
 */
public class UserIntegralRecordVo implements Parcelable {
    //变动类型 0增加 其他为减少
    private Integer recordType;
    //变动原因
    private String recordWhy;
    //变动积分
    private Float recordIntegral;
    //变动时间
    private String createTime;

    /**
     * Boxed, so a caller comparing it with 0 unboxes it and throws if the server sent no value.
     */
    public Integer getRecordType() {
        return recordType;
    }

    public String getRecordWhy() {
        return recordWhy;
    }

    public Float getRecordIntegral() {
        return recordIntegral;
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
        dest.writeValue(this.recordType);
        dest.writeString(this.recordWhy);
        dest.writeValue(this.recordIntegral);
        dest.writeString(this.createTime);
    }

    public UserIntegralRecordVo() {
    }

    protected UserIntegralRecordVo(Parcel in) {
        this.recordType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recordWhy = in.readString();
        // The amount is a boxed Float, so it is read with the Float class loader and cast back;
        // casting it to another wrapper type would throw ClassCastException.
        this.recordIntegral = (Float) in.readValue(Float.class.getClassLoader());
        this.createTime = in.readString();
    }

    public static final Parcelable.Creator<UserIntegralRecordVo> CREATOR = new Parcelable.Creator<UserIntegralRecordVo>() {
        @Override
        public UserIntegralRecordVo createFromParcel(Parcel source) {
            return new UserIntegralRecordVo(source);
        }

        @Override
        public UserIntegralRecordVo[] newArray(int size) {
            return new UserIntegralRecordVo[size];
        }
    };
}
