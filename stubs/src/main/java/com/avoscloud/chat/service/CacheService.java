// Stands in for the chat companion module's CacheService (not served here): conversations cached by id
// (kept with ChatManager's registered conversations).
package com.avoscloud.chat.service;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.controller.ChatManager;

public class CacheService {

    public static void registerConv(AVIMConversation conversation) {
        ChatManager.getInstance().registerConversation(conversation);
    }
}
