// Stands in for the chat companion module's ConversationManager (not served here): recent rooms, a
// conversation by id, updating name and attributes, and creating group chats, for the current user.
package com.avoscloud.chat.service;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationManager {

    private static ConversationManager instance;

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /** The current user's rooms with conversation and last message, newest first. */
    public List<Room> findAndCacheRooms() throws Exception {
        ChatManager chatManager = ChatManager.getInstance();
        List<Room> rooms = chatManager.getRoomsTable().selectRooms();
        List<String> userIds = new ArrayList<>();
        for (Room room : rooms) {
            AVIMConversation conversation = chatManager.lookUpConversationById(room.getConversationId());
            List<AVIMTypedMessage> messages = conversation.getMessages();
            room.setConversation(conversation);
            room.setLastMessage(messages.isEmpty() ? null : messages.get(messages.size() - 1));
            userIds.addAll(conversation.getMembers());
        }
        chatManager.getChatManagerAdapter().cacheUserInfoByIdsInBackground(userIds);
        Collections.sort(rooms, (a, b) -> Long.compare(timeOf(b), timeOf(a)));
        return rooms;
    }

    private static long timeOf(Room room) {
        return room.getLastMessage() == null ? 0 : room.getLastMessage().getTimestamp();
    }

    public void getConversationById(String convid, AVIMConversationQueryCallback callback) {
        AVIMClient.getInstance(ChatManager.getInstance().getSelfId()).getQuery()
                .whereEqualTo("objectId", convid).findInBackground(callback);
    }

    /** "name" renames the conversation; other keys become attributes, as plain JSON maps and values. */
    public void updateConv(AVIMConversation conversation, Map<String, Object> attrs, AVIMConversationCallback callback) {
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            if ("name".equals(entry.getKey())) {
                conversation.setName((String) entry.getValue());
            } else {
                conversation.setAttribute(entry.getKey(), JSON.toJSON(entry.getValue()));
            }
        }
        conversation.updateInfoInBackground(callback);
    }

    /** Creates a group chat of the members and the current user; attrs become its "messageData". */
    public void createGroupConversation(List<String> members, Map<String, String> attrs, String name,
                                        AVIMConversationCreatedCallback callback) {
        Map<String, Object> attributes = ChatManager.typeAttrs(ConversationType.Group);
        attributes.put("messageData", new HashMap<String, Object>(attrs));
        AVIMClient.getInstance(ChatManager.getInstance().getSelfId())
                .createConversation(members, name, attributes, callback);
    }
}
