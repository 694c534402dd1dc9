/*
 * Parcelable holder of four nullable order counts, named for waiting to pay, send, take and
 * comment. Getters and setters give plain access, and writeToParcel and the Parcel constructor
 * move the four counts in one fixed order.
 */
package com.seldevo.coolcustomer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketNumVo implements Parcelable {
    private Integer waitPayNum;
    private Integer waitSendNum;
    private Integer waitTakeNum;

    public Integer getWaitPayNum() {
        return waitPayNum;
    }

    public void setWaitPayNum(Integer waitPayNum) {
        this.waitPayNum = waitPayNum;
    }

    public Integer getWaitSendNum() {
        return waitSendNum;
    }

    public void setWaitSendNum(Integer waitSendNum) {
        this.waitSendNum = waitSendNum;
    }

    public Integer getWaitTakeNum() {
        return waitTakeNum;
    }

    public void setWaitTakeNum(Integer waitTakeNum) {
        this.waitTakeNum = waitTakeNum;
    }

    public Integer getWaitCommentNum() {
        return waitCommentNum;
    }

    public void setWaitCommentNum(Integer waitCommentNum) {
        this.waitCommentNum = waitCommentNum;
    }

    /**
     * Declared after its accessors, but parceled fourth and last.
     */
    private Integer waitCommentNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null count as null instead of turning it into zero; the order must
        // match the Parcel constructor.
        dest.writeValue(this.waitPayNum);
        dest.writeValue(this.waitSendNum);
        dest.writeValue(this.waitTakeNum);
        dest.writeValue(this.waitCommentNum);

    }

    public MarketNumVo() {
    }

    protected MarketNumVo(Parcel in) {
        // Reads back in the same order they were written, casting each boxed value to Integer.
        this.waitPayNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.waitSendNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.waitTakeNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.waitCommentNum = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    /**
     * Android finds this CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<MarketNumVo> CREATOR = new Creator<MarketNumVo>() {
        @Override
        public MarketNumVo createFromParcel(Parcel source) {
            return new MarketNumVo(source);
        }

        @Override
        public MarketNumVo[] newArray(int size) {
            return new MarketNumVo[size];
        }
    };
}
