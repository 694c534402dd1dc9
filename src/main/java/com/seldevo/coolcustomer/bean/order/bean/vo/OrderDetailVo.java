/*
 * Line item of an order: product, chosen spec, unit price, quantity, per-item points deduction,
 * remaining stock, review flag and after-sales status. Every numeric field is boxed, so any of
 * them can be null. writeToParcel writes all fifteen fields with writeValue or writeString in a
 * fixed order, and the Parcel constructor reads them back identically. Only shopNum has a setter,
 * so quantity is the one value a screen can change on an existing item; any line total is worked
 * out by callers from shopPrice and shopNum.
 */
package com.seldevo.coolcustomer.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单中的一件商品（订单明细）
 */
public class OrderDetailVo implements Parcelable {
    //明细id
    private Integer detailId;
    //订单id
    private Integer orderId;
    //商品id
    private Integer shopId;
    //商品名称
    private String shopName;
    //商品图片
    private String shopImg;
    //单价
    private Double shopPrice;
    //购买数量
    private Integer shopNum;
    //规格id
    private Integer shopSpecId;
    //规格名称
    private String shopSpecName;
    //是否有规格，-1 无规格
    private Integer isGuge;
    //每件可用积分抵扣的金额
    private Double shopDikou;
    //剩余库存
    private Integer yuStock;
    //是否已评价 1是
    private Integer isComment;
    //售后状态 1退货中 2换货中
    private Integer status;
    //下单时间
    private String createTime;

    public Integer getDetailId() {
        return detailId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    /**
     * Unit price as a binary Double, so products built from it can carry rounding noise; e.g. 0.1
     * × 3 gives 0.30000000000000004, and amounts need rounding before display.
     */
    public Double getShopPrice() {
        return shopPrice;
    }

    public Integer getShopNum() {
        return shopNum;
    }

    /**
     * Accepts any value, including null or one above yuStock; nothing here checks it against
     * stock.
     */
    public void setShopNum(Integer shopNum) {
        this.shopNum = shopNum;
    }

    public Integer getShopSpecId() {
        return shopSpecId;
    }

    public String getShopSpecName() {
        return shopSpecName;
    }

    public Integer getIsGuge() {
        return isGuge;
    }

    public Double getShopDikou() {
        return shopDikou;
    }

    public Integer getYuStock() {
        return yuStock;
    }

    public Integer getIsComment() {
        return isComment;
    }

    /**
     * Check for null before comparing with the 1/2 after-sales codes, since unboxing a null
     * Integer throws.
     */
    public Integer getStatus() {
        return status;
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
        dest.writeValue(this.detailId);
        dest.writeValue(this.orderId);
        dest.writeValue(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.shopImg);
        // shopPrice and, later, shopDikou are Doubles written with writeValue, which tags the type
        // so that readValue returns either a Double or null.
        dest.writeValue(this.shopPrice);
        dest.writeValue(this.shopNum);
        dest.writeValue(this.shopSpecId);
        dest.writeString(this.shopSpecName);
        dest.writeValue(this.isGuge);
        dest.writeValue(this.shopDikou);
        dest.writeValue(this.yuStock);
        dest.writeValue(this.isComment);
        dest.writeValue(this.status);
        dest.writeString(this.createTime);
    }

    public OrderDetailVo() {
    }

    /**
     * Reads the fifteen fields in writeToParcel's order. The casts to Integer or Double match what
     * was written, so changing a field's type on only one side would throw ClassCastException
     * here.
     */
    protected OrderDetailVo(Parcel in) {
        this.detailId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopName = in.readString();
        this.shopImg = in.readString();
        this.shopPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.shopNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopSpecId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopSpecName = in.readString();
        this.isGuge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopDikou = (Double) in.readValue(Double.class.getClassLoader());
        this.yuStock = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isComment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
    }

    public static final Parcelable.Creator<OrderDetailVo> CREATOR = new Parcelable.Creator<OrderDetailVo>() {
        @Override
        public OrderDetailVo createFromParcel(Parcel source) {
            return new OrderDetailVo(source);
        }

        @Override
        public OrderDetailVo[] newArray(int size) {
            return new OrderDetailVo[size];
        }
    };
}
