/*
 * Gson model of the friends answer: a header with a status string and a list of friends. The field
 * names must match the JSON keys, since Gson maps them by name.
 */
package draravo.iess.http.callback.entity;

import java.util.List;

public class ContacterItem {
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

    public static class BodyBean {
        private String memberID;
        private String realName;
        /**
         * When not null, remark replaces realName as the name that ContactSearchActivity shows.
         */
        private String remark;
        private String mobile;
        private String userImgUrl;

        public String getMemberID() {
            return memberID;
        }

        public String getRealName() {
            return realName;
        }

        public String getRemark() {
            return remark;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserImgUrl() {
            return userImgUrl;
        }
    }
}
