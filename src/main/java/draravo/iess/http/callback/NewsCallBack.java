/*
 * Callback for news data: it reads the response text, logs it under "MainAcyivity_new", and
 * deserializes it with Gson into a NewsItem handed to the subclass.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.NewsItem;

//新闻Callback
public abstract class NewsCallBack extends Callback<NewsItem> {

    @Override
    public NewsItem parseNetworkResponse(Response response) throws IOException {
        String resuleInfomation = response.body().string();
        Log.d("MainAcyivity_new",resuleInfomation);
        Gson gson = new Gson();
        // An empty body yields null.
        NewsItem newsItem = gson.fromJson(resuleInfomation, NewsItem.class);
        return newsItem;
    }

}
