/*
 * Shows an animated splash screen, then after four seconds either sends a first-time user to the
 * login screen or tries to log a returning user in automatically. A background thread does the
 * waiting and posts a message to a main-thread handler, which picks the path. Automatic login
 * needs a stored username, token and member info. It opens the chat client, then starts two
 * requests: one for organisation info, which decides between the main screen and the login screen,
 * and one for permissions, which are cached. onDestroy interrupts the wait and cancels the
 * requests tagged with this activity.
 */
package draravo.iess.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.OrgInfoCallBack;
import draravo.iess.http.callback.UserCallBack;
import draravo.iess.http.callback.entity.OrgInfo;
import draravo.iess.http.callback.entity.User;
import draravo.iess.interfaces.WebInterface;
import draravo.iess.util.DefingUtil;
import draravo.iess.util.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends InstrumentedActivity {
    private ImageView splash;
    private Activity mActivity;
    /**
     * Set in onCreate from the activity's toString, so it is empty until onCreate runs.
     */
    public static String LOG_TAG ;
    /**
     * Assigned only in login. getPermission and getOrgInfo read it, so they must run after login
     * has set it.
     */
    SharedPreferences share;
    public static final String APP_TAG = "IESS";

    private Thread runTread;



    /**
     * Created with the activity on the main thread, so the navigation it triggers runs there even
     * though runTread sends the messages. Message 0 attempts auto-login; message 1 goes to the
     * login screen. Other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    login();
                    break;
                case 1:
                    IntentUtils.toLogin(mActivity);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        LOG_TAG = mActivity.toString();
        initContentView();
        initView();
    }
    /**
     * Falls back to the login screen whenever the stored credentials are incomplete or the
     * username is rejected. Otherwise it starts the chat client and both server requests.
     */
    private void login(){
        share=getSharedPreferences("User",MODE_PRIVATE);
        String username=share.getString("username","");
        String token=share.getString("token","");
        // A missing key reads as the empty string, so an absent username or token counts as logged
        // out.
        if(username.equals("") || token.equals("")) {
            IntentUtils.toLogin(mActivity);
        }else {
            // Only a username that DefingUtil.isPhoneNumber accepts continues with auto-login.
            boolean UserNameType=DefingUtil.isPhoneNumber(username,this);
            if(UserNameType)
            {
                // The token saved at the last login signs the member in again; getOrgInfo sends the
                // member to the login screen when the server refuses it.
                User.BodyBean.MemberInfoBean member=new Gson().fromJson(share.getString("memberInfo",""),User.BodyBean.MemberInfoBean.class);
                // The chat session is keyed by the stored member ID. openClient failures are only
                // logged and do not stop navigation.
                ChatManager.getInstance().setupManagerWithUserId(member.getMemberID());
                ChatManager.getInstance().openClient(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        if(e!=null){
                            LogUtils.logException(e);
                        }
                    }
                });
                // Both requests run concurrently. Only getOrgInfo's outcome chooses the next
                // screen, while getPermission only updates the cache.
                getOrgInfo();
                getPermission();
            }else {
                IntentUtils.toLogin(mActivity);
            }
        }
    }
    public void getPermission(){
        Log.d(LOG_TAG, UrlConfig.getAllPermission());
        // Not given a tag, so the cancelTag call in onDestroy does not cancel this request.
        OkHttpUtils.post()
                .url(UrlConfig.getAllPermission())
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token",""))
                .build()
                .connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                        Log.d(LOG_TAG, "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        try {
                            // The status is read as an int here, unlike the string comparisons
                            // used by the entity callbacks.
                            if(response.getJSONObject("header").getInt("status")==200){
                                JSONArray jsonArray=response.getJSONArray("body");
                                // The permission array is stored as JSON text under "permission",
                                // replacing any previous value.
                                share.edit().putString("permission",jsonArray.toString()).apply();
                            }else {
                                Toast.makeText(mActivity,"请传入",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    public void getOrgInfo(){
        Log.d(LOG_TAG,UrlConfig.getJoinOrgMemberInf());
        OkHttpUtils.post()
                .url(UrlConfig.getJoinOrgMemberInf())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token",""))
                .build()
                .connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new OrgInfoCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(mActivity,"网络连接失败", Toast.LENGTH_SHORT).show();
                        Log.d(LOG_TAG,""+e.getMessage());
                        // Any network failure leaves the splash and sends the user to log in
                        // again.
                        IntentUtils.toLogin(mActivity);
                    }

                    @Override
                    public void onResponse(OrgInfo response) {
                        // A 200 status with a body goes to the main screen and sets
                        // WebInterface.updateTag to "1". A null body or any other status returns
                        // to the login screen.
                        if(response.getHeader().getStatus().equals("200")){
                            if(response.getBody()==null){
                                IntentUtils.toLogin(mActivity);
                            }else {
                                IntentUtils.toMain(mActivity);
                                WebInterface.updateTag="1";
                            }
                        }else {
                            Toast.makeText(mActivity,"获取机构失败",Toast.LENGTH_SHORT).show();
                            IntentUtils.toLogin(mActivity);
                        }
                    }
                });
    }

    /**
     * 初始化布局
     */
    public void initContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the thread is still in its four-second sleep, the interrupt makes sleep throw. The
        // exception is caught, so no navigation message is sent after the activity is gone.
        runTread.interrupt();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 控件绑定初始化
     */
    public void initView() {
        splash = (ImageView) findViewById(R.id.splash_image);
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.splash_animotion);
        splash.setAnimation(set);

        //线程
        runTread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //SplashActivity 等待的时间
                    Thread.sleep(4000);
                    // Runs on the background thread after the wait. Because isFisrt also clears
                    // the first-run flag, only the first launch takes the login-screen branch.
                    if (isFisrt()) {
                        //第一次运行-》跳转登录页
                        handler.sendEmptyMessage(1);
                    } else {
                        //自动登陆
                        handler.sendEmptyMessage(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        runTread.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait orientation each time the screen resumes, unless portrait is already
        // requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 判断是否第一次运行
     */
    public boolean isFisrt() {
        SharedPreferences share = getSharedPreferences(APP_TAG, MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install counts as a first run.
        Boolean user_first = share.getBoolean("FIRST", true);
        if (user_first) {
            // The flag is cleared before returning, so later launches read false and take the
            // auto-login path.
            share.edit().putBoolean("FIRST", false).apply();
            Log.d(APP_TAG, "第一次登陆");
            return true;
        } else {
            Log.d(APP_TAG, "不是第一次登录");
            return false;
        }
    }

}
