/*
 * Gson model of a name answer: a header status and one body with a remark and a real name.
 */
package draravo.iess.http.callback.entity;

public class NickNameItem {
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
        private String remark;
        private String realName;

        public String getRemark() {
            return remark;
        }

        public String getRealName() {
            return realName;
        }
    }
}
