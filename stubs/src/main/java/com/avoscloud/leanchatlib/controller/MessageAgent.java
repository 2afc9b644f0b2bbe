// Stands in for the chat UI library's MessageAgent (not served here): sends the chat screen's texts
// as the current user, with the sender's name, avatar and id as attributes.
package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageAgent {

    private final AVIMConversation conversation;
    private String nickName;

    public MessageAgent(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void sendText(String text, final AVIMConversationCallback callback) {
        final ChatManager chatManager = ChatManager.getInstance();
        String selfId = chatManager.getSelfId();
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        message.setFrom(selfId);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("username", nickName);
        attrs.put("avatar", ConversationHelper.memberField(conversation, selfId, "avatar"));
        attrs.put("userId", selfId);
        message.setAttrs(attrs);
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    chatManager.getRoomsTable().insertRoom(conversation.getConversationId());
                }
                callback.done(e);
            }
        });
    }
}
