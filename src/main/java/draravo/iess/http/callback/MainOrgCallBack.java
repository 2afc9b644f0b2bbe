/*
 * Fetches organisation info: the raw JSON body is logged under "MainActivity_new", the same tag
 * FunctionItemCallBack uses, and Gson turns it into a MainOrgInfoItem.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.MainOrgInfoItem;

//获取机构信息
public abstract class MainOrgCallBack extends Callback<MainOrgInfoItem> {
    @Override
    public MainOrgInfoItem parseNetworkResponse(Response response) throws IOException {

        String resultOrgInfo = response.body().string();
        Log.d("MainActivity_new",resultOrgInfo);
        Gson gson = new Gson();
        // Malformed JSON throws an unchecked JsonSyntaxException here rather than an IOException.
        MainOrgInfoItem mainOrgInfo = gson.fromJson(resultOrgInfo, MainOrgInfoItem.class);

        return mainOrgInfo;
    }
}
