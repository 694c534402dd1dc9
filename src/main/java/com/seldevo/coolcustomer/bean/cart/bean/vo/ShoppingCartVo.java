/*
 * Holds one cart line (product, chosen spec, unit price, quantity, stock and a selection flag) as
 * a LitePal DataSupport record, so it can be stored and queried locally. It is also a Parcelable,
 * so it can be passed between Android components. writeToParcel and the Parcel constructor must
 * handle the twelve fields in exactly the same order, with matching primitive or boxed calls, and
 * the CREATOR rebuilds instances through that constructor. The class does no arithmetic itself, so
 * totals or stock checks are left to callers using getPrice, getShopNum and getShopStock.
 */
package com.seldevo.coolcustomer.bean.cart.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 购物车中的一件商品，保存在本地数据库（列名即字段名的小写），下单时转成 JSON 发给服务器
 */
public class ShoppingCartVo extends DataSupport implements Parcelable {
    //用户id
    private Integer userId;
    //商品id
    private int shopId;
    //商品名称
    private String shopName;
    //商品图标
    private String shopIcon;
    //规格id
    private int specId;
    //规格名称
    private String specName;
    //是否有规格，-1 无规格
    private int isSpec;
    //单价
    private Double price;
    //每件可抵扣金额
    private String diKouPrice;
    //数量
    private int shopNum;
    //库存
    private int shopStock;
    //是否选中
    private boolean isChecked;

    /**
     * The owner id has a setter but no getter; it is still carried through the Parcel as the first
     * value written.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public int getIsSpec() {
        return isSpec;
    }

    public void setIsSpec(int isSpec) {
        this.isSpec = isSpec;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getDiKouPrice() {
        return diKouPrice;
    }

    public void setDiKouPrice(String diKouPrice) {
        this.diKouPrice = diKouPrice;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public int getShopStock() {
        return shopStock;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    /**
     * Returns the selection flag, which travels through the Parcel as a single byte.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId is a boxed Integer and may be null, so writeValue is used; it writes a type tag
        // before the value and accepts null, unlike writeInt.
        dest.writeValue(this.userId);
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.shopIcon);
        dest.writeInt(this.specId);
        dest.writeString(this.specName);
        dest.writeInt(this.isSpec);
        // price is a Double that can be null, so it goes through writeValue and readValue in the
        // constructor gives back null instead of failing.
        dest.writeValue(this.price);
        dest.writeString(this.diKouPrice);
        dest.writeInt(this.shopNum);
        dest.writeInt(this.shopStock);
        // The flag is encoded as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Public no-argument constructor that leaves every field at its Java default: 0, false or
     * null.
     */
    public ShoppingCartVo() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Adding, removing or reordering
     * one on either side shifts every later read; for example, readValue for userId consumes the
     * tag and the int, and only then does readInt pick up shopId.
     */
    protected ShoppingCartVo(Parcel in) {
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopId = in.readInt();
        this.shopName = in.readString();
        this.shopIcon = in.readString();
        this.specId = in.readInt();
        this.specName = in.readString();
        this.isSpec = in.readInt();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.diKouPrice = in.readString();
        this.shopNum = in.readInt();
        this.shopStock = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Android requires this public static field named CREATOR to recreate single instances and
     * arrays when unparcelling.
     */
    public static final Parcelable.Creator<ShoppingCartVo> CREATOR = new Parcelable.Creator<ShoppingCartVo>() {
        @Override
        public ShoppingCartVo createFromParcel(Parcel source) {
            return new ShoppingCartVo(source);
        }

        @Override
        public ShoppingCartVo[] newArray(int size) {
            return new ShoppingCartVo[size];
        }
    };
}
