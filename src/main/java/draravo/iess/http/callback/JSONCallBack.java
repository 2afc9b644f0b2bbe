package draravo.iess.http.callback;

import android.util.Log;

import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Parses the answer as an org.json object; an answer that is not JSON reaches onError.
 */
public abstract class JSONCallBack extends Callback<JSONObject> {
    @Override
    public JSONObject parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        Log.d("JSON", json);
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
