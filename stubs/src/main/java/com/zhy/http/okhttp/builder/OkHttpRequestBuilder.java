// Stand-in for the com.zhy okhttputils request builders: the members the app chains (url, tag,
// addHeader, build); each returns the concrete builder so the app can chain them in any order.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected final Request.Builder request = new Request.Builder();
    protected String url;

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public B tag(Object tag) {
        request.tag(tag);
        return self();
    }

    public B addHeader(String key, String val) {
        request.addHeader(key, val);
        return self();
    }

    public abstract RequestCall build();
}
