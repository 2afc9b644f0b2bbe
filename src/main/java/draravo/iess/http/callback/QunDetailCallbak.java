/*
 * Abstract callback for Qun detail data: it reads the response as a string, logs it under "Qun",
 * and Gson converts it to a QunDetailItem.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.QunDetailItem;

public abstract class QunDetailCallbak extends Callback<QunDetailItem> {
        @Override
        public QunDetailItem parseNetworkResponse(Response response) throws IOException {
            // The body is consumed here, once.
            String json = response.body().string();
            Log.d("Qun", json);
            Gson gson = new Gson();
            QunDetailItem qunDetailItem = gson.fromJson(json,QunDetailItem.class);
            return qunDetailItem;
        }
}
