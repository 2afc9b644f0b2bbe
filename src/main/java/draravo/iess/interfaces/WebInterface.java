/*
 * Bridge exposed to WebView JavaScript: each annotated method reads or writes SharedPreferences,
 * starts another screen, runs a GET request, or sets a JPush alias. Two preference stores are
 * used: "User", read by getToken(), getAllPermission, getIess and getOrgID, and the one named by
 * APP_TAG, where setToken writes "TOKEN" and getToken(String) reads it. Static fields hold state
 * shared across instances, such as the refresh flag that setRefreshFlag sets and backToLogin
 * resets.
 */
package draravo.iess.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import draravo.iess.config.UrlConfig;
import draravo.iess.customview.MyWebView;
import draravo.iess.util.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;

//定义一个类，实现html中用到的函数
public class WebInterface {
    public static final String APP_TAG = "IESS2000";
    Activity mActivity;
    /**
     * Replaced by getAllPermission with the parsed permission list; it keeps its last value when
     * parsing fails.
     */
    public JSONArray body = new JSONArray();

    /**
     * Static, so it is shared by every instance and outlives this object.
     */
    public static String js_accept;
    public static MyWebView myWebView;

    /**
     * Starts at "1", set by setRefreshFlag and reset to "1" by backToLogin.
     */
    public static String updateTag = "1";

    //定义构造函数
    public WebInterface(Activity activity) {

        this.mActivity=activity;
    }


    //定义为供WebView调用的方法，向html返回token令牌
    @JavascriptInterface
    public  String getToken(){

        // Reads "token" from the "User" store; "" comes back when nothing is stored, which is
        // logged as the first time.
        SharedPreferences tokenpref = mActivity.getSharedPreferences("User", Context.MODE_PRIVATE);
        String TOKEN = tokenpref.getString("token","");
        if(TOKEN.equals("")){
            Log.d(APP_TAG, "第一次");
        }else{
            Log.d(APP_TAG,"不是第一次");
        }
        return TOKEN;
    }

    //储存web端发过来的token
    @JavascriptInterface
    public void setToken(String jstoken) {
        // apply() writes to disk asynchronously, but later reads in the same process see the new
        // value at once.
        SharedPreferences setting = mActivity.getSharedPreferences(APP_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("TOKEN", jstoken);
        Log.d(APP_TAG, "token saved");
        editor.apply();
    }

    //读取保存的权限，并向网页返回
    @JavascriptInterface
    public String getAllPermission(){
        String permission = mActivity.getSharedPreferences("User", Context.MODE_PRIVATE).getString("permission","");
        try {
            // Parsing only refreshes the body field; the raw string is returned either way, and an
            // empty or malformed value leaves body unchanged.
            body = new JSONArray(permission);

        }catch(JSONException e){
            e.printStackTrace();
        }
        Log.d(APP_TAG,"上传所有权限");
        return permission;
    }

    @JavascriptInterface
    public void selectFiles(String accept){
        js_accept = accept;
        //选取图片，动作
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chosen image comes back to the activity's onActivityResult with request code 1.
        mActivity.startActivityForResult(intent, 1);
    }

    //JS调用跳过引导页
    @JavascriptInterface
    public void skipGuide(){
        Log.d(APP_TAG,"跳过引导页");

        IntentUtils.toContacter1(mActivity);
    }

    //JS调用返回主界面并刷新
    @JavascriptInterface
    public void backToUpdateHome(){
        Log.d(APP_TAG,"返回主页并更新");

        IntentUtils.toMain(mActivity);
    }

    @JavascriptInterface
    public void closeWebView(){
        Log.d(APP_TAG,"关闭webview");
        mActivity.finish();
    }
    //JS调用登陆界面
    @JavascriptInterface
    public void backToLogin(){
        Log.d(APP_TAG,"返回登陆页");
        IntentUtils.toLogin(mActivity);
        // Resets the shared refresh flag to its default of "1".
        updateTag = "1";
        // Closes the chat client asynchronously; the callback only logs, so navigation does not
        // wait for it.
        ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {

            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (null == e) {
                    LogUtils.d("退出成功");
                } else {
                    LogUtils.logException(e);
                }
            }
        });
    }

    @JavascriptInterface
    public void setRefreshFlag(String updateTAG){
        updateTag = updateTAG;
    }
    //网页调用这个函数来获得数据
    @JavascriptInterface
    public String test(){
        return "tt";
    }

    @JavascriptInterface
    public void getToken(String httpurl){
        SharedPreferences setting = mActivity.getSharedPreferences(APP_TAG, Context.MODE_PRIVATE);
        String TOKEN = setting.getString("TOKEN",null);
        // Example: a URL ending in "/list" with saved token "abc" becomes ".../list?token=abc".
        httpurl = httpurl + "?token=" + TOKEN;
        try {
            URL url = new URL(httpurl);
            // Only URLs whose host equals the host of UrlConfig.url are fetched; any other host
            // returns silently without a request.
            if (!url.getHost().equals(new URL(UrlConfig.url).getHost())) {
                return;
            }
            HttpURLConnection connection =(HttpURLConnection)url.openConnection();
            // Only the read wait is limited, to 5000 ms; no connect timeout is set here.
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            connection.connect();
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            String line;
            StringBuffer response = new StringBuffer();
            while(( line = reader.readLine() )!=null){
                response.append(line);
                response.append("\r\n");
            }
            reader.close();
            connection.disconnect();
            String result = response.toString();
            Toast.makeText(mActivity,result,Toast.LENGTH_SHORT).show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void setAlias(final String alias){
        // JPush reports the outcome asynchronously; code 0 is success and 6002 is a timeout, both
        // logged at info level, while any other code is logged as an error.
        JPushInterface.setAlias(mActivity, alias, new TagAliasCallback() {
            String result1;
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                String logs;
                switch (i){
                    case 0:
                        logs = "Set tag and alias success"+alias;
                        Log.i(APP_TAG,logs);
                        result1 = "1";
                        break;

                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        Log.i(APP_TAG, logs);
                        break;

                    default:
                        logs = "Failed with errorCode = " +i;
                        Log.e(APP_TAG, logs);
                }
            }
        });
    }

    @JavascriptInterface
    public void clearAlias(){
        // Sets the alias to the literal "none", with the same result codes as setAlias.
        JPushInterface.setAlias(mActivity, "none", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                String logs;
                switch (i){
                    case 0:
                        logs = "Clear tag and alias sucess";
                        Log.i(APP_TAG,logs);
                        break;
                    case 6002:
                        logs = "Failed to clear alias and tags due to timeout.Try again after 60s";
                        Log.i(APP_TAG, logs);
                        break;
                    default:
                        logs = "Failed with errorCode=" +i;
                        Log.e(APP_TAG, logs);
                }
            }
        });
    }

    @JavascriptInterface
    public String getIess(){
        // Returns "" when no "iess" value is saved.
        String iess = mActivity.getSharedPreferences("User",Context.MODE_PRIVATE).getString("iess","");

        return iess;
    }
    @JavascriptInterface
    public String getOrgID(){
        // Returns the raw "orgIds" string, or "" if none is saved.
        String s = mActivity.getSharedPreferences("User",Context.MODE_PRIVATE).getString("orgIds","");
        return s;
    }

}
