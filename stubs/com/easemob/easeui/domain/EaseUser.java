// Stands in for EaseUI's EaseUser: a chat user's name, nick and avatar.
package com.easemob.easeui.domain;

public class EaseUser {
    private String username;
    private String nick;
    private String avatar;

    public EaseUser() {
    }

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** 没有昵称时显示用户名 */
    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
