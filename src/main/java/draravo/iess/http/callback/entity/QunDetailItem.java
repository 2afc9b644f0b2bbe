/*
 * Models a reply that describes one group. It has a header whose status string reports the
 * outcome, and a single body object rather than a list. A caller reads getBody() once for the
 * group's ID, name, description and image URL. It then reads getGroupMember() for one member
 * record holding an ID, status code, role and nickname.
 */
package draravo.iess.http.callback.entity;

public class QunDetailItem {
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
        private String groupID;
        private String groupName;
        private String groupDesc;
        private String groupImgUrl;
        private GroupMemberBean groupMember;

        public String getGroupID() {
            return groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public String getGroupImgUrl() {
            return groupImgUrl;
        }

        public GroupMemberBean getGroupMember() {
            return groupMember;
        }

        /**
         * This is one member entry nested inside the group body, not a list of members, and every
         * value in it, statusCode and groupRole included, stays a raw string with no parsing here.
         */
        public static class GroupMemberBean {
            private String memberID;
            private String statusCode;
            private String groupRole;
            private String nickName;

            public String getMemberID() {
                return memberID;
            }

            public String getStatusCode() {
                return statusCode;
            }

            public String getGroupRole() {
                return groupRole;
            }

            public String getNickName() {
                return nickName;
            }
        }
    }
}
