// Stands in for the chat UI library's UserInfos (not served here); its field names match the saved
// "memberInfo" JSON (a Gson-written User.BodyBean.MemberInfoBean).
package com.avoscloud.leanchatlib.model;

public class UserInfos {

    private String memberID;
    private String nickName;
    private String realName;
    private String userImgUrl;

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }
}
