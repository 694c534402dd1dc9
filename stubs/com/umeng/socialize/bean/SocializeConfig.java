// Stands in for Umeng social's SocializeConfig: the share panel's platforms (no panel here).
package com.umeng.socialize.bean;

public class SocializeConfig {
    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
