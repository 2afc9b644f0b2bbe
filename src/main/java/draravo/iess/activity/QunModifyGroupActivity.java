/*
 * Lets the user edit one group's name, description and logo, and saves the changes to the server
 * and to the group's chat conversation. onCreate reads the group id and starts two independent
 * requests. One of them resolves the conversation from an id the server returns; the other loads
 * the current details into info, the form and url. Picking an image uploads it at once, and a
 * successful upload replaces url. Saving compares the form and url with info and posts only when
 * something differs and both text fields are filled; after a successful save the conversation
 * attributes are updated, if a conversation was found, and the screen closes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.qiniu.QiniuService;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.customview.CircleImageView;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.QunDetailCallbak;
import draravo.iess.http.callback.entity.QunDetailItem;
import draravo.iess.util.BitmapUtils;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QunModifyGroupActivity extends BaseActivity {


    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title)
    RelativeLayout title;
    @InjectView(R.id.tv_qun_logo_choice)
    TextView tvQunLogoChoice;
    @InjectView(R.id.tv_qun_logo_add)
    CircleImageView tvQunLogoAdd;
    @InjectView(R.id.tv_qun_name)
    TextView tvQunName;
    @InjectView(R.id.tv_qun_name_text)
    EditText tvQunNameText;
    @InjectView(R.id.tv_qun_detail)
    TextView tvQunDetail;
    @InjectView(R.id.tv_qun_detail_text)
    EditText tvQunDetailText;
    @InjectView(R.id.bv_create_qun)
    Button bvCreateQun;
    /**
     * Read from the "GroupId" extra in init and sent as groupID by every request here.
     */
    String qunId;
    /**
     * Null until requestData succeeds; modifyGroup refuses to save while it is null.
     */
    QunDetailItem.BodyBean info;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    public final static int REQ = 1;
    /**
     * Bytes of the last picked image, the same bytes handed to the upload.
     */
    public byte[] basePic;
    /**
     * Name and description as read from the form by the last modifyGroup call; postQun sends both,
     * and its callback also writes the name into the conversation attributes.
     */
    String qunName;
    String qunDetail;
    /**
     * Filled asynchronously by qunConversition and null until then, or for good if that request
     * fails; postQun then skips the conversation update.
     */
    AVIMConversation conversation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qun);
        ButterKnife.inject(this);
        // init must come first, because both requests below read qunId.
        init();
        // These two requests run concurrently and their callbacks may arrive in either order;
        // neither one reads the other's result.
        qunConversition(qunId);
        requestData();
    }

    private void init() {

        titleText.setText("修改群资料");
        qunId = getIntent().getStringExtra("GroupId");

    }

    /**
     * Loads the current details; on status "200" the body goes into info and the form is filled.
     * Any other status leaves info as it was, so saving stays refused until a later load succeeds.
     */
    private void requestData() {

        Log.d(LOG_TAG, UrlConfig.qunDetail());
        OkHttpUtils.post()
                .url(UrlConfig.qunDetail())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new QunDetailCallbak() {
                    @Override
                    public void onError(Request request, Exception e) {

                        // Concatenating with "" turns a null message into the text null.
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(QunDetailItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            info = response.getBody();
                            refreshUI();
                        } else {
                            Toast.makeText(mActivity, "获取群数据失败，请刷新界面", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void refreshUI() {
        ImageLoaderHelper.displayImage(info.getGroupImgUrl(), tvQunLogoAdd);
        tvQunNameText.setText(info.getGroupName());
        tvQunDetailText.setText(info.getGroupDesc());

        // url starts equal to the stored logo, so the no-change check in modifyGroup passes on the
        // logo until a new image has uploaded.
        url = info.getGroupImgUrl();
    }

    /**
     * Asks the server for the group's chat id and looks the conversation up through ChatManager.
     * On status 200 the body's learnCloudID is the lookup key. Any other status, or a missing
     * header, body or field, leaves conversation unchanged.
     */
    public void qunConversition(String qunId) {

        Log.d(LOG_TAG, UrlConfig.findLearnCloudID());

        OkHttpUtils.post()
                .url(UrlConfig.findLearnCloudID())
                .tag(mActivity)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d(LOG_TAG, response.toString());
                            JSONObject header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                JSONObject body = response.getJSONObject("body");
                                String conversationId = body.getString("learnCloudID");
                                conversation = ChatManager.getInstance()
                                        .lookUpConversationById(conversationId);
                            } else {
                                Toast.makeText(mActivity, "获取群聊信息失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * One handler for four ids: back closes the screen, title_right saves, and either logo view
     * opens the image picker.
     */
    @OnClick({R.id.tv_left_back, R.id.title_right, R.id.tv_qun_logo_choice, R.id.tv_qun_logo_add})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_left_back:
                finish();
                break;
            case R.id.title_right:
                modifyGroup();
                break;
            case R.id.tv_qun_logo_choice:
            case R.id.tv_qun_logo_add:
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, REQ);
                break;
        }
    }

    /**
     * Comparisons are exact string equality, so a single added trailing space counts as a change.
     * Example: a stored name ab and a typed name ab followed by a space differ, so the empty
     * checks run and postQun is called.
     */
    private void modifyGroup() {

        qunName = tvQunNameText.getText().toString();
        qunDetail = tvQunDetailText.getText().toString();
        // Without the loaded data there is nothing to compare with. The no-change check comes next,
        // so the empty-field checks apply only once something differs. Example: clearing the name
        // makes it differ, so the user is asked for a name.
        if (info == null) {
            Toast.makeText(mActivity, "获取群数据失败，请刷新界面", Toast.LENGTH_SHORT).show();
        } else if (info.getGroupImgUrl().equals(url) && info.getGroupName().equals(qunName) && info
                .getGroupDesc().equals(qunDetail)) {
            Toast.makeText(mActivity, "没有任何改变", Toast.LENGTH_SHORT).show();
        } else if (qunName.equals("")) {
            Toast.makeText(mActivity, "请先输入群名", Toast.LENGTH_SHORT).show();
        } else if (qunDetail.equals("")) {
            Toast.makeText(mActivity, "请先输入群简介", Toast.LENGTH_SHORT).show();
        } else {
            Log.d(LOG_TAG, UrlConfig.postImage());
            // The image was already uploaded when it was picked; only its resulting url is sent
            // here.
            postQun(url);
        }
    }

    /**
     * Posts the name, description, logo url and groupID with the token, and carries no request
     * tag. The url parameter shadows the field, so the callback uses the value captured when the
     * save began, even if a later upload changes the field.
     */
    private void postQun(final String url) {
        Log.d(LOG_TAG, UrlConfig.modifyGroup());
        OkHttpUtils.post()
                .url(UrlConfig.modifyGroup())
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupName", qunName)
                .addParams("groupDesc", qunDetail)
                .addParams("groupImgUrl", url)
                .addParams("groupID", qunId)
                .build()
                .readTimeOut(5000)
                .connTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        try {
                            JSONObject header = response.getJSONObject("header");
                            // The status is read as an integer; a missing header or status raises
                            // JSONException, which is only printed, so neither branch runs.
                            int status = header.getInt("status");
                            // messageData reuses the conversation's existing attribute map with
                            // groupImg and groupName overwritten, so its other keys are kept. The
                            // map is built before the status check; without a conversation, or
                            // without messageData, only the name is put in it.
                            Map<String, Object> map = new HashMap<>();
                            map.put("name", qunName);
                            Map<String, Object> mapHash = conversation == null ? null : (Map<String, Object>)
                                    conversation.getAttribute("messageData");
                            if (mapHash != null) {
                                mapHash.put("groupImg", url);
                                mapHash.put("groupName", qunName);
                                map.put("messageData", mapHash);
                            }
                            if (status == 200) {
                                // finish runs in the updateConv callback, after toContacter has
                                // started the next screen. A failed conversation update is only
                                // logged and the screen still closes; so it does with no
                                // conversation to update.
                                if (conversation == null)
                                    finish();
                                else
                                    ConversationManager.getInstance().updateConv(conversation,
                                        map, new AVIMConversationCallback() {
                                            @Override
                                            public void done(AVIMException e) {
                                                if (null != e) {
                                                    LogUtils.logException(e);
                                                }
                                                finish();
                                            }
                                        });
                                // The toast and toContacter run right after updateConv starts,
                                // without waiting for its callback.
                                Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
                                IntentUtils.toContacter(mActivity);
                            } else {
                                // A failed save leaves the form as edited, so the user can try
                                // again without re-entering anything.
                                Toast.makeText(mActivity, "修改失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Logo URL to save. refreshUI sets it to the stored logo, and a successful upload sets it to
     * the uploaded image's address; it is null until one of these happens.
     */
    private String url;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no RESULT_OK, so url is left unchanged.
        if (resultCode == RESULT_OK && requestCode == REQ) {
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            try {
                InputStream inputStream = cr.openInputStream(uri);
                Bitmap photo = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // The preview updates before the upload finishes; setBackground(null) removes the
                // view's background behind the image.
                tvQunLogoAdd.setImageBitmap(photo);
                tvQunLogoAdd.setBackground(null);
                // BitmapUtils.bitmapToByte turns the decoded bitmap into the bytes that are
                // uploaded.
                basePic = BitmapUtils.bitmapToByte(photo);
                Log.d(LOG_TAG, UrlConfig.postImage());
                // The upload is asynchronous, so saving before complete runs sends the previous
                // url. On success the returned key forms the new url. On failure the service's
                // getTokens is called and the user is asked to retry, while url stays unchanged.
                QiniuService.getInstance().uploadPicTOQiNiuYun(basePic, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            url = "http://qun-images.example/" + key;
                        } else {
                            QiniuService.getInstance().getTokens();
                            Toast.makeText(mActivity, "请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Logs the array's identity string, not its contents.
                Log.d(LOG_TAG, basePic.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
