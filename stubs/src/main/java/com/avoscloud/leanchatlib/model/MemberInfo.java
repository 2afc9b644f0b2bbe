// Stands in for the chat UI library's MemberInfo (not served here): one member's entry in a
// conversation's "messageData" attribute.
package com.avoscloud.leanchatlib.model;

public class MemberInfo {

    private String memberId;
    private String username;
    private String avatar;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
