/*
 * Gson model of a single friend's details. Unlike the list models, body is one object rather than
 * a list, and it adds a status code to the friend fields.
 */
package draravo.iess.http.callback.entity;

public class FriendDetailItem {
    private HeaderBean header;
    private BodyBean body;

    public HeaderBean getHeader() {
        return header;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class HeaderBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    public static class BodyBean {
        private String memberID;
        private String realName;
        /**
         * remark and statusCode are the only fields with setters, so the parsed detail can be
         * updated in place after a change without parsing again.
         */
        private String remark;
        private String mobile;
        private String userImgUrl;
        private String statusCode;

        public String getMemberID() {
            return memberID;
        }

        public String getRealName() {
            return realName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserImgUrl() {
            return userImgUrl;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
    }
}
