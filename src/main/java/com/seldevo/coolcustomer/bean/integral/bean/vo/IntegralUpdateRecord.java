/*
 * Holds a status code, a Double named userIntegral, a list of UserIntegralRecordVo entries and
 * create and update time strings. It is stored through LitePal's DataSupport base and can be
 * written to an Android Parcel. writeToParcel and the protected Parcel constructor form a pair:
 * CREATOR calls that constructor, which must read the fields in exactly the order writeToParcel
 * wrote them.
 */
package com.seldevo.coolcustomer.bean.integral.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.user.bean.vo.UserIntegralRecordVo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class IntegralUpdateRecord extends DataSupport implements Parcelable {
    private String createTime;
    private String updateTime;

    /**
     * Primitive, so it defaults to 0 and is parceled with writeInt; unlike the boxed fields it can
     * never be null.
     */
    private int status;
    private Double userIntegral;
    private List<UserIntegralRecordVo> userIntegralRecordList;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Double getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(Double userIntegral) {
        this.userIntegral = userIntegral;
    }

    public List<UserIntegralRecordVo> getUserIntegralRecordList() {
        return userIntegralRecordList;
    }

    public void setUserIntegralRecordList(List<UserIntegralRecordVo> userIntegralRecordList) {
        this.userIntegralRecordList = userIntegralRecordList;
    }

    public IntegralUpdateRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes a type tag, so a null Double is stored as a null marker and read
        // back as null, where writeDouble would throw on unboxing. userIntegral goes first even
        // though it is declared later, and the constructor reads it first too.
        dest.writeValue(this.userIntegral);
        dest.writeTypedList(this.userIntegralRecordList);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.status);
    }

    protected IntegralUpdateRecord(Parcel in) {
        this.userIntegral = (Double) in.readValue(Double.class.getClassLoader());
        // Each element is rebuilt through UserIntegralRecordVo.CREATOR, matching the
        // writeTypedList call; a list written as null reads back as null.
        this.userIntegralRecordList = in.createTypedArrayList(UserIntegralRecordVo.CREATOR);
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<IntegralUpdateRecord> CREATOR = new Parcelable.Creator<IntegralUpdateRecord>() {
        @Override
        public IntegralUpdateRecord createFromParcel(Parcel source) {
            return new IntegralUpdateRecord(source);
        }

        @Override
        public IntegralUpdateRecord[] newArray(int size) {
            return new IntegralUpdateRecord[size];
        }
    };
}
