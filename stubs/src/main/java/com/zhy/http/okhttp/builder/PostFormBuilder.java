// Stand-in for the com.zhy okhttputils form POST builder (OkHttpUtils.post()): the params are sent
// form-encoded.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final FormEncodingBuilder form = new FormEncodingBuilder();

    public PostFormBuilder addParams(String key, String val) {
        form.add(key, val == null ? "" : val);
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(request, url, form.build());
    }
}
