package com.seldevo.coolcustomer.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名工具
 */
public class SignUtils {

    /**
     * 一个请求的参数（新的可修改的 Map）
     */
    public static Map<String, Object> getParameters() {
        return new HashMap<String, Object>();
    }

    /**
     * 生成拼在请求地址后面的参数串 "?k1=v1&k2=v2...&sign=xxx"，值不做编码（Requester 自己编码）。
     * 签名规则: sign = MD5Utils.MD5(按 key 升序排列的全部参数以 "k1=v1&k2=v2" 拼接的原值串)，小写十六进制，作为最后一个参数。
     */
    public static String createEncryptionParam(Map<String, Object> parameters) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(parameters).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String sign = MD5Utils.MD5(query.toString());
        return "?" + query + (query.length() > 0 ? "&" : "") + "sign=" + sign;
    }
}
