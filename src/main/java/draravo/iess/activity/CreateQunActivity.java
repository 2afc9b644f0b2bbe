/*
 * Lets the user pick a group image from the gallery, enter a group name and description, and
 * create the group through a chain of asynchronous steps. onActivityResult decodes the picked
 * image, shows it and keeps its bytes in basePic. createQun checks the input and uploads the bytes
 * through QiniuService. postQun registers the group with the server and then creates a chat
 * conversation holding the current member. addLearnCloudID reports that conversation's id back to
 * the server and closes the screen on success. The name and description are captured once in
 * fields so the later callbacks read the same values.
 */
package draravo.iess.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.chat.service.CacheService;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.UserInfos;
import com.google.gson.Gson;
import com.qiniu.QiniuService;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.util.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQunActivity extends BaseActivity {

    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title)
    RelativeLayout title;
    @InjectView(R.id.tv_qun_logo_choice)
    TextView tvQunLogoChoice;
    @InjectView(R.id.tv_qun_logo_add)
    ImageView tvQunLogoAdd;
    @InjectView(R.id.tv_qun_name)
    TextView tvQunName;
    @InjectView(R.id.tv_qun_detail)
    TextView tvQunDetail;
    @InjectView(R.id.tv_qun_name_text)
    EditText tvQunNameText;
    @InjectView(R.id.tv_qun_detail_text)
    EditText tvQunDetailText;
    @InjectView(R.id.bv_create_qun)
    Button bvCreateQun;
    @InjectView(R.id.title_right)
    TextView titleRight;

    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that do not
     * carry it.
     */
    public static final int REQ = 1;
    private String url;
    /**
     * Stays null until an image has been picked; createQun refuses to go further while it is null.
     */
    public byte[] basePic;
    /**
     * Set in createQun and read later by postQun and the conversation callback, so these hold the
     * text from the last tap, not what the fields show now.
     */
    String qunName;
    String qunDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qun);
        // Must follow setContentView because the lookups run against the inflated layout.
        ButterKnife.inject(this);
    }

    /**
     * These four ids match the ones the generated injector wires, so every listed view reaches
     * this method.
     */
    @OnClick({R.id.tv_left_back, R.id.tv_qun_logo_choice,R.id.tv_qun_logo_add,R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_back:
                finish();
                break;
            case R.id.tv_qun_logo_choice:
            // Both logo views fall through to the same gallery picker.
            case R.id.tv_qun_logo_add:
                //启动系统相册
                Intent intent = new Intent();
                // Any app that can supply an image may answer; the result comes back to
                // onActivityResult tagged with REQ.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQ);
                break;
            case R.id.title_right:
                createQun();
                break;
        }
    }
    private void createQun(){
        // Checks run in order (image, then name, then description), and only the first missing
        // item is reported. For example, with no image and an empty name, only the image toast
        // appears. Whitespace-only text passes the empty checks.
        qunName = tvQunNameText.getText().toString();
        qunDetail = tvQunDetailText.getText().toString();
        if( basePic == null) {
            Toast.makeText(mActivity, "请先选择图片", Toast.LENGTH_SHORT).show();
        }else if (  qunName.equals("") ) {

            Toast.makeText(mActivity,"请先输入群名",Toast.LENGTH_SHORT).show();
        }else if (  qunDetail.equals("") ) {
            Toast.makeText(mActivity,"请先输入群简介",Toast.LENGTH_SHORT).show();
        }else{
            Log.d(LOG_TAG,UrlConfig.postImage());
            Log.d(LOG_TAG, basePic.toString());
            // Disabled before the async upload so a second tap cannot start a second upload. Every
            // failure path after it turns it back on.
            titleRight.setClickable(false);
            // The upload completes asynchronously; complete receives the key the image was stored
            // under.
            QiniuService.getInstance().uploadPicTOQiNiuYun(basePic, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // On success the public URL is the fixed base with the key appended, so a key
                    // k becomes base followed by k, and that string goes to postQun.
                    if(info.isOK()){
                        String imgUrl="http://images.example/";
                        String url=imgUrl+key;
                        postQun(url);
                    }else{
                        // getTokens is started but not awaited; the user is asked to retry, and
                        // the next tap uploads again from the start.
                        QiniuService.getInstance().getTokens();
                        Toast.makeText(mActivity,"请重试",Toast.LENGTH_SHORT).show();
                        titleRight.setClickable(true);
                    }


                }
            });
        }


    }

    /**
     * Posts the stored token (an empty string if none is saved), the name, the description and the
     * image URL, with 5-second connect and read timeouts.
     */
    public void postQun( final String url){
        Log.d(LOG_TAG,UrlConfig.createQun());
        OkHttpUtils
                .post()
                .url(UrlConfig.createQun())
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token",""))
                .addParams("groupName",qunName)//群名

                .addParams("groupDesc",qunDetail)//群简介
                .addParams("groupImgUrl",url)
                .build()
                .readTimeOut(5000)
                .connTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG,""+e.getMessage());
                        Toast.makeText(mActivity,"创建群失败",Toast.LENGTH_SHORT).show();
                        titleRight.setClickable(true);

                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG,response.toString());
                        try {
                            // Expects a header object with a numeric status and, on 200, a body
                            // holding groupID. A missing key throws JSONException, which is
                            // handled as a failure below.
                            JSONObject header = response.getJSONObject("header");
                            if(header.getInt("status")==200){
                                final JSONObject body = response.getJSONObject("body");
                                final String qunId=body.getString("groupID");
                                Toast.makeText(mActivity, "建群成功", Toast.LENGTH_SHORT).show();
                                // The saved member info is parsed from JSON, and the new
                                // conversation starts with only this member.
                                UserInfos userInfos=new Gson().fromJson(share.getString("memberInfo",""), UserInfos.class);
                                List<String> members = new ArrayList<String>();
                                members.add(userInfos.getMemberID());

                                // These attributes go on the conversation: the server's group id,
                                // the role, the image URL and the name, so the chat side can refer
                                // back to the server group.
                                Map<String, String> attrs = new HashMap<String, String>();
                                attrs.put("groupID",qunId);
                                attrs.put("groupRole", "OWER");
                                attrs.put("groupImg", url);
                                attrs.put("groupName",qunName);
                                ConversationManager.getInstance()
                                        .createGroupConversation(members, attrs, qunName, new AVIMConversationCreatedCallback() {

                                            @Override
                                            public void done(AVIMConversation avimConversation, AVIMException e) {
                                                // The conversation is named and registered with both
                                                // caches before its id is sent to the server. The
                                                // screen stays open until that last call succeeds.
                                                if (e == null) {
                                                    avimConversation.setName(qunName);
                                                    CacheService.registerConv(avimConversation);
                                                    ChatManager.getInstance().registerConversation(avimConversation);
                                                    addLearnCloudID(qunId,avimConversation.getConversationId());
                                                } else {

                                                    Log.d(LOG_TAG,qunName);
                                                    Toast.makeText(mActivity,"创建群失败",Toast.LENGTH_SHORT).show();
                                                    titleRight.setClickable(true);
                                                }
                                            }
                                        });


                            }else{
                                // A status other than 200 means the server did not create the
                                // group. No conversation is made, and the button is released.
                                Toast.makeText(mActivity, "建群失败", Toast.LENGTH_SHORT).show();
                                titleRight.setClickable(true);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, "建群失败", Toast.LENGTH_SHORT).show();
                            titleRight.setClickable(true);
                        }
                    }
                });
    }


    /**
     * Links the server group to the conversation id. The request is tagged with this activity, and
     * only a 200 status leads to finish.
     */
    public void addLearnCloudID(String groupID,String learnCloudID){
        Log.d(LOG_TAG,UrlConfig.addLearnCloudID());
        OkHttpUtils
                .post()
                .tag(this)
                .url(UrlConfig.addLearnCloudID())
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token",""))
                .addParams("groupID",groupID)
                .addParams("learnCloudID",learnCloudID)
                .build()
                .readTimeOut(5000)
                .connTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG,""+e.getMessage());
                        Toast.makeText(mActivity,"创建群失败",Toast.LENGTH_SHORT).show();
                        titleRight.setClickable(true);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d(LOG_TAG, response.toString());
                            JSONObject header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                // Shows the server's own message before closing.
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(mActivity, "上传群信息失败", Toast.LENGTH_SHORT).show();
                                titleRight.setClickable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, "上传群信息失败", Toast.LENGTH_SHORT).show();
                            titleRight.setClickable(true);
                        }
                    }
                });

    }



    /**
     * Only a successful pick with REQ is handled; cancelling leaves basePic as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //外界的程序访问ContentProvider所提供数据 可以通过ContentResolver接口
        if (resultCode == RESULT_OK && requestCode == REQ) {
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            try {
                // The stream is opened through the ContentResolver, decoded, and closed before the
                // image is displayed.
                InputStream inputStream = cr.openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                //这样就显示在界面上了
                tvQunLogoAdd.setImageBitmap(bitmap);
                // Clearing the background leaves only the picked bitmap visible.
                tvQunLogoAdd.setBackground(null);
                // Each new pick replaces basePic, so the last choice is the one uploaded.
                this.basePic = BitmapUtils.bitmapToByte(bitmap);
                Log.d(LOG_TAG,basePic.toString());


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
