// Stands in for the chat UI library's ChatManagerAdapter (not served here): the app's user-info and
// notification hook, implemented by HmChatManagerAdapter.
package com.avoscloud.leanchatlib.controller;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.model.UserInfos;

import java.util.List;

public interface ChatManagerAdapter {

    UserInfos getUserInfoById(String userId);

    UserInfos getUserInfoByMsg(AVIMTextMessage msg);

    void cacheUserInfoByIdsInBackground(List<String> userIds) throws Exception;

    void shouldShowNotification(Context context, String selfId, AVIMConversation conversation, AVIMTypedMessage message);
}
