/*
 * Parses an update-info response: the body text goes to the log under "APP" and Gson maps it onto
 * UpDateInfo for the subclass's handlers.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.UpDateInfo;

public abstract class UpdateCallback extends Callback<UpDateInfo> {
    @Override
    public UpDateInfo parseNetworkResponse(Response response) throws IOException{
        String json = response.body().string();
        Log.d("APP", json);
        Gson gson = new Gson();
        // Returns null if the body is empty.
        UpDateInfo upDateInfo = gson.fromJson(json,UpDateInfo.class);
        return upDateInfo;
    }

}
