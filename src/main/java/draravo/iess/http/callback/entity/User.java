/*
 * Models the reply to a sign-in: a header with a status and a message, and a body with a success
 * flag, a token, an iess string and the member's profile. A caller goes from getBody() to
 * isSuccess() and getToken(), then to getMemberInfo() for the member's ID, mobile, real name,
 * nickname and image URL. Every field is read through a getter, and none of them has a setter.
 */
package draravo.iess.http.callback.entity;

/**
 * Login answer. MemberInfoBean is also stored as JSON under "memberInfo" in the "User" preferences.
 */
public class User {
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
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class BodyBean {
        /**
         * A primitive boolean defaults to false, so a reply that leaves the flag out reads the
         * same as a failed sign-in.
         */
        private boolean success;
        private String token;
        private String iess;
        private MemberInfoBean memberInfo;

        public boolean isSuccess() {
            return success;
        }

        public String getToken() {
            return token;
        }

        public String getIess() {
            return iess;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class MemberInfoBean {
            private String memberID;
            private String mobile;
            private String realName;
            private String nickName;
            private String userImgUrl;

            public String getMemberID() {
                return memberID;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRealName() {
                return realName;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserImgUrl() {
                return userImgUrl;
            }
        }
    }
}
