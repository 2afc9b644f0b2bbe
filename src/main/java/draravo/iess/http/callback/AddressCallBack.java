/*
 * Abstract request callback that reads the response body as text, logs it, and maps it with Gson
 * onto an AddressItem; subclasses supply the success and error handlers.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.activity.ContacterActivity;
import draravo.iess.http.callback.entity.AddressItem;

public abstract class AddressCallBack extends Callback<AddressItem> {
    @Override
    public AddressItem parseNetworkResponse(Response response) throws IOException {

        // The body can be consumed only once, so it is kept in one string for logging and parsing.
        String json  = response.body().string();
        Log.d(ContacterActivity.LOG_TAG,json);
        Gson gson = new Gson();
        AddressItem addressItem = gson.fromJson(json,AddressItem.class);
        return addressItem;
    }

}
