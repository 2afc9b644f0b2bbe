/*
 * Gson model of the organisation answer: a header status and a list of entries, each with an
 * organisation ID and name, taken by field name.
 */
package draravo.iess.http.callback.entity;

import java.util.List;

public class MainOrgInfoItem {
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
        private String orgID;
        private String orgName;

        public String getOrgID() {
            return orgID;
        }

        public String getOrgName() {
            return orgName;
        }
    }
}
