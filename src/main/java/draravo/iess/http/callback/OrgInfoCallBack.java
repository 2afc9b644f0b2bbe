/*
 * Callback for the information-disclosure request: it reads the body once, logs it under
 * "OrgInfo", and maps it with Gson onto an OrgInfo object.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.OrgInfo;

//信息公开Callback接口
public abstract class OrgInfoCallBack extends Callback<OrgInfo> {
    @Override
    public  OrgInfo parseNetworkResponse(Response response) throws IOException{


        String json  = response.body().string();
        Log.d("OrgInfo",json);
        Gson gson = new Gson();
        // Gson leaves fields absent from the JSON at their default values.
        OrgInfo orgInfo = gson.fromJson(json,OrgInfo.class);
        return orgInfo;
    }
}
