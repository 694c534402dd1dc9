/*
 * Holds the latest release as reported by the server: a numeric version to compare with the
 * installed one, a display name, notes, an update mode and a download address. It exposes getters
 * only, and nothing in the class sets the fields.
 */
package com.seldevo.coolcustomer.bean.version.bean.vo;

/**
 * 服务器上的最新版本信息
 */
public class VersionInfoVo {
    //版本号（与 versionCode 比较）
    private Integer versionNo;
    //版本名称（显示用）
    private String versionShow;
    //新版本特性
    private String versionDesc;
    //更新方式 1可选更新 其他强制更新
    private Integer versionStatus;
    //安装包下载地址
    private String downUrl;

    public Integer getVersionNo() {
        return versionNo;
    }

    public String getVersionShow() {
        return versionShow;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public Integer getVersionStatus() {
        return versionStatus;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
