/*
 * Describes one wish post: the wanted product (id, name, icon and price), the poster's profile,
 * reply and view counters, a status and the post time. It is a getter-only holder that is neither
 * Parcelable nor Serializable, so it cannot be put into an Intent extra directly.
 */
package com.seldevo.coolcustomer.bean.wish.vo;

/**
 * 心愿单：用户想要的商品及其讨论
 */
public class ShopWishVo {
    //心愿id
    private Integer wishId;
    //心愿标题
    private String wishTitle;
    //心愿内容
    private String wishContent;
    //心愿商品
    private Integer shopId;
    private String shopName;
    private String shopIcon;
    /**
     * Price of the linked product, boxed so that it can be absent.
     */
    private Double showPrice;
    //发布用户
    private Integer userId;
    private String userNick;
    private String userAvatar;
    /**
     * Poster's level, boxed and possibly null.
     */
    private Integer userLevel;
    //回复量
    private Integer replyNum;
    //阅读量
    private Integer selectNum;
    //状态 0未达成 1已达成
    private Integer status;
    //发布时间
    private String createTime;

    public Integer getWishId() {
        return wishId;
    }

    public String getWishTitle() {
        return wishTitle;
    }

    public String getWishContent() {
        return wishContent;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public Double getShowPrice() {
        return showPrice;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public Integer getSelectNum() {
        return selectNum;
    }

    public Integer getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
