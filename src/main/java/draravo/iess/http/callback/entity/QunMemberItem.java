/*
 * Models a reply that lists a group's members: a header status and a list of body entries, one per
 * member, each read only through getters. Every field is a string, groupRole and statusCode
 * included, and no allowed values are checked here.
 */
package draravo.iess.http.callback.entity;

import java.util.List;

public class QunMemberItem {
    private HeaderBean header;
    private List<BodyBean> body;

    public HeaderBean getHeader() {
        return header;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class HeaderBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * Each member gets one entry; realName and nickName are kept apart, so a caller that shows a
     * name picks between them itself.
     */
    public static class BodyBean {
        private String memberID;
        private String realName;
        private String nickName;
        private String headPortrait;
        private String memberDesc;
        private String groupRole;
        private String statusCode;

        public String getMemberID() {
            return memberID;
        }

        public String getRealName() {
            return realName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getMemberDesc() {
            return memberDesc;
        }

        public String getGroupRole() {
            return groupRole;
        }

        public String getStatusCode() {
            return statusCode;
        }
    }
}
