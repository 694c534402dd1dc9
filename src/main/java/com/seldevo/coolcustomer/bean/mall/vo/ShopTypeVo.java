/*
 * Forms a recursive tree: each ShopTypeVo can hold a list of child ShopTypeVo nodes of the same
 * type.
 */
package com.seldevo.coolcustomer.bean.mall.vo;

import java.util.List;

public class ShopTypeVo {
    //子类型集合
    private List<ShopTypeVo> sonShopTypeList;

    public List<ShopTypeVo> getSonShopTypeList() {
        return sonShopTypeList;
    }

    public void setSonShopTypeList(List<ShopTypeVo> sonShopTypeList) {
        this.sonShopTypeList = sonShopTypeList;
    }
}
