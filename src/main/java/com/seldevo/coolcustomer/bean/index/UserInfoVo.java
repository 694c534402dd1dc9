/*
 * Profile of one user stored locally as a LitePal DataSupport record, with each private field
 * mapped to a column. The id, user name and password hash are read-only here. Nickname, avatar,
 * sex, balance and the two third-party openIds have setters, so the local copy can be changed.
 * Persisting such a change needs a separate save call on the record.
 */
package com.seldevo.coolcustomer.bean.index;

import org.litepal.crud.DataSupport;

/**
 * 用户信息，登录后保存在本地数据库（BaseApplication.user）
 */
public class UserInfoVo extends DataSupport {
    //用户id
    private int userId;
    //用户名（手机号）
    private String userName;
    //登录密码（MD5）
    private String userPwd;
    //昵称
    private String userNick;
    //头像
    private String userAvatar;
    //性别 0男 1女
    private int userSex;
    //年龄
    private int userAge;
    //个人描述
    private String userDesc;
    //等级
    private int userLevel;
    //消费金额（活跃度）
    private Double consumeMoney;
    //账户余额
    private Double userBalance;
    //QQ 授权的 openId
    private String openId_QQ;
    //微信授权的 openId
    private String openId_WX;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserSex() {
        return userSex;
    }

    /**
     * Accepts any int; nothing here limits it to the 0/1 values described on the field.
     */
    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserAge() {
        return userAge;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public Double getConsumeMoney() {
        return consumeMoney;
    }

    public Double getUserBalance() {
        return userBalance;
    }

    /**
     * Overwrites the balance only in memory; nothing here recalculates it or writes it to the
     * database.
     */
    public void setUserBalance(Double userBalance) {
        this.userBalance = userBalance;
    }

    public String getOpenId_QQ() {
        return openId_QQ;
    }

    public void setOpenId_QQ(String openId_QQ) {
        this.openId_QQ = openId_QQ;
    }

    public String getOpenId_WX() {
        return openId_WX;
    }

    public void setOpenId_WX(String openId_WX) {
        this.openId_WX = openId_WX;
    }
}
