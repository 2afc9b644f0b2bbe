/*
 * Gson model of the news answer. Here body is an object that wraps the items list, so readers go
 * through getBody().getItems().
 */
package draravo.iess.http.callback.entity;

import java.util.List;

public class NewsItem {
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
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * The field names start with c to match the JSON keys, since Gson maps by field name;
             * the getters capitalise them, as in getCTitle.
             */
            private String cTitle;
            private String cSummary;
            private String cContent;

            public String getCTitle() {
                return cTitle;
            }

            public String getCSummary() {
                return cSummary;
            }

            public String getCContent() {
                return cContent;
            }
        }
    }
}
