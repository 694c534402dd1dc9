/*
 * LitePal-persisted record holding only a launch image address, read back through its getter.
 */
package com.seldevo.coolcustomer.bean.index;

import org.litepal.crud.DataSupport;

/**
 * 启动页信息，保存在本地供下次启动显示
 */
public class StartInfoVo extends DataSupport {
    //启动图片地址
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
