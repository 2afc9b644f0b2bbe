/*
 * Parses a response into a MainBottom object: the body text is logged under "MainBottom" and Gson
 * maps it; subclasses receive the object in their own handlers.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.MainBottom;

public abstract class MainBottomCallBack extends Callback<MainBottom> {
    @Override
    public  MainBottom parseNetworkResponse(Response response) throws IOException{
        // Single read; the body cannot be read again.
        String maininfo = response.body().string();
        Log.d("MainBottom",maininfo);
        Gson gson = new Gson();
        MainBottom mainBottom = gson.fromJson(maininfo,MainBottom.class);
        return mainBottom;
    }
}
