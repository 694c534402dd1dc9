package com.seldevo.coolcustomer.enums;

/**
 * 首页、商城中图片的尺寸样式(按屏幕宽度计算宽高)
 */
public enum ParamsEnum {
    /**
     * 一行一张图
     */
    hang1,
    /**
     * 一行两张图
     */
    hang2,
    /**
     * 一行三张图
     */
    hang3,
    /**
     * 左边一张大图，右边两张小图
     */
    leftBig,
    /**
     * 轮播图
     */
    viewPager
}
