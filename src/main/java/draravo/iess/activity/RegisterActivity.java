/*
 * Drives a sign-in screen with a phone-number field and a verification-code field. getDef asks the
 * server for a code and starts a 60-second countdown on the request button, while login posts both
 * fields and on success calls getOrgInfo, whose result leads either to the guide screen or to
 * getBottom, which picks the web view or the main screen. Background threads never touch views;
 * they send messages to the two Handlers, which were created on the main thread and update the
 * warning label or the countdown button there. The field watchers only toggle the clear buttons,
 * and onClick routes every bound tap by view id.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.MainBottomCallBack;
import draravo.iess.http.callback.OrgInfoCallBack;
import draravo.iess.http.callback.entity.MainBottom;
import draravo.iess.http.callback.entity.OrgInfo;
import draravo.iess.util.DefingUtil;
import draravo.iess.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone-number and verification-code sign-in screen. A successful check stores the username, token,
 * iess and memberInfo in share and opens the member's chat client, then chooses the next screen
 * from the organisation and bottom-menu data.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.iv_logo_ffxa)
    ImageView ivLogoFfxa;
    @InjectView(R.id.tv_input_number)
    TextView tvInputNumber;
    @InjectView(R.id.et_input_nunmber)
    EditText etInputNunmber;
    @InjectView(R.id.tv_input_df)
    TextView tvInputDf;
    @InjectView(R.id.et_input_df)
    EditText etInputDf;
    @InjectView(R.id.tv_getDf)
    TextView tvGetDf;
    @InjectView(R.id.vc_login_button)
    Button vcLoginButton;
    @InjectView(R.id.vc_login_password)
    TextView vcLoginPassword;
    @InjectView(R.id.tv_phone_clear)
    TextView tvPhoneClear;
    @InjectView(R.id.tv_df_clear)
    TextView tvDfClear;
    @InjectView(R.id.vc_use_rules)
    TextView vcUseRules;
    @InjectView(R.id.tv_warn_error)
    TextView tvWarnError;
    /**
     * Both sets are loaded in initView, so the warning handler must not receive message 1 or 2
     * before onCreate has run.
     */
    AnimationSet setIn, setOut;
    // 1: show the warning with the in-animation, 2: play the out-animation, 3: hide the warning
    Handler warnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tvWarnError.setVisibility(View.VISIBLE);
                    tvWarnError.startAnimation(setIn);
                    break;
                case 2:
                    tvWarnError.startAnimation(setOut);
                    break;
                case 3:
                    // GONE also removes the label from the layout, unlike INVISIBLE, which would
                    // keep its space.
                    tvWarnError.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Shows the warning for about 1.5 seconds and then hides it with message 3 without sending 2,
     * so the out-animation is not played on this path. It sleeps on whichever thread runs it, so
     * running it on the main thread would freeze the screen for that time.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            try {
                warnHandler.sendEmptyMessage(1);
                Thread.sleep(1500);
                warnHandler.sendEmptyMessage(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lwd);
        // Must come after setContentView so the ids resolve, and before initView, whose setText on
        // the phone field then fires the new watcher and shows the clear button when a saved
        // username exists.
        ButterKnife.inject(this);
        initView();
    }
    public void initView(){
        setIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.tips_anim_in);
        setOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.tips_anim_out);
        // Prefills the phone field with the number stored under the same key in login's success
        // branch.
        etInputNunmber.setText(share.getString("username",""));
    }
    @OnTextChanged(R.id.et_input_nunmber)
    public void onPhoneChanged(){
        if (etInputNunmber.getText().toString().equals("")) {
            tvPhoneClear.setVisibility(View.GONE);
        } else
            tvPhoneClear.setVisibility(View.VISIBLE);
    }
    @OnTextChanged(R.id.et_input_df)
    public void onDfChanged() {
        if (etInputDf.getText().toString().equals("")) {
            tvDfClear.setVisibility(View.GONE);
        } else
            tvDfClear.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_phone_clear, R.id.tv_df_clear, R.id.tv_getDf, R.id.vc_login_button, R.id.vc_login_password
            ,R.id.title_register,R.id.vc_use_rules})
    @Override
    public void onClick(View v) {
        // Taps are told apart by view id: tv_getDf and vc_login_button start network work, the
        // clear buttons empty their field, and vc_login_password closes this screen with finish().
        switch (v.getId()) {
            case R.id.tv_phone_clear:
                etInputNunmber.setText("");
                break;
            case R.id.tv_df_clear:
                etInputDf.setText("");
                break;
            case R.id.tv_getDf:
                getDef();
                break;
            case R.id.vc_login_button:
                login();
                break;
            case R.id.vc_login_password:
                finish();
                break;
            case R.id.title_register:
                Toast.makeText(this, "已经在注册页", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Checks the phone first and the code second, clearing only the field that failed, so a bad
     * phone number sends no request even if the code is valid. Only when both checks pass is the
     * pair posted, with a 5-second connect timeout.
     */
    private void login() {
        final String phone = etInputNunmber.getText().toString();
        final String def = etInputDf.getText().toString();
        Log.d(LOG_TAG, UrlConfig.loginDf());
        if (!DefingUtil.isPhoneNumber(phone, this)) {
            etInputNunmber.setText("");
        } else if(!DefingUtil.matchDefining(def, this)){
            etInputDf.setText("");
        }else {
            OkHttpUtils.post()
                    .url(UrlConfig.loginDf())
                    .tag(this)
                    .addHeader("Accept", "application/json")
                    .addParams("phoneNumber", phone)
                    .addParams("validationCode", def)
                    .build()
                    .connTimeOut(5000)
                    .execute(new JSONCallBack() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(LOG_TAG, "" + e.getMessage());
                            Toast.makeText(mActivity,"网络连接失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // There are two levels of status: header.status must be the number
                                // 200 for the call itself, and then body.state 0 marks a correct
                                // code. Any other state clears the code field for a new attempt. A
                                // missing key throws JSONException, which is only printed, so no
                                // toast appears in that case.
                                if (response.getJSONObject("header").getInt("status") == 200){
                                    int success = response.getJSONObject("body").getInt("state");
                                    if (success == 0) {
                                        JSONObject member = response.getJSONObject("body").getJSONObject("memberInfo");
                                        // The token must be stored before getOrgInfo runs, because
                                        // getOrgInfo and getBottom read it back from share rather
                                        // than receiving it as an argument.
                                        share.edit().putString("username", phone)
                                                .putString("token", response.getJSONObject("body").getString("token"))
                                                .putString("iess", response.getJSONObject("body").getString("iess"))
                                                .putString("memberInfo", member.toString())
                                                .apply();
                                        // The chat manager gets the member id before openClient is
                                        // called. The client's result is only logged, and
                                        // getOrgInfo is called straight after without waiting for
                                        // it, so a chat failure never blocks navigation.
                                        ChatManager.getInstance().setupManagerWithUserId(member.getString("memberID"));
                                        ChatManager.getInstance().openClient(new AVIMClientCallback() {
                                            @Override
                                            public void done(AVIMClient avimClient, AVIMException e) {
                                                if (e != null) {
                                                    LogUtils.logException(e);
                                                }
                                            }
                                        });
                                        getOrgInfo();
                                    }else {
                                        etInputDf.setText("");
                                        Toast.makeText(mActivity, "验证码错误", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(mActivity, "服务器连接失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    /**
     * Succeeds only when the header status is the string "200". A null body then sends the user to
     * the guide screen, while any body moves on to getBottom. Unlike the other requests, this one
     * also sets a 5-second read timeout.
     */
    public void getOrgInfo() {
        Log.d(LOG_TAG,UrlConfig.getJoinOrgMemberInf());
        OkHttpUtils.post()
                .url(UrlConfig.getJoinOrgMemberInf())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token",share.getString("token",""))
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new OrgInfoCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        Log.d(LOG_TAG,""+e.getMessage());
                    }

                    @Override
                    public void onResponse(OrgInfo response) {
                        if (response.getHeader().getStatus().equals("200")){
                            if (response.getBody() == null){
                                IntentUtils.toGuide(mActivity);
                            }else {
                                getBottom();
                            }
                        }else {
                            Toast.makeText(mActivity, "获取机构失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Picks the next screen from the number of bottom-menu entries, once the header status is
     * "200" and its message matches the expected text. For example, 2 entries open the self-centre
     * URL in the web view, while 3 or more open the main screen.
     */
    private void getBottom() {
        Log.d(LOG_TAG,UrlConfig.getBottom());
        OkHttpUtils.post()
                .url(UrlConfig.getBottom())
                .tag(this)
                .addHeader("Accept","Application/json")
                .addParams("token",share.getString("token",""))
                .build()
                .connTimeOut(5000)
                .execute(new MainBottomCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG,""+e.getMessage());
                        Toast.makeText(mActivity, "无可用网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(MainBottom response) {
                        if (response.getHeader().getStatus().equals("200")){
                            if (response.getHeader().getMessage().equals("请求成功")){
                                List<MainBottom.BodyBean> beans = response.getBody();
                                if (beans.size() <= 2){
                                    String indexUrl = UrlConfig.selfcenter();
                                    IntentUtils.toWebViewActivity(mActivity,indexUrl);
                                }else {
                                    IntentUtils.toMain(mActivity);
                                }
                            }else {
                                Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(mActivity, "服务器连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Seconds left in the resend countdown. It stays at 60 while idle, which the handler uses to
     * recognise the first tick, and is set back to 60 when the count reaches zero.
     */
    private int timeCount = 60;
    /**
     * Does nothing for an invalid phone number. Otherwise the button is made unclickable before
     * the request, so further taps are not handled as clicks meanwhile. Only a network error
     * re-enables it directly; any response starts the countdown, which keeps it disabled until the
     * 60 ticks end.
     */
    private void getDef() {
        final String phone = etInputNunmber.getText().toString();
        if (DefingUtil.isPhoneNumber(phone, this)) {
            tvGetDf.setClickable(false);
            Log.d(LOG_TAG, UrlConfig.getDf());
            OkHttpUtils.post()
                    .url(UrlConfig.getDf())
                    .tag(this)
                    .addHeader("Accept", "application/json")
                    .addParams("phoneNumber", phone)
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(LOG_TAG, "" + e.getMessage());
                            Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                            tvGetDf.setClickable(true);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(LOG_TAG, response);
                            try {

                                JSONObject object = new JSONObject(response);
                                if (object.getJSONObject("header").getInt("status") == 200) {
                                    // The body flag is read under the key "sucess" as spelled
                                    // here. True or false only changes the toast shown.
                                    boolean sucess = object.getJSONObject("body").getBoolean("sucess");
                                    if (sucess) {
                                        Toast.makeText(mActivity, "获取验证码成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mActivity, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(mActivity,"服务器连接失败",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Started after the try block, so the countdown runs whichever branch
                            // above was taken, including a JSON error.
                            new Thread(runnableTime).start();
                        }
                    });
        }
    }
    // Sends one tick per second for 60 seconds to drive the resend countdown
    Runnable runnableTime = new Runnable() {
        @Override
        public void run() {
            // Sleeping blocks only this worker thread. Exactly 60 messages go out, and the views
            // are changed only by the handler receiving them on the main thread.
            for (int i = 0; i < 60; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };
    // Updates the resend button on each countdown tick and restores it when the countdown ends
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // timeCount is 60 only on the first tick of a countdown, so once per countdown this
            // block switches the button to its checked background, shows a toast and disables it.
            if (timeCount == 60) {
                tvGetDf.setBackgroundResource(R.drawable.shape_getdf_checked);
                Toast.makeText(RegisterActivity.this, "验证码已经获取", Toast.LENGTH_SHORT).show();
                tvGetDf.setClickable(false);
            }

            switch (msg.what) {
                case 1:
                    // The count is decremented before it is shown: the first tick shows 59 and the
                    // 59th shows 1. The 60th tick takes 1 to 0, re-enables the button, resets
                    // timeCount to 60 and restores the label and normal background, ready for the
                    // next getDef.
                    timeCount--;
                    if (timeCount > 0) {
                        tvGetDf.setText("重新发送（" + timeCount + ")");
                    } else {
                        tvGetDf.setClickable(true);
                        timeCount = 60;
                        tvGetDf.setText("获取验证码");
                        tvGetDf.setBackgroundResource(R.drawable.shape_getdf_normal);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
