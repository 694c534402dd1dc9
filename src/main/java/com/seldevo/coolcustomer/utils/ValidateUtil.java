package com.seldevo.coolcustomer.utils;

import java.util.regex.Pattern;

/**
 * 输入合法性校验
 */
public class ValidateUtil {

    // 1开头，第二位3-9，共11位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为合法的手机号码
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
