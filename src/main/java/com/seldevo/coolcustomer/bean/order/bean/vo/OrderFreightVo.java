/*
 * Carries two money amounts as primitive doubles and parcels them in a fixed order, nofullMoney
 * then addMoney, in both writeToParcel and the constructor.
 */
package com.seldevo.coolcustomer.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderFreightVo implements Parcelable {
    private double nofullMoney;
    private double addMoney;

    public double getNofullMoney() {
        return nofullMoney;
    }

    public void setNofullMoney(double nofullMoney) {
        this.nofullMoney = nofullMoney;
    }

    public double getAddMoney() {
        return addMoney;
    }

    public void setAddMoney(double addMoney) {
        this.addMoney = addMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitives cannot be null, so unset amounts travel as 0.0 and need no null tag.
        dest.writeDouble(this.nofullMoney);
        dest.writeDouble(this.addMoney);
    }

    public OrderFreightVo() {
    }

    protected OrderFreightVo(Parcel in) {
        // Must read in the write order; swapping these two lines would silently exchange the
        // amounts.
        this.nofullMoney = in.readDouble();
        this.addMoney = in.readDouble();
    }

    public static final Creator<OrderFreightVo> CREATOR = new Creator<OrderFreightVo>() {
        @Override
        public OrderFreightVo createFromParcel(Parcel source) {
            return new OrderFreightVo(source);
        }

        @Override
        public OrderFreightVo[] newArray(int size) {
            return new OrderFreightVo[size];
        }
    };
}
