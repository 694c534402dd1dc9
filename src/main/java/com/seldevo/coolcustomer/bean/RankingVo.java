/*
 * Read-only holder for one ranking row. It has no setters or constructor arguments, so each boxed
 * field stays null unless it is set from outside the class, for example by reflection.
 */
package com.seldevo.coolcustomer.bean;

/**
 * 活跃度排行榜中的一名用户
 */
public class RankingVo {
    //用户
    private Integer userId;
    private String userNick;
    private String userAvatar;
    private Integer userLevel;
    //活跃度（消费金额）
    private Double consumeMoney;
    //名次
    private Integer pm;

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

    public Double getConsumeMoney() {
        return consumeMoney;
    }

    public Integer getPm() {
        return pm;
    }
}
