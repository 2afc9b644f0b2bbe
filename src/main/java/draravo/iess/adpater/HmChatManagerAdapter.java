/*
 * Supplies user info to the chat library and posts a system notification for each incoming
 * message. User info is built from the message's own attributes rather than looked up.
 * Notifications are throttled by a static timestamp and all share one id, so each new one replaces
 * the last. Tapping a notification opens MyChatActivity for that message's conversation.
 */
package draravo.iess.adpater;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.chat.service.PreferenceMap;
import com.avoscloud.leanchatlib.controller.ChatManagerAdapter;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.controller.MessageHelper;
import com.avoscloud.leanchatlib.model.UserInfos;

import java.util.List;
import java.util.Random;

import draravo.iess.activity.chat.MyChatActivity;

/**
 * 实现ChatManagerAdapter的类，提供用户信息并显示消息通知
 */
public class HmChatManagerAdapter implements ChatManagerAdapter {

    private Context context;
    /**
     * Static, so the one-second throttle is shared by every instance of this adapter.
     */
    private static long lastNotifyTime = 0;
    private static final long NOTIFY_PERIOD = 1000L;
    /**
     * A fixed id, so each posted notification replaces the previous one instead of stacking.
     */
    private static final int REPLY_NOTIFY_ID = 1;
    public HmChatManagerAdapter(Context context) {
        this.context = context;
    }


    @Override
    public UserInfos getUserInfoById(String userId) {
        //根据userId获取UserInfos方法
        UserInfos userInfo = new UserInfos();
        // Only the member id is filled in; the name and avatar stay unset.
        userInfo.setMemberID(userId);
        return userInfo;
    }

    @Override
    public UserInfos getUserInfoByMsg(AVIMTextMessage msg) {
        //根据消息的属性获取UserInfos方法
        UserInfos userInfos = new UserInfos();
        // Reads username, avatar and userId from the message attributes; a value that is not a
        // String would throw on the cast.
        userInfos.setNickName((String) msg.getAttrs().get("username"));
        userInfos.setUserImgUrl((String) msg.getAttrs().get("avatar"));
        userInfos.setMemberID((String) msg.getAttrs().get("userId"));
        return userInfos;
    }

    @Override
    public void cacheUserInfoByIdsInBackground(List<String> userIds) throws Exception{
    }

    /**
     * selfId is ignored. Every call goes to showMessageNotification, where only the throttle can
     * suppress it.
     */
    @Override
    public void shouldShowNotification(Context context, String selfId, AVIMConversation conversation, AVIMTypedMessage message) {
        //显示通知
        showMessageNotification(context, conversation, message);
    }

    private void showMessageNotification(Context context, AVIMConversation conv, AVIMTypedMessage msg) {
        //两次通知间隔不足NOTIFY_PERIOD时不再通知
        if (System.currentTimeMillis() - lastNotifyTime < NOTIFY_PERIOD) {
            // For example, a message at 0 ms is shown, one at 600 ms is dropped here, and one at
            // 1200 ms is shown.
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        int icon = context.getApplicationInfo().icon;

        Intent intent = new Intent(context, MyChatActivity.class);
        intent.putExtra("convid", conv.getConversationId());
        // A random request code gives each intent its own PendingIntent, instead of matching an
        // earlier one that carries an older convid.
        PendingIntent pend = PendingIntent.getActivity(context, new Random().nextInt(), intent, 0);

        Notification.Builder builder = new Notification.Builder(context);
        CharSequence notifyContent = MessageHelper.outlineOfMsg(msg);
        // Stays as the literal username for non-text messages, which supply no sender attributes
        // here.
        CharSequence username = "username";
        UserInfos from = null;
        if (msg instanceof AVIMTextMessage) {
            from = getUserInfoByMsg((AVIMTextMessage) msg);
        }
        String conversationName = ConversationHelper.nameOfConversation(conv);
        // The nickname is preferred, and the real name is used when the nickname is null.
        if (from != null) {
            if(from.getNickName() == null){
                username = from.getRealName();
            }else {
                username = from.getNickName();
            }
        }
        builder.setContentIntent(pend)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setTicker(username + ":\n" + notifyContent)
                .setContentTitle(conversationName)
                .setContentText(notifyContent)
                .setAutoCancel(true);

        NotificationManager man = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.getNotification();
        PreferenceMap preferenceMap = PreferenceMap.getCurUserPrefDao(context);
        // Sound and vibration are each added to defaults on their own, following the current
        // user's preferences.
        if (preferenceMap.isVoiceNotify()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (preferenceMap.isVibrateNotify()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        man.notify(REPLY_NOTIFY_ID, notification);
    }
}
