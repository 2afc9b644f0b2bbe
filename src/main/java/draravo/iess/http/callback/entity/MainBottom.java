/*
 * Gson model of the bottom menu answer: a header with status and message, and a list of entries.
 * Each entry has a name, a code, two logo URLs and a URL.
 */
package draravo.iess.http.callback.entity;

import java.util.List;

public class MainBottom {
    private HeaderBean header;
    private List<BodyBean> body;

    public HeaderBean getHeader() {
        return header;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class HeaderBean {
        /**
         * status is a string here, unlike the integer status that ContactSearchActivity reads
         * straight from JSON.
         */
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
        private String name;
        private String code;
        private String logo;
        private String logoBlack;
        private String url;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogoBlack() {
            return logoBlack;
        }

        public String getUrl() {
            return url;
        }
    }
}
