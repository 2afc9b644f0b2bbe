// Stand-in for the com.zhy okhttputils RequestCall: timeouts (ms) and an asynchronous execute whose
// parseNetworkResponse runs on an okhttp worker thread and whose onResponse/onError run on the main
// looper.
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Builds the request only at execute time, as a GET when no body was given, and runs it on a clone
 * of the shared client only when a timeout is set, so the shared client keeps its defaults. A
 * non-2xx status, a parse failure or a bad URL goes to onError, and a posted callback is dropped
 * if the call was canceled in the meantime.
 */
public class RequestCall {
    private final Request.Builder builder;
    private final String url;
    private final RequestBody body;
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(Request.Builder builder, String url, RequestBody body) {
        this.builder = builder;
        this.url = url;
        this.body = body;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            builder.url(url);
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (RuntimeException e) {
            utils.getDelivery().post(() -> callback.onError(null, withMessage(e)));
            return;
        }
        OkHttpClient client = utils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0) {
            client = client.clone();
            if (connTimeOut > 0) client.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) client.setReadTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        final Call call = client.newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    utils.getDelivery().post(() -> {
                        if (!call.isCanceled()) callback.onResponse(result);
                    });
                } catch (Exception e) {
                    fail(e);
                } finally {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                }
            }

            private void fail(Exception e) {
                final Exception error = withMessage(e);
                utils.getDelivery().post(() -> {
                    if (!call.isCanceled()) callback.onError(request, error);
                });
            }
        });
    }

    /** The app logs e.getMessage() unchecked, so the exception handed to onError always has a message. */
    private static Exception withMessage(Exception e) {
        return e.getMessage() != null ? e : new IOException(e.toString(), e);
    }
}
