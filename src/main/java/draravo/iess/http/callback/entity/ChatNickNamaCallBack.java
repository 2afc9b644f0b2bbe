/*
 * Callback in the entity package that parses a reply into a NickNameItem, logging the JSON under
 * the string form of the activity it was built with.
 */
package draravo.iess.http.callback.entity;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class ChatNickNamaCallBack extends Callback<NickNameItem> {
    /**
     * Package-private and required to be non-null, since its toString() names the log tag.
     */
    Activity mActivity;
    public ChatNickNamaCallBack(Activity activity){
        this.mActivity = activity;
    }
    @Override
    public NickNameItem parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        Log.d(mActivity.toString(), json);
        Gson gson = new Gson();
        NickNameItem nickNameItem = gson.fromJson(json, NickNameItem.class);
        return nickNameItem;
    }
}
