/*
 * Masks digits four to seven of a string of exactly eleven digits, using a regex.
 */
package com.seldevo.coolcustomer.utils;

/**
 * 隐藏手机号中间四位
 */
public class HidePhoneUtil {

    /**
     * 13800138000 -> 138****8000，不是11位数字的原样返回
     */
    public static String hidePhoneUtil(String phone) {
        return phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }
}
