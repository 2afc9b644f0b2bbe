/*
 * Navigation helpers. Each builds an explicit Intent to one screen, attaches extras under the keys
 * that screen reads, and starts it from the given activity. Some helpers also finish the caller so
 * it leaves the back stack. toContacter also sets up and opens the chat client before showing
 * contacts.
 */
package draravo.iess.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.UserInfos;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.Gson;

import draravo.iess.activity.ContactSearchActivity;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.CreateQunActivity;
import draravo.iess.activity.FriendDetailActivity;
import draravo.iess.activity.FriendDetailActivity1;
import draravo.iess.activity.GuideActivity;
import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.MainActivity_new;
import draravo.iess.activity.NewsActivity;
import draravo.iess.activity.QunDetailActivity;
import draravo.iess.activity.QunInvertFriendActivity;
import draravo.iess.activity.QunMemberActivity;
import draravo.iess.activity.QunModifyGroupActivity;
import draravo.iess.activity.QunShareActivity;
import draravo.iess.activity.RecentContactActivity;
import draravo.iess.activity.RegisterActivity;
import draravo.iess.activity.SearchFriendActivity;
import draravo.iess.activity.SearchQunActivity;
import draravo.iess.activity.WebViewActivity;

public class IntentUtils {

    public static void toLogin(Activity mActivity) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task, and
        // finishing the caller keeps it from staying behind the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 进入到主界面
     * @param mActivity
     *
     */
    public static void toMain(Activity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity_new.class);
        mActivity.startActivity(intent);
        // Finishing the caller makes the main screen replace it instead of stacking on top.
        mActivity.finish();
    }

    public static void toRegister(Activity mActivity){
        Intent it=new Intent(mActivity,RegisterActivity.class);
        mActivity.startActivity(it);
    }

    public static void toGuide(Activity mAtivity){
            Intent it =new Intent(mAtivity, GuideActivity.class);
        mAtivity.startActivity(it);
    }

    public static void toContacter(Activity mActivity) {
        // Reads the memberInfo JSON from the "User" preferences; with the key missing, the empty
        // default makes Gson return null and the chat user set at sign-in stays.
        UserInfos infos = new Gson().fromJson(mActivity.getSharedPreferences("User", Context
                                                                                      .MODE_PRIVATE).getString("memberInfo",""), UserInfos.class);
        if (infos != null) {
            ChatManager.getInstance().setupManagerWithUserId(infos.getMemberID());
        }
        // The client is opened whether or not the stored user was found. The call is asynchronous,
        // and the contacts screen starts without waiting for it; a failure is only logged.
        ChatManager.getInstance().openClient(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null) {
                    LogUtils.logException(e);
                }
            }
        });
        Intent intent = new Intent(mActivity, ContacterActivity.class);
        mActivity.startActivity(intent);
    }

    public static void toContacter1(Activity mActivity) {
        Intent intent = new Intent(mActivity, ContacterActivity.class);
        // The "TAG" extra with value "isNUll" marks this entry path for ContacterActivity. Unlike
        // toContacter, this path skips the chat-client setup and finishes the caller.
        intent.putExtra("TAG", "isNUll");
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public static void toFriendDetail(Activity mActivity,String friendMemberID) {
        Intent intent = new Intent(mActivity,FriendDetailActivity.class);
        // Both friend-detail helpers pass the id under "FriendId".
        intent.putExtra("FriendId", friendMemberID);
        mActivity.startActivity(intent);
    }

    public static void toFriendDetail1(Activity mActivity,String friendMemberID) {
        Intent intent = new Intent(mActivity,FriendDetailActivity1.class);
        intent.putExtra("FriendId", friendMemberID);
        mActivity.startActivity(intent);
    }

    /**
     * 进入群成员界面
     * @param mActivity
     */
    public static void toQunMenber(Activity mActivity,String groupID) {
        Intent intent=new Intent(mActivity,QunMemberActivity.class);
        // The group id key here is "groupID", while the other group screens read "GroupId"; the
        // casing must match what each target reads.
        intent.putExtra("groupID",groupID);
        mActivity.startActivity(intent);
    }

    public static void toCreateQun(Activity mActivity) {
        Intent it=new Intent(mActivity,CreateQunActivity.class);
        mActivity.startActivity(it);
    }

    public static void toModifyQun(Activity mActivity, String qunId) {
        Intent it=new Intent(mActivity,QunModifyGroupActivity.class);
        // Key "GroupId", shared with the invite and detail helpers.
        it.putExtra("GroupId",qunId);
        mActivity.startActivity(it);
    }

    public static void toQunShare(Activity mActivity, Bundle bundle) {
        Intent intent =new Intent(mActivity,QunShareActivity.class);
        // putExtras copies every entry of the caller's bundle, so the keys QunShareActivity reads
        // are whatever the caller put in.
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    public static void toInvertFriendToQun(Activity mActivity, String qunID) {
        Intent intent =new Intent(mActivity,QunInvertFriendActivity.class);
        intent.putExtra("GroupId",qunID);
        mActivity.startActivity(intent);
    }

    public static void toRecentContacter(Activity mActivity) {
        Intent intent =new Intent(mActivity,RecentContactActivity.class);
       mActivity.startActivity(intent);
    }

    public static void toSearchFriend(Activity mActivity) {
        Intent intent =new Intent(mActivity,SearchFriendActivity.class);
        mActivity.startActivity(intent);
    }

    public static void toSearchQun(Activity mActivity) {
        Intent intent =new Intent(mActivity,SearchQunActivity.class);
        mActivity.startActivity(intent);
    }

    public static void toQunDetail(Activity mActivity, String groupId) {
        Intent intent =new Intent(mActivity,QunDetailActivity.class);
        intent.putExtra("GroupId",groupId);
        mActivity.startActivity(intent);
    }

    /**
     * Java picks this overload when the argument's static type is MainActivity_new. It sends the
     * same "IndexUrl" extra as the Activity overload.
     */
    public static void toWebViewActivity(MainActivity_new mActivity, String indexUrl) {
        Intent intent =new Intent(mActivity,WebViewActivity.class);
        intent.putExtra("IndexUrl",indexUrl);
        mActivity.startActivity(intent);
    }

    public static void toWebViewActivity(Activity mActivity, String indexUrl) {
        Intent intent =new Intent(mActivity,WebViewActivity.class);
        intent.putExtra("IndexUrl",indexUrl);
        mActivity.startActivity(intent);
    }

    public static void toNewsActivity(MainActivity_new mActivity, String content, String title) {
        Intent intent =new Intent(mActivity,NewsActivity.class);
        // The content string rides under "IndexUrl", the same key the web view screen uses, with
        // the title under "Title".
        intent.putExtra("IndexUrl",content);
        intent.putExtra("Title",title);
        mActivity.startActivity(intent);
    }

    public static void toSearchContactActivity(Activity mActivity,String tag,String data) {
        Intent intent =new Intent(mActivity,ContactSearchActivity.class);
        // Both values are passed as given, with no null check, under "TAG" and "Data".
        intent.putExtra("TAG",tag);
        intent.putExtra("Data",data);
        mActivity.startActivity(intent);
    }
}
