/*
 * Holds the data for confirming an order: a list of OrderDetailVo lines, a coupon count, three
 * integer-typed fields, an AddressInfoVo, two time strings and a status. It moves between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must visit the fields in
 * exactly the same order, and CREATOR calls that constructor when the framework rebuilds an
 * instance. Extending LitePal's DataSupport also lets the object be stored through LitePal.
 */
package com.seldevo.coolcustomer.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.address.bean.vo.AddressInfoVo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ConfirmOrderInfo extends DataSupport implements Parcelable {
    private String createTime;
    private String updateTime;
    private Integer status;
    private List<OrderDetailVo> orderDetailList;
    private Integer couponsCount;
    /**
     * Boxed types let these fields stay null, and writeValue/readValue carry that null through a
     * parcel where a primitive write could not.
     */
    private Integer isInteger;
    private Integer myInteger;
    private Double integerVsmoney;
    private AddressInfoVo userDspt;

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

    public List<OrderDetailVo> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailVo> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public Integer getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(Integer couponsCount) {
        this.couponsCount = couponsCount;
    }

    public Integer getIsInteger() {
        return isInteger;
    }

    public void setIsInteger(Integer isInteger) {
        this.isInteger = isInteger;
    }

    public Integer getMyInteger() {
        return myInteger;
    }

    public void setMyInteger(Integer myInteger) {
        this.myInteger = myInteger;
    }

    public Double getIntegerVsmoney() {
        return integerVsmoney;
    }

    public void setIntegerVsmoney(Double integerVsmoney) {
        this.integerVsmoney = integerVsmoney;
    }

    public AddressInfoVo getUserDspt() {
        return userDspt;
    }

    public void setUserDspt(AddressInfoVo userDspt) {
        this.userDspt = userDspt;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. The constructor below reads in the same order, so
        // any added, removed or moved field must change in both places or every later read shifts.
        // A null list is written as length -1 and read back as null.
        dest.writeTypedList(this.orderDetailList);
        dest.writeValue(this.couponsCount);
        dest.writeValue(this.isInteger);
        dest.writeValue(this.myInteger);
        dest.writeValue(this.integerVsmoney);
        // A null address is written as a null class name and read back as null.
        dest.writeParcelable(this.userDspt, 0);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeValue(this.status);
    }

    /**
     * Lets callers build the object empty and fill it through the setters.
     */
    public ConfirmOrderInfo() {
    }

    protected ConfirmOrderInfo(Parcel in) {
        // createTypedArrayList rebuilds each element through OrderDetailVo.CREATOR, so
        // OrderDetailVo has to stay Parcelable.
        this.orderDetailList = in.createTypedArrayList(OrderDetailVo.CREATOR);
        // readValue returns Object, so this cast holds only because writeValue stored an Integer
        // or null at this position. Boxed numbers are decoded by their type tag, not by the class
        // loader.
        this.couponsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isInteger = (Integer) in.readValue(Integer.class.getClassLoader());
        this.myInteger = (Integer) in.readValue(Integer.class.getClassLoader());
        this.integerVsmoney = (Double) in.readValue(Double.class.getClassLoader());
        // readParcelable uses this class loader to find the AddressInfoVo class named in the
        // parcel.
        this.userDspt = in.readParcelable(AddressInfoVo.class.getClassLoader());
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so it must
     * keep that name.
     */
    public static final Creator<ConfirmOrderInfo> CREATOR = new Creator<ConfirmOrderInfo>() {
        @Override
        public ConfirmOrderInfo createFromParcel(Parcel source) {
            return new ConfirmOrderInfo(source);
        }

        @Override
        public ConfirmOrderInfo[] newArray(int size) {
            return new ConfirmOrderInfo[size];
        }
    };
}
