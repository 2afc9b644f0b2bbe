/*
 * Abstract callback that turns a JSON response into a ContacterItem: the body is read whole,
 * logged under ContacterActivity's tag, then parsed by Gson.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.activity.ContacterActivity;
import draravo.iess.http.callback.entity.ContacterItem;

public abstract class ContacterCallback extends Callback<ContacterItem> {
    @Override
    public  ContacterItem parseNetworkResponse(Response response) throws IOException{

        String json  = response.body().string();
        Log.d(ContacterActivity.LOG_TAG,json);
        Gson gson = new Gson();
        // An empty body makes Gson return null, while malformed JSON throws an unchecked
        // JsonSyntaxException.
        ContacterItem contacterItem = gson.fromJson(json,ContacterItem.class);
        return contacterItem;
    }
}
