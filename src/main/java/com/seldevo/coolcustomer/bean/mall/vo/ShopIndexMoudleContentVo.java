/*
 * Inherits every field, accessor and parcel method of ShopIndexMoudleContentPojo, adding nothing.
 */
package com.seldevo.coolcustomer.bean.mall.vo;

import com.seldevo.coolcustomer.bean.mall.pojo.ShopIndexMoudleContentPojo;

public class ShopIndexMoudleContentVo extends ShopIndexMoudleContentPojo {
}
