/*
 * Turns a Qun member response into a QunMemberItem; the JSON text is logged under "Qun", the tag
 * QunDetailCallbak also uses.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.QunMemberItem;

public abstract class QunMemberCallBack extends Callback<QunMemberItem>{
    @Override
    public QunMemberItem parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        Log.d("Qun", json);
        Gson gson = new Gson();
        // An empty body gives null; malformed JSON throws an unchecked exception.
        QunMemberItem qunMemberItem = gson.fromJson(json,QunMemberItem.class);
        return qunMemberItem;
    }
}
