// Stand-in for the com.zhy okhttputils Callback: parseNetworkResponse runs on a worker thread,
// onResponse and onError on the main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
