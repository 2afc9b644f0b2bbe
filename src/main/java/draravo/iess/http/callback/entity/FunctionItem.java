/*
 * Gson model of a list of functions, each entry with a display name, a logo URL and an index URL.
 * The field names must match the JSON keys.
 */
package draravo.iess.http.callback.entity;

import java.util.List;

public class FunctionItem {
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
        private String name;
        private String logoURL;
        private String indexURL;

        public String getName() {
            return name;
        }

        public String getLogoURL() {
            return logoURL;
        }

        public String getIndexURL() {
            return indexURL;
        }
    }
}
