/*
 * Request callback for the main screen's function bar: it reads the JSON reply, logs it under
 * "MainActivity_new", and returns the FunctionItem that Gson builds from it.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.FunctionItem;

//主界面功能栏的请求回调
public abstract class FunctionItemCallBack extends Callback<FunctionItem> {
    @Override
    public FunctionItem parseNetworkResponse(Response response) throws IOException {
        String resultfunction = response.body().string();
        Log.d("MainActivity_new",resultfunction);
        Gson gson = new Gson();
        // Null comes back on an empty body.
        FunctionItem functionItem = gson.fromJson(resultfunction, FunctionItem.class);
        return functionItem;
    }
}
