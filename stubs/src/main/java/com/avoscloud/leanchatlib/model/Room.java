// Stands in for the chat UI library's Room (not served here): a recent chat with its last message and
// unread count.
package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class Room {

    private final String conversationId;
    private final int unreadCount;
    private AVIMConversation conversation;
    private AVIMTypedMessage lastMessage;

    public Room(String conversationId, int unreadCount) {
        this.conversationId = conversationId;
        this.unreadCount = unreadCount;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMTypedMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(AVIMTypedMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
