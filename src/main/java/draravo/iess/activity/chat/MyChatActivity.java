/*
 * Chat screen built on the library ChatActivity. It opens a conversation by id and points a header
 * button at the group or friend detail page. On every resume it fetches the user's display name
 * from the server and passes it to messageAgent: group chats use groupID from the conversation's
 * messageData, and one-to-one chats use friendId. Both requests send the token from the User
 * preferences and are tagged with the activity, so onDestroy can cancel any that are still
 * pending. If a group reply's member status is not AGREE, the room is removed locally and the
 * screen closes.
 */
package draravo.iess.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avoscloud.chat.service.CacheService;
import com.avoscloud.leanchatlib.activity.ChatActivity;
import com.avoscloud.leanchatlib.activity.ChatActivityEventListener;
import com.avoscloud.leanchatlib.activity.ImageBrowserActivity;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.utils.Constants;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.QunDetailCallbak;
import draravo.iess.http.callback.entity.ChatNickNamaCallBack;
import draravo.iess.http.callback.entity.NickNameItem;
import draravo.iess.http.callback.entity.QunDetailItem;
import draravo.iess.util.IntentUtils;
import draravo.iess.util.ViewUtils;

public class MyChatActivity extends ChatActivity implements ChatActivityEventListener {

    /**
     * Static and reassigned from toString in each onCreate, so every instance logs under the tag
     * of the most recently created one.
     */
    public static String LOG_TAG;
    public Activity mActivity;
    public SharedPreferences share;
    /**
     * The other member's id, set in onCreate for non-group chats only and used by both the detail
     * button and the nickname request.
     */
    public String friendId;
    /**
     * The latest display name from the server, which is also handed to messageAgent.
     */
    public String nickname;

