/*
 * Forum section stored through LitePal and made Serializable so it can be put into an Intent
 * whole. With no explicit serialVersionUID, the JVM derives one from the class's shape.
 */
package com.seldevo.coolcustomer.bean.index.forum;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 论坛版块，缓存在本地并随 Intent 传递
 */
public class ForumCatalogVo extends DataSupport implements Serializable {
    //版块id
    private Integer catalogId;
    //版块名称
    private String catalogName;
    //版块简介
    private String catalogIntr;
    //版块图标
    private String showImg;

    public Integer getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalogIntr() {
        return catalogIntr;
    }

    public String getShowImg() {
        return showImg;
    }
}
