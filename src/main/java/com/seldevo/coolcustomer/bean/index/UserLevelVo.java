/*
 * Read-only level summary for display: avatar, nickname, experience, level and its description.
 * experience is boxed, so callers must handle null before unboxing it.
 */
package com.seldevo.coolcustomer.bean.index;

/**
 * 用户等级说明
 */
public class UserLevelVo {
    //头像
    private String userAvatar;
    //昵称
    private String userNick;
    //经验值
    private Integer experience;
    //等级说明，满级时为空
    private String levelDesc;
    //等级
    private int userLevel;

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public Integer getExperience() {
        return experience;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public int getUserLevel() {
        return userLevel;
    }
}