    /**
     * Registers the conversation with CacheService and ChatManager before starting the screen, and
     * passes its id under convid, the same extra the notification intent uses.
     */
    public static void chatByConversation(Context from,
                                          AVIMConversation conv) {
        CacheService.registerConv(conv);
        ChatManager.getInstance().registerConversation(conv);
        Intent intent = new Intent(from, MyChatActivity.class);
        intent.putExtra("convid", conv.getConversationId());
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // conversation and addLocationBtn are inherited fields, and they are read only after
        // super.onCreate has run.
        super.onCreate(savedInstanceState);
        addLocationBtn.setVisibility(View.GONE);
        mActivity = this;
        LOG_TAG = mActivity.toString();
        // The private User preferences hold the token that both requests send.
        share = getSharedPreferences("User", Activity.MODE_PRIVATE);
        TextView headRightBtn = (TextView) findViewById(R.id.header_right_btn);
        if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Group) {
            ViewUtils.visible(headRightBtn);
            headRightBtn.setBackgroundResource(R.drawable.message_groupdetail);
            List<String> chatMembers = this.conversation.getMembers();
            ArrayList<String> members = new ArrayList<>();
            for (String chatMember : chatMembers) {
                members.add(chatMember);
            }
            headRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // messageData is read at click time and is assumed to be a map that holds
                    // groupID.
                    Map<String, String> map = (Map<String, String>) conversation.getAttribute("messageData");
                    IntentUtils.toQunDetail(mActivity, map.get("groupID"));
                }
            });
        } else {
            headRightBtn.setBackgroundResource(R.drawable.message_friendsdetail);
            // friendId must be set here, because onResume runs after onCreate and sends it with
            // the nickname request.
            friendId = ConversationHelper.otherIdOfConversation(conversation);
            headRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.toFriendDetail1(mActivity, friendId);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares the types by getValue rather than by enum identity. This runs on each resume,
        // so the shown name follows changes on the server.
        if (ConversationHelper.typeOfConversation(conversation).getValue() == ConversationType.Group.getValue()) {
            requestData();
        } else {
            getMyInfoByFriendMemberID();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity, so their callbacks are dropped along
        // with the screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * 获取通信昵称
     */
    private void getMyInfoByFriendMemberID() {
        Log.d(LOG_TAG, UrlConfig.getMyInfoByFriendMemberID());
        // The inner lookup only supplies the default for the outer one, so a missing token becomes
        // an empty string.
        String token = share.getString("token", share.getString("token", ""));
        // Posts token and friendMemberID with 5000 ms connect and read timeouts; the tag links the
        // call to the cancel in onDestroy.
        OkHttpUtils
                .post()
                .url(UrlConfig.getMyInfoByFriendMemberID())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", token)
                .addParams("friendMemberID", friendId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new ChatNickNamaCallBack(mActivity) {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The exception may be null, so only reading its message is guarded; the
                        // toast is shown either way.
                        if (e != null) {
                            Log.d(LOG_TAG, "" + e.getMessage());
                        }
                        Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(NickNameItem response) {
                        // The status is compared as the string 200. A non-null remark is used in
                        // place of the real name, even when the remark is empty.
                        if (response.getHeader().getStatus().equals("200")) {
                            NickNameItem.BodyBean info = response.getBody();
                            if (info.getRemark() != null) {
                                nickname = info.getRemark();
                                messageAgent.setNickName(nickname);
                            } else {
                                nickname = info.getRealName();
                                messageAgent.setNickName(nickname);
                            }
                        } else {
                            Toast.makeText(mActivity, "获取昵称信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestData() {
        Log.d(LOG_TAG, UrlConfig.qunDetail());
        //得到MessageData中的groupID
        String msg = JSON.toJSONString(conversation.getAttribute("messageData"));
        Map<String, String> map = JSON.parseObject(msg, new TypeReference<Map<String, String>>() {
        });
        String token = share.getString("token", "");
        String groupID = map.get("groupID");
        OkHttpUtils
                .post()
                .url(UrlConfig.qunDetail())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", token)
                .addParams("groupID", groupID)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new QunDetailCallbak() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(QunDetailItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            QunDetailItem.BodyBean body = response.getBody();
                            QunDetailItem.BodyBean.GroupMemberBean info = body.getGroupMember();
                            // Only an AGREE member status keeps the chat open. Any other status
                            // deletes the local room for this conversation id, shows a toast and
                            // finishes the screen.
                            if (info.getStatusCode().equals("AGREE")) {
                                nickname = info.getNickName();
                                messageAgent.setNickName(nickname);
                            } else {
                                ChatManager.getInstance().getRoomsTable().deleteRoom(conversation.getConversationId());
                                Toast.makeText(mActivity, "您已经不是该群成员", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(mActivity, "获取群数据失败，请刷新界面", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onAddLocationButtonClicked(View v) {
        toast("这里可以跳转到地图界面，选取地址");
    }

    @Override
    public void onLocationMessageViewClicked(AVIMLocationMessage locationMessage) {
        toast("这里跳转到地图界面，查看地理位置");
    }

    @Override
    public void onImageMessageViewClicked(AVIMImageMessage imageMessage, String localImagePath) {
        // Index 0 holds the remote file URL and index 1 holds the local path; both are passed to
        // the image browser.
        ArrayList<String> mImagePaths = new ArrayList<>();
        mImagePaths.add(imageMessage.getFileUrl());
        mImagePaths.add(localImagePath);
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        intent.putExtra(Constants.IMAGE_LOCAL_PATH, mImagePaths.get(1));
        intent.putExtra(Constants.IMAGE_URL, mImagePaths.get(0));
        startActivity(intent);
    }

    @Override
    public void multipleSend(AVIMConversation conversation, String message) {
        // Forwards the full member list of the given conversation together with the text.
        qunMultipleSendMessage(conversation.getMembers(), message);
    }

    /**
     * 群发多成员，目前为空实现
     */
    private static void qunMultipleSendMessage(List<String> ids, String message) {
    }
}
