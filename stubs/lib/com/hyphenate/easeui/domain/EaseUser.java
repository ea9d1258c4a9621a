package com.hyphenate.easeui.domain;

/**
 * Replaces EaseUI's EaseUser: a chat user as the chat screens show it (user name, nick, avatar).
 * The app's UserInfo extends it.
 */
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

    public String getNick() {
        return nick;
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
