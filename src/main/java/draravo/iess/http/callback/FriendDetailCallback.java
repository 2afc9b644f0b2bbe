/*
 * Abstract callback for one friend's details; it reads the response as a string, logs it with
 * FriendDetailActivity's tag, and lets Gson build a FriendDetailItem.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.activity.FriendDetailActivity;
import draravo.iess.http.callback.entity.FriendDetailItem;

public abstract class FriendDetailCallback extends Callback<FriendDetailItem> {
    @Override
    public FriendDetailItem parseNetworkResponse(Response response) throws IOException{
        // Reading the body consumes it, so the text is kept for both logging and parsing.
        String json  = response.body().string();
        Log.d(FriendDetailActivity.LOG_TAG,json);
        Gson gson = new Gson();
        FriendDetailItem friendDetailItem = gson.fromJson(json,FriendDetailItem.class);
        return friendDetailItem;
    }
}
