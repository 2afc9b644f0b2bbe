/*
 * Reads the whole response body as text, logs it, and uses Gson to turn it into the User entity,
 * which subclasses then receive in their response callback.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.User;

public abstract class UserCallBack extends Callback<User> {
    @Override
    public User parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        Log.d("User", json);
        Gson gson = new Gson();
        User user = gson.fromJson(json, User.class);
        return user;
    }
}
