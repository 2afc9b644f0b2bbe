// Stand-in for the app's image-upload helper on the qiniu storage service (not served anywhere). The
// storage server can't be had, so the bytes go to the backend replacement: POST {UrlConfig.url}/qiniu/token
// gives an upload token (body.token); POST {UrlConfig.url}/qiniu/upload?token=T with the raw bytes
// stores them (body.key). UpCompletionHandler and ResponseInfo come from the served qiniu-android-sdk.
package com.qiniu;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import draravo.iess.config.UrlConfig;

public class QiniuService {
    private static final String LOG_TAG = "QiniuService";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static QiniuService instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String token;
    /** The server the token was issued by; a token is only good there. */
    private volatile String tokenUrl;

    public static synchronized QiniuService getInstance() {
        if (instance == null) {
            instance = new QiniuService();
        }
        return instance;
    }

    /** Fetches a new upload token in the background and keeps it. */
    public void getTokens() {
        new Thread(() -> {
            try {
                fetchToken();
            } catch (Exception e) {
                Log.d(LOG_TAG, "token: " + e);
            }
        }).start();
    }

    /** Uploads the bytes with the kept token (fetched first if there is none); complete() runs on the main thread. */
    public void uploadPicTOQiNiuYun(final byte[] data, final UpCompletionHandler handler) {
        new Thread(() -> {
            String key = null;
            JSONObject json = null;
            int status;
            String error = null;
            try {
                String t = token != null && UrlConfig.url.equals(tokenUrl) ? token : fetchToken();
                json = post("/qiniu/upload?token=" + URLEncoder.encode(t, "UTF-8"), RequestBody.create(OCTET_STREAM, data));
                JSONObject header = json.getJSONObject("header");
                status = Integer.parseInt(header.getString("status"));
                if (status == 200) {
                    key = json.getJSONObject("body").getString("key");
                } else {
                    error = header.optString("message", "upload failed");
                }
            } catch (Exception e) {
                status = ResponseInfo.NetworkError;
                error = String.valueOf(e);
            }
            Log.d(LOG_TAG, "upload " + status + " key " + key);
            final String k = key;
            final JSONObject response = json;
            final ResponseInfo info = new ResponseInfo(status, error == null ? "stub-" + k : null, null, null,
                    UrlConfig.url, "/qiniu/upload", null, 0, 0, data.length, error);
            mainHandler.post(() -> handler.complete(k, info, response));
        }).start();
    }

    private String fetchToken() throws Exception {
        String url = UrlConfig.url;
        JSONObject json = post("/qiniu/token", RequestBody.create(null, new byte[0]));
        String status = json.getJSONObject("header").getString("status");
        if (!"200".equals(status)) {
            throw new IOException("token status " + status);
        }
        token = json.getJSONObject("body").getString("token");
        tokenUrl = url;
        return token;
    }

    private JSONObject post(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(UrlConfig.url + path).post(body).build();
        return new JSONObject(client.newCall(request).execute().body().string());
    }
}
