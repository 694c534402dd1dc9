/*
 * Read-only notice entry with id, title and publish time. The time is kept as a String, so any
 * date parsing or formatting is left to callers.
 */
package com.seldevo.coolcustomer.bean.index.bean.vo;

/**
 * 公告资讯
 */
public class InformationVo {
    //资讯id
    private Integer informationId;
    //资讯标题
    private String informationName;
    //发布时间
    private String createTime;

    public Integer getInformationId() {
        return informationId;
    }

    public String getInformationName() {
        return informationName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
