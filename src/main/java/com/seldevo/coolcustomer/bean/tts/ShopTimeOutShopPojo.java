/*
 * Plain data holder that ties a shop, given by shopId, name and icon, to a timeout entry by
 * timeoutId, with its own id, through getters and setters only.
 */
package com.seldevo.coolcustomer.bean.tts;

public class ShopTimeOutShopPojo {
    private String shopName;
    private String shopIcon;
    private Integer id;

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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTimeoutId() {
        return timeoutId;
    }

    public void setTimeoutId(Integer timeoutId) {
        this.timeoutId = timeoutId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    /**
     * These are declared after the accessors but work like the other fields, and both start null.
     */
    private Integer timeoutId;
    private Integer shopId;
}
