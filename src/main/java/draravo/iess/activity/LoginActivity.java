/*
 * A phone-and-password login screen whose success path chains several server calls before leaving
 * the screen. login validates both inputs, posts them, and on success stores the username, token,
 * iess value and member JSON in the shared preferences inherited as share, opens the chat client,
 * then starts getOrgInfo and getPermission, which both read the saved token. getOrgInfo either
 * sends the user to the guide screen or calls getBottom, which picks the web view or the main
 * screen from the number of bottom entries. Text watchers keep each clear button visible only
 * while its field has text, and a toggle switches the password between hidden and plain display.
 */
package draravo.iess.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.MainBottomCallBack;
import draravo.iess.http.callback.OrgInfoCallBack;
import draravo.iess.http.callback.UserCallBack;
import draravo.iess.http.callback.entity.MainBottom;
import draravo.iess.http.callback.entity.OrgInfo;
import draravo.iess.http.callback.entity.User;
import draravo.iess.sqlite.DatabaseHelper;
import draravo.iess.util.DefingUtil;
import draravo.iess.util.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.tv_left_back)
    TextView back;
    @InjectView(R.id.iv_logo_ffxa)
    ImageView ivLogoFfxa;
    @InjectView(R.id.tv_input_number)
    TextView tvInputNumber;
    @InjectView(R.id.et_input_nunmber)
    EditText etInputNunmber;
    @InjectView(R.id.tv_phone_clear)
    TextView tvPhoneClear;
    @InjectView(R.id.tv_input_pw)
    TextView tvInputPw;
    @InjectView(R.id.et_input_pw)
    EditText etInputPw;
    @InjectView(R.id.tv_pw_clear)
    TextView tvPwClear;
    @InjectView(R.id.tv_watch_pw)
    TextView tvWatchPw;
    @InjectView(R.id.pw_use_rules)
    TextView pwUseRules;
    @InjectView(R.id.pw_login_button)
    Button pwLoginButton;
    @InjectView(R.id.tv_login_bd)
    TextView tvLoginBd;
    private TextView register;
    @InjectView(R.id.tv_warn_error)
    TextView tvWarnError;
    SQLiteDatabase db;
    /**
     * Tip animations loaded in initView and played on tvWarnError by handler.
     */
    AnimationSet setIn, setOut;


    /**
     * The order matters: setContentView must come before ButterKnife.inject so the views exist,
     * and inject must come before initView, which uses the injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lwp);
        ButterKnife.inject(this);
        initView();
    }

    private void initDatabase() {
        DatabaseHelper database = new DatabaseHelper(this);
        db = database.getWritableDatabase();
        database.onCreate(db);

    }

    private void initView() {
        // Prefills the phone field with the username saved by the last successful login, or empty.
        // Since the watcher is already attached, this setText also runs onPhoneChanged, so the
        // clear button matches the restored text.
        etInputNunmber.setText(share.getString("username", ""));
        // The casts require each animation resource to have a set as its root; any other root type
        // throws ClassCastException here.
        setIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.tips_anim_in);
        setOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.tips_anim_out);
    }


    /**
     * Shows the phone clear button only when the field is non-empty; clearing it through
     * tvPhoneClear hides the button again through this same callback.
     */
    @OnTextChanged(R.id.et_input_nunmber)
    public void onPhoneChanged() {
        if (etInputNunmber.getText().toString().equals("")) {
            tvPhoneClear.setVisibility(View.GONE);
        } else {
            tvPhoneClear.setVisibility(View.VISIBLE);

        }

    }

    @OnTextChanged(R.id.et_input_pw)
    public void onPassChanged() {
        String password = etInputPw.getText().toString();
        // The toast appears only when the length is exactly 18, for example on typing the 18th
        // character; this method does not itself stop longer input.
        if (password.length() == 18) {
            Toast.makeText(mActivity, "最多输入18位数的密码", Toast.LENGTH_SHORT).show();
        }
        if (password.equals("")) {
            tvPwClear.setVisibility(View.GONE);
        } else {
            tvPwClear.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Checks the phone first and the password only if the phone passes; a failed check clears just
     * the offending field and sends no request. Only when both pass is the login posted.
     */
    private void login() {
        String phone = etInputNunmber.getText().toString();
        final String password = etInputPw.getText().toString();
        if (!DefingUtil.isPhoneNumber(phone, this)) {
            etInputNunmber.setText("");
        } else if (!DefingUtil.checkPassword(password, this)) {
            etInputPw.setText("");
        } else {
            Log.d(LOG_TAG, UrlConfig.loginPw());
            // Tagged with this activity and given 10 second connect and read timeouts; the
            // callbacks update the UI through mActivity and tvWarnError.
            OkHttpUtils.post()
                    .url(UrlConfig.loginPw())
                    .tag(this)
                    .addHeader("Accept", "application/json")
                    .addParams("phoneNumber", phone)
                    .addParams("password", password)
                    .build()
                    .connTimeOut(10000L)
                    .readTimeOut(10000L)
                    .execute(new UserCallBack() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(LOG_TAG, "" + e.getMessage());

                            tvWarnError.setText("网络连接失败");
                            Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(User response) {
                            // Three outcomes: a non-200 header status shows a generic failure, a
                            // 200 status with an unsuccessful body shows a password error plus the
                            // server's message, and only 200 with success continues.
                            if (response.getHeader().getStatus().equals("200")) {
                                if (response.getBody().isSuccess()) {
                                    Toast.makeText(mActivity, "登陆成功", Toast.LENGTH_SHORT).show();
                                    User.BodyBean.MemberInfoBean member = response.getBody().getMemberInfo();
                                    // Keys written here are the ones read elsewhere: username
                                    // prefills initView, and token is read by getOrgInfo,
                                    // getBottom and getPermission. apply updates the in-memory
                                    // preferences at once, so the calls started just below already
                                    // see the new token.
                                    share.edit()
                                            .putString("username", response.getBody().getMemberInfo().getMobile())
                                            .putString("token", response.getBody().getToken())
                                            .putString("iess", response.getBody().getIess())
                                            .putString("memberInfo", new Gson().toJson(member, User.BodyBean.MemberInfoBean.class))
                                            .apply();
                                    // The user id must be set before openClient. A failed open is
                                    // only logged and does not stop the login flow.
                                    ChatManager.getInstance().setupManagerWithUserId(member.getMemberID());
                                    ChatManager.getInstance().openClient(new AVIMClientCallback() {
                                        @Override
                                        public void done(AVIMClient avimClient, AVIMException e) {
                                            if (e != null) {
                                                LogUtils.logException(e);
                                            }
                                        }
                                    });
                                    // Both requests start back to back and complete independently;
                                    // which screen opens next depends only on the getOrgInfo
                                    // chain.
                                    getOrgInfo();
                                    getPermission();
                                } else {
                                    tvWarnError.setText("密码错误，请重新输入，或使用验证码登录");
                                    Toast.makeText(mActivity, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                tvWarnError.setText("登陆失败");
                                Toast.makeText(mActivity, "登陆失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * With a 200 status, a null body sends the user to the guide screen and any body leads on to
     * getBottom; a non-200 status only shows a toast and stays on this screen.
     */
    public void getOrgInfo() {
        Log.d(LOG_TAG, UrlConfig.getJoinOrgMemberInf());
        OkHttpUtils.post()
                .url(UrlConfig.getJoinOrgMemberInf())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .build()
                .connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new OrgInfoCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        Log.d(LOG_TAG, "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(OrgInfo response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            if (response.getBody() == null) {
                                //转跳
                                IntentUtils.toGuide(mActivity);
                            } else {
                                getBottom();
                            }
                        } else {
                            Toast.makeText(mActivity, "获取机构失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only a connect timeout is set here. Navigation happens only when the status is "200" and the
     * header message equals the expected success text; any other message shows a failure toast.
     */
    private void getBottom() {
        Log.d(LOG_TAG, UrlConfig.getBottom());
        OkHttpUtils.post()
                .url(UrlConfig.getBottom())
                .tag(this)
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .build()
                .connTimeOut(5000L)
                .execute(new MainBottomCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "无可用网络", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(MainBottom response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            if (response.getHeader().getMessage().equals("请求成功")) {
                                List<MainBottom.BodyBean> beans = response.getBody();
                                // Two or fewer bottom entries open the self-center page in a web
                                // view, for example a list of 2; three or more, for example 3,
                                // open the main screen.
                                if (beans.size() <= 2) {
                                    String indexUrl = UrlConfig.selfcenter();
                                    IntentUtils.toWebViewActivity(mActivity, indexUrl);
                                } else {
                                    IntentUtils.toMain(mActivity);
                                }
                            } else {
                                Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mActivity, "服务器连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Parses the reply as a raw JSONObject instead of an entity, so a missing or mistyped header
     * or body throws JSONException, which is only printed. On status 200 the body array is stored
     * as a string under the permission key.
     */
    public void getPermission() {
        Log.d(LOG_TAG, UrlConfig.getAllPermission());
        OkHttpUtils.post().url(UrlConfig.getAllPermission())
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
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
                            if (response.getJSONObject("header").getInt("status")== 200) {
                                JSONArray body = response.getJSONArray("body");
                                share.edit().putString("permission", body.toString()).apply();
                            } else {
                                Toast.makeText(mActivity, "请传入", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Drives the tvWarnError tip: message 1 makes it visible and plays the in animation, 2 plays
     * the out animation, and 3 hides it.
     */
    Handler handler = new Handler() {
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
                    tvWarnError.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Sends message 1, waits 1500 ms, then sends 3. Because it sleeps, running it on the main
     * thread would block the UI for that time.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            try {
                handler.sendEmptyMessage(1);
                Thread.sleep(1500);
                handler.sendEmptyMessage(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * The id list matches the listeners wired by the view injector, and each id has its own case
     * below.
     */
    @OnClick({R.id.tv_left_back, R.id.tv_phone_clear, R.id.tv_pw_clear, R.id.tv_watch_pw, R.id.pw_use_rules, R.id.pw_login_button, R.id.tv_login_bd, R.id.title_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_back:
                // Asks before leaving; confirming calls onKeyDown with KEYCODE_BACK and a null
                // event, which ends the process, while cancel or tapping outside only dismisses
                // the dialog.
                SweetAlertDialog dialog = new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE);
                dialog.setContentText("是否退出")
                        .setTitleText("提醒")
                        .setConfirmText("确认")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                LoginActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK,null);
                            }
                        })
                        .setCancelText("取消")
                        .setCancelable(true);
                dialog.show();
                break;
            case R.id.tv_phone_clear:
                etInputNunmber.setText("");
                break;
            case R.id.tv_pw_clear:
                etInputPw.setText("");
                break;
            case R.id.tv_watch_pw:
                // The tag records the current state, with "1" meaning hidden, so the view must
                // carry a non-null tag from the layout or equals throws. Each branch saves the
                // input type, swaps the transformation, limits keys to ASCII letters and digits,
                // then restores the saved type because setting a key listener changes it.
                if (tvWatchPw.getTag().equals("1")) {
                    int inputType = etInputPw.getInputType();
                    etInputPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    String digits = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
                    etInputPw.setKeyListener(DigitsKeyListener.getInstance(digits));
                    etInputPw.setRawInputType(inputType);
                    tvWatchPw.setTag("0");
                } else {
                    int inputType = etInputPw.getInputType();
                    etInputPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    String digits = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
                    etInputPw.setKeyListener(DigitsKeyListener.getInstance(digits));
                    etInputPw.setRawInputType(inputType);
                    tvWatchPw.setTag("1");
                }

                break;
            case R.id.pw_login_button:
                login();
                break;
            // Both the link below the form and the title's register entry open the same
            // registration screen.
            case R.id.tv_login_bd:
            case R.id.title_register:
                IntentUtils.toRegister(mActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back terminates the whole process, so the super call below is reached only for other
        // keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
