// Stand-in for the com.zhy okhttputils GET builder (OkHttpUtils.get()).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(request, url, null);
    }
}
