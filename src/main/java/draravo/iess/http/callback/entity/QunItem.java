/*
 * Models a reply that lists groups: a header with a status string and a list of body entries, one
 * per group. Each entry keeps every value as a string, count and createTime included, so any
 * numeric or date meaning has to be parsed by whoever reads it. Unlike the other body classes,
 * these entries also carry setters, so callers can change them after reading.
 */
package draravo.iess.http.callback.entity;

import java.util.List;

public class QunItem {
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
        private String groupID;
        private String groupName;
        private String groupDesc;
        private String groupImgUrl;
        /**
         * Held as a string, not a number, so a caller that compares or adds counts must parse it
         * first and deal with a null or non-numeric value itself.
         */
        private String count;
        private String createTime;
        private String createBy;

        public String getGroupID() {
            return groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public void setGroupDesc(String groupDesc) {
            this.groupDesc = groupDesc;
        }

        public String getGroupImgUrl() {
            return groupImgUrl;
        }

        public void setGroupImgUrl(String groupImgUrl) {
            this.groupImgUrl = groupImgUrl;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }
    }
}
