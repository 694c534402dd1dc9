/*
 * Carries one device record: ids, type, customer, site and room, attributes, timestamps, a pay
 * count with three amount/time pairs, and the current time. Extending LitePal's DataSupport lets
 * it be saved and queried as a table row, while Parcelable lets Android pass it between
 * components. writeToParcel and the Parcel constructor form a pair that must write and read the
 * same fields in the same order. CREATOR is the hook Android uses to call that constructor.
 */
package com.seldevo.coolcustomer.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class WXDeviceResultInfo extends DataSupport implements Parcelable {
    private Integer deviceId;
    private String deviceNo;
    private Integer userId;
    private Integer deviceType;
    private String custId;
    private String siteId;
    private String roomNo;
    private String deviceAttr;
    private String updateAt;
    private String usingTime;
    /**
     * The count and the three payPayN/payTimeN pairs are stored independently; nothing here checks
     * that payCnt matches how many pairs are filled.
     */
    private Integer payCnt;
    private String payPay1;
    private String payTime1;
    private String payPay2;
    private String payTime2;
    private String payPay3;
    private String payTime3;
    private String currTime;//当前时间

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getDeviceAttr() {
        return deviceAttr;
    }

    public void setDeviceAttr(String deviceAttr) {
        this.deviceAttr = deviceAttr;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getUsingTime() {
        return usingTime;
    }

    public void setUsingTime(String usingTime) {
        this.usingTime = usingTime;
    }

    public Integer getPayCnt() {
        return payCnt;
    }

    public void setPayCnt(Integer payCnt) {
        this.payCnt = payCnt;
    }

    public String getPayPay1() {
        return payPay1;
    }

    public void setPayPay1(String payPay1) {
        this.payPay1 = payPay1;
    }

    public String getPayTime1() {
        return payTime1;
    }

    public void setPayTime1(String payTime1) {
        this.payTime1 = payTime1;
    }

    public String getPayPay2() {
        return payPay2;
    }

    public void setPayPay2(String payPay2) {
        this.payPay2 = payPay2;
    }

    public String getPayTime2() {
        return payTime2;
    }

    public void setPayTime2(String payTime2) {
        this.payTime2 = payTime2;
    }

    public String getPayPay3() {
        return payPay3;
    }

    public void setPayPay3(String payPay3) {
        this.payPay3 = payPay3;
    }

    public String getPayTime3() {
        return payTime3;
    }

    public void setPayTime3(String payTime3) {
        this.payTime3 = payTime3;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so plain
     * construction and reflective instantiation rely on this explicit no-argument one.
     */
    public WXDeviceResultInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integers use writeValue, which writes a type tag and so carries null intact; Strings use
        // writeString, which also accepts null. For example, a null deviceId is read back as null,
        // not 0.
        dest.writeValue(this.deviceId);
        dest.writeString(this.deviceNo);
        dest.writeValue(this.userId);
        dest.writeValue(this.deviceType);
        dest.writeString(this.custId);
        dest.writeString(this.siteId);
        dest.writeString(this.roomNo);
        dest.writeString(this.deviceAttr);
        // Write order differs from declaration order: payCnt follows deviceAttr, and updateAt and
        // usingTime follow the pay pairs. The Parcel constructor reads in exactly this sequence,
        // so moving a line on one side alone shifts every later field.
        dest.writeValue(this.payCnt);
        dest.writeString(this.payPay1);
        dest.writeString(this.payTime1);
        dest.writeString(this.payPay2);
        dest.writeString(this.payTime2);
        dest.writeString(this.payPay3);
        dest.writeString(this.payTime3);
        dest.writeString(this.updateAt);
        dest.writeString(this.usingTime);
        dest.writeString(this.currTime);
    }

    protected WXDeviceResultInfo(Parcel in) {
        // readValue returns an Object, hence the cast; Integer's class loader is enough because
        // only boxed Integers or null were written.
        this.deviceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deviceNo = in.readString();
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deviceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.custId = in.readString();
        this.siteId = in.readString();
        this.roomNo = in.readString();
        this.deviceAttr = in.readString();
        this.payCnt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payPay1 = in.readString();
        this.payTime1 = in.readString();
        this.payPay2 = in.readString();
        this.payTime2 = in.readString();
        this.payPay3 = in.readString();
        this.payTime3 = in.readString();
        this.updateAt = in.readString();
        this.usingTime = in.readString();
        this.currTime = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the protected constructor, and newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<WXDeviceResultInfo> CREATOR = new Parcelable.Creator<WXDeviceResultInfo>() {
        @Override
        public WXDeviceResultInfo createFromParcel(Parcel source) {
            return new WXDeviceResultInfo(source);
        }

        @Override
        public WXDeviceResultInfo[] newArray(int size) {
            return new WXDeviceResultInfo[size];
        }
    };
}
