/*
 * Shows one member's profile from the server and lets the signed-in user add them, chat with them,
 * set a remark for them or delete them, depending on friendship status. onCreate binds the views
 * and init reads the viewed id and the stored own profile. onResume fetches the profile each time
 * the screen returns to the front. requestData stores the response in bodyBean and refreshUI draws
 * it; refreshUI also sets the button's tag, which onAddDelete branches on. Adding and renaming
 * change bodyBean locally and redraw without a new fetch, while deleting leaves for the contacts
 * screen.
 */
package draravo.iess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.customview.CircleImageView;
import draravo.iess.http.callback.FriendDetailCallback;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.entity.FriendDetailItem;
import draravo.iess.http.callback.entity.User;
import draravo.iess.util.ChatUtil;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailActivity extends BaseActivity {

    /**
     * Values that refreshUI stores as the add/delete button's tag, one for each server status it
     * handles ("NONE", "AGREE", "NEW"). onAddDelete compares the tag against them.
     */
    public static final String NONE_TAG = "1";
    public static final String AGREE_TAG = "2";
    public static final String NEW_TAG = "3";

    @InjectView(R.id.tv_friend_id)
    TextView tvFriendId;
    @InjectView(R.id.bt_add_delete_friend)
    Button btAddDeleteFriend;
    @InjectView(R.id.ci_friend_icon)
    CircleImageView ciFriendIcon;
    @InjectView(R.id.badgeview)
    TextView badgeview;
    @InjectView(R.id.tv_friend_name)
    TextView tvFriendName;
    @InjectView(R.id.tv_friend_detail)
    TextView tvFriendDetail;
    @InjectView(R.id.rv_friend_detail)
    RelativeLayout rvFriendDetail;
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    /**
     * The last profile the server returned; it is null until requestData's first success. The
     * handlers that read it are reached through views that refreshUI enables: the remark row, the
     * title-right entry and a tagged button.
     */
    FriendDetailItem.BodyBean bodyBean;
    /**
     * Id of the member being viewed, taken from the "FriendId" intent extra. Every request sends
     * it as friendMemberID.
     */
    String friendId;
    @InjectView(R.id.iv_friend_backgroud)
    ImageView ivFriendBackgroud;
    @InjectView(R.id.title_right)
    TextView titleRight;
    @InjectView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * The signed-in user's own profile, parsed from the stored "memberInfo" JSON. It is used to
     * spot a self-view and is passed along when opening a chat.
     */
    User.BodyBean.MemberInfoBean userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        // 绑定控件
        ButterKnife.inject(this);
        // init runs after injection because it changes bound views.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The delete entry stays hidden, and the rename row unclickable, until refreshUI sees an
        // AGREE status.
        titleRight.setVisibility(View.GONE);
        rvFriendDetail.setClickable(false);
        friendId = getIntent().getStringExtra("FriendId");
        userInfo = new Gson().fromJson(share.getString("memberInfo", ""), User.BodyBean.MemberInfoBean.class);
        // When the viewed id matches the user's own id, the add/delete button is hidden, so the
        // user cannot add or message themselves.
        if (userInfo.getMemberID().equals(friendId)) {
            btAddDeleteFriend.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume rather than once, so coming back from another screen
        // shows the current server state.
        requestData();
    }

    @OnClick(R.id.rv_friend_detail)
    public void changeNickName() {
        showInputDialogForNickName();
    }

    private void showInputDialogForNickName() {
        final EditText et = new EditText(this);
        // Confirming sends the typed text, which may be empty, to changeNickName(String);
        // cancelling just closes the dialog.
        new AlertDialog.Builder(this).setTitle("修改备注")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        changeNickName(et.getText().toString());
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 修改备注名
     */
    private void changeNickName(final String remark) {
        Log.d(LOG_TAG, UrlConfig.changeNickName());
        // Posts the remark with a 5-second connect and read timeout. A reply whose header status
        // is "200" counts as success; any other status shows a failure toast. A reply missing
        // "header" or "status" only prints the JSONException.
        OkHttpUtils.post().url(UrlConfig.changeNickName())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", share.getString("token", "")))
                .addParams("friendMemberID", friendId)
                .addParams("remark", remark)
                .build()
                .connTimeOut(5000).readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(BaseActivity.LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getJSONObject("header").getString("status").equals("200")) {
                                // The new remark is written into bodyBean and the view is redrawn
                                // from it, with no new fetch; the next onResume replaces it with
                                // server data.
                                bodyBean.setRemark(remark);
                                refreshUI(bodyBean);
                            } else {
                                Toast.makeText(mActivity, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 修改nickname
     */
    private void changeNicknameLean(final String remark) {
        ChatManager.getInstance().fetchConversationWithUserId(bodyBean.getMemberID(), new AVIMConversationCreatedCallback() {

            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", remark);
                Map<String, Map<String, String>> mapHash = (Map<String, Map<String, String>>) avimConversation.getAttribute("messageData");
                Map<String, String> mapFriends = mapHash.get(bodyBean.getMemberID());
                mapFriends.put("username", remark);
                map.put("messageData", mapHash);
                ConversationManager.getInstance().updateConv(avimConversation, map, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        if (e != null) {
                            LogUtils.logException(e);
                        } else {
                            Toast.makeText(mActivity, "修改成功!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * 请求用户信息
     */
    private void requestData() {
        Log.d(LOG_TAG, UrlConfig.getFriendDetail());
        // FriendDetailCallback delivers the reply already parsed as a FriendDetailItem. A header
        // status of "200" replaces bodyBean and redraws; any other status shows a toast and keeps
        // the old data.
        OkHttpUtils.post().url(UrlConfig.getFriendDetail())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", share.getString("token", "")))
                .addParams("friendMemberID", friendId)
                .build()
                .connTimeOut(5000).readTimeOut(5000)
                .execute(new FriendDetailCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(BaseActivity.LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FriendDetailItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            bodyBean = response.getBody();
                            refreshUI(bodyBean);

                        } else {
                            Toast.makeText(mActivity, "获取对象信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * bodyBean数据刷新
     */
    public void refreshUI(FriendDetailItem.BodyBean bean) {

        // Sets the button's text, background, clickability and tag, the remark row's clickability
        // and whether the delete entry shows, from the status string. A status other than NONE,
        // AGREE or NEW leaves all of these as they were, while the avatar, phone number and id
        // still update.
        ImageLoaderHelper.displayImage(bean.getUserImgUrl(), ciFriendIcon);
        String status = bean.getStatusCode();
        if (status.equals("NONE")) {
            btAddDeleteFriend.setText("添加好友");
            btAddDeleteFriend.setBackgroundResource(R.drawable.shape_getdf_normal);
            btAddDeleteFriend.setClickable(true);
            btAddDeleteFriend.setTag(NONE_TAG);
            rvFriendDetail.setClickable(false);
            tvFriendName.setText(bean.getRealName());
            titleRight.setVisibility(View.GONE);
        } else if (status.equals("AGREE")) {
            btAddDeleteFriend.setText("发送消息");
            btAddDeleteFriend.setBackgroundResource(R.drawable.shape_getdf_normal);
            titleRight.setVisibility(View.VISIBLE);
            btAddDeleteFriend.setClickable(true);
            rvFriendDetail.setClickable(true);
            btAddDeleteFriend.setTag(AGREE_TAG);
            // A null remark falls back to the real name, but an empty remark is shown as is. For
            // example, real name X with a null remark gives "X [点击修改备注名]".
            tvFriendName.setText((bean.getRemark() == null ? bean.getRealName() : bean.getRemark()) + " [点击修改备注名]");
        } else if (status.equals("NEW")) {
            btAddDeleteFriend.setText("等待同意");
            btAddDeleteFriend.setBackgroundResource(R.drawable.shape_getdf_checked);
            // The waiting state disables the button and sets a tag that onAddDelete ignores.
            btAddDeleteFriend.setClickable(false);
            btAddDeleteFriend.setTag(NEW_TAG);
            rvFriendDetail.setClickable(false);
            tvFriendName.setText(bean.getRealName());
            titleRight.setVisibility(View.GONE);
        }
        // The phone line and id are set whatever the status.
        tvFriendDetail.setText("电话号码:" + bean.getMobile());
        tvFriendId.setText(bean.getMemberID());
    }


    @OnClick(R.id.tv_left_back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.bt_add_delete_friend)
    public void onAddDelete(View v) {
        // 数据返回前按钮尚无tag
        String tag = (String) v.getTag();
        // A null tag (before any reply) or NEW_TAG leads to no branch, so the click does nothing.
        if (NONE_TAG.equals(tag)) {
            showInputDialogForAdd();
        } else if (AGREE_TAG.equals(tag)) {
            // Opens a one-to-one chat using the friend's profile and the user's own member info.
            ChatUtil.toSingleChat(mActivity, bodyBean, userInfo);
        }
    }


    /**
     * 删除好友
     */
    private void deleteFriend(FriendDetailItem.BodyBean bodyBean) {

        Log.d(LOG_TAG, UrlConfig.deleteFriend());
        // Posts only the token and friendId. On status "200" it shows a toast and moves to the
        // contacts screen, leaving this profile.
        OkHttpUtils.post().url(UrlConfig.deleteFriend())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", share.getString("token", "")))
                .addParams("friendMemberID", friendId)
                .build()
                .connTimeOut(5000).readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(BaseActivity.LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getJSONObject("header").getString("status").equals("200")) {
                                Toast.makeText(mActivity, "删除成功!", Toast.LENGTH_SHORT).show();
                                IntentUtils.toContacter(mActivity);
                            } else {
                                Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 添加好友
     */
    private void addFriendWithId(final FriendDetailItem.BodyBean bodyBean, String applyReason) {

        Log.d(LOG_TAG, UrlConfig.addFriend());
        // Sends the apply reason along with the friend id. On status "200" it sets the local
        // status to "NEW" and redraws, so the button shows the waiting state without a refetch.
        OkHttpUtils.post().url(UrlConfig.addFriend())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", share.getString("token", "")))
                .addParams("friendMemberID", friendId)
                .addParams("applyReason", applyReason)
                .build()
                .connTimeOut(5000).readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(BaseActivity.LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getJSONObject("header").getString("status").equals("200")) {
                                Toast.makeText(mActivity, "添加成功,等待对方审核!", Toast.LENGTH_SHORT).show();
                                bodyBean.setStatusCode("NEW");
                                refreshUI(bodyBean);
                            } else {
                                Toast.makeText(mActivity, "添加失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 添加好友
     */
    public void showInputDialogForAdd() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("输入内容")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog passes bodyBean as it is at click time, together with the
                        // typed reason.
                        addFriendWithId(bodyBean, et.getText().toString());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 删除好友
     */
    @OnClick(R.id.title_right)
    public void deleteFriend() {
        // The confirm button is the only path to the delete request; cancelling or dismissing
        // sends nothing. The entry that opens this dialog is visible only in the AGREE state.
        SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);

        dialog.setTitleText("是否删除该好友")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteFriend(bodyBean);
                    }
                })
                .setCancelText("取消")
                .setCancelable(true);
        dialog.show();

    }

}
