/*
 * Rewrites request URLs whose host is one of a fixed set so that they point at the server named by
 * a system property. server reads that property on each call, so a change at run time affects the
 * next apply.
 */
package com.seldevo.coolcustomer.http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器地址设置: 系统属性 coolcustomer.server (host:port, 默认 127.0.0.1:8080).
 * 代码里写死的服务器地址 (203.0.113.10, 203.0.113.1, *.example) 都改指向这个地址, 路径和参数不变.
 */
public class HostSetting {
    public static final String PROPERTY = "coolcustomer.server";

    /**
     * The lookahead requires /, ?, # or the end after the host and port, so a longer host name
     * that merely starts with a listed one is not rewritten.
     */
    private static final Pattern FIXED_HOST = Pattern.compile(
            "^https?://(203\\.0\\.113\\.10|203\\.0\\.113\\.1|[^/:?#]+\\.example)(:\\d+)?(?=[/?#]|$)");

    public static String server() {
        return System.getProperty(PROPERTY, "127.0.0.1:8080");
    }

    public static String apply(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = FIXED_HOST.matcher(url);
        return matcher.find() ? "http://" + server() + url.substring(matcher.end()) : url;
    }
}
