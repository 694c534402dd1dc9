package com.seldevo.coolcustomer.utils;

/**
 * 把字符串中的 \\uXXXX 转义还原成字符
 */
public class UnicodeUtil {

    public static String decodeUnicode(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 6 <= str.length() && str.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // 不是合法的转义，按原字符保留
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
