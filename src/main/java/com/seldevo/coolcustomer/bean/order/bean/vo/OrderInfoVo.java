/*
 * Order header with totals, payment data, address and its OrderDetailVo line items, made
 * Parcelable so an order and all its lines can be passed between screens as one object.
 * writeToParcel writes fifteen scalar fields and then the detail list. The Parcel constructor
 * reads them in the same order and rebuilds the list with OrderDetailVo.CREATOR, so any change to
 * OrderDetailVo's parcel layout affects this class too. Only status has a setter, making it the
 * one value a screen can change on a received order. The amounts are kept as given, and nothing
 * here checks that they add up.
 */
package com.seldevo.coolcustomer.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单信息（订单列表、订单详情、下单结果）
 */
public class OrderInfoVo implements Parcelable {
    //订单id
    private Integer orderId;
    //订单编号
    private String orderNo;
    //订单类型
    private Integer orderType;
    //订单状态
    private Integer status;
    //支付方式 0支付宝 1微信 2银联 3余额
    private Integer payType;
    //支付来源标识
    private String pay_from;
    //订单总额
    private Double orderTotal;
    //实付金额
    private Double orderNeedPay;
    //运费
    private Double orderFreight;
    //积分抵扣金额
    private Double integralMoney;
    //优惠券抵扣金额
    private Double couponsMoney;
    //快递单号
    private String orderExpressNo;
    //用户头像
    private String userAvatar;
    //收货地址
    private String dsptAddress;
    //下单时间
    private String createTime;
    //订单明细
    private List<OrderDetailVo> orderDetailList;

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Changes the status only on this object; an unparcelled copy is a new instance and keeps its
     * old value.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Boxed, so it can be null; switching on a null Integer throws NullPointerException, so check
     * for null first.
     */
    public Integer getPayType() {
        return payType;
    }

    public String getPay_from() {
        return pay_from;
    }

    public Double getOrderTotal() {
        return orderTotal;
    }

    /**
     * Returned as stored; this class never derives it from orderTotal, orderFreight, integralMoney
     * or couponsMoney.
     */
    public Double getOrderNeedPay() {
        return orderNeedPay;
    }

    public Double getOrderFreight() {
        return orderFreight;
    }

    public Double getIntegralMoney() {
        return integralMoney;
    }

    public Double getCouponsMoney() {
        return couponsMoney;
    }

    public String getOrderExpressNo() {
        return orderExpressNo;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getDsptAddress() {
        return dsptAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the field's own list rather than a copy, so changes made through it alter this
     * order.
     */
    public List<OrderDetailVo> getOrderDetailList() {
        return orderDetailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeValue(this.orderType);
        dest.writeValue(this.status);
        dest.writeValue(this.payType);
        dest.writeString(this.pay_from);
        dest.writeValue(this.orderTotal);
        dest.writeValue(this.orderNeedPay);
        dest.writeValue(this.orderFreight);
        dest.writeValue(this.integralMoney);
        dest.writeValue(this.couponsMoney);
        dest.writeString(this.orderExpressNo);
        dest.writeString(this.userAvatar);
        dest.writeString(this.dsptAddress);
        dest.writeString(this.createTime);
        // writeTypedList writes -1 for a null list, and otherwise the size followed by each
        // OrderDetailVo written through its own writeToParcel.
        dest.writeTypedList(this.orderDetailList);
    }

    public OrderInfoVo() {
    }

    /**
     * Mirrors writeToParcel. The detail list is read last because it was written last, and each
     * element is rebuilt through OrderDetailVo's Parcel constructor.
     */
    protected OrderInfoVo(Parcel in) {
        this.orderId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderNo = in.readString();
        this.orderType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pay_from = in.readString();
        this.orderTotal = (Double) in.readValue(Double.class.getClassLoader());
        this.orderNeedPay = (Double) in.readValue(Double.class.getClassLoader());
        this.orderFreight = (Double) in.readValue(Double.class.getClassLoader());
        this.integralMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.couponsMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.orderExpressNo = in.readString();
        this.userAvatar = in.readString();
        this.dsptAddress = in.readString();
        this.createTime = in.readString();
        this.orderDetailList = in.createTypedArrayList(OrderDetailVo.CREATOR);
    }

    public static final Parcelable.Creator<OrderInfoVo> CREATOR = new Parcelable.Creator<OrderInfoVo>() {
        @Override
        public OrderInfoVo createFromParcel(Parcel source) {
            return new OrderInfoVo(source);
        }

        @Override
        public OrderInfoVo[] newArray(int size) {
            return new OrderInfoVo[size];
        }
    };
}
