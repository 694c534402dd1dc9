/*
 * Holds one hot search term, readable through a single getter.
 */
package com.seldevo.coolcustomer.bean.hot.bean.vo;

/**
 * 搜索热词
 */
public class HotWordVo {
    //热词
    private String hotName;

    public String getHotName() {
        return hotName;
    }
}
