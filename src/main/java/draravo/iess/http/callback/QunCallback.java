/*
 * Parses a JSON reply into a QunItem, logging the text under the string form of the activity
 * passed in at construction.
 */
package draravo.iess.http.callback;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.QunItem;

public abstract class QunCallback extends Callback<QunItem> {
    /**
     * Set once by the constructor; it must be non-null, because parseNetworkResponse calls its
     * toString() to build the log tag.
     */
    public Activity mActivity;

    public QunCallback(Activity activity){
        this.mActivity = activity;
    }
    @Override
    public QunItem parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        Log.d(mActivity.toString(), json);
        Gson gson = new Gson();
        QunItem qunItem = gson.fromJson(json, QunItem.class);
        return qunItem;
    }
}
