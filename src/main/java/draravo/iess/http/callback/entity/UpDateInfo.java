/*
 * Models an update-check reply: a header with a status and a message, and a body that says whether
 * an update exists and, in versionInfo, gives the update log, package URL and app name. A caller
 * reads isIsUpdate() and then getVersionInfo() for the details.
 */
package draravo.iess.http.callback.entity;

public class UpDateInfo {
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
         * A primitive boolean, so it reads false whenever the reply never set it.
         */
        private boolean isUpdate;
        private VersionInfoBean versionInfo;

        public boolean isIsUpdate() {
            return isUpdate;
        }

        public VersionInfoBean getVersionInfo() {
            return versionInfo;
        }

        public static class VersionInfoBean {
            private String updateLog;
            private String apkUrl;
            private String appName;

            public String getUpdateLog() {
                return updateLog;
            }

            public String getApkUrl() {
                return apkUrl;
            }

            public String getAppName() {
                return appName;
            }
        }
    }
}
