// Stands in for the chat UI library's ChatManager (not served here): the current user's client,
// registered conversations, per-user rooms, and the handling of each message received (room update,
// MessageEvent on EventBus, the adapter's notification).
package com.avoscloud.leanchatlib.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.MessageEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

public class ChatManager {

    private static ChatManager instance;

    private final Map<String, AVIMConversation> conversations = new ConcurrentHashMap<>();
    private final Map<String, RoomsTable> roomsTables = new HashMap<>();
    private Context context;
    private ChatManagerAdapter chatManagerAdapter;
    private String selfId;
    private String chattingConvid;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        AVIMClient.setMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
                onMessageReceived(message, conversation, client.getClientId());
            }
        });
    }

    public void setChatManagerAdapter(ChatManagerAdapter chatManagerAdapter) {
        this.chatManagerAdapter = chatManagerAdapter;
    }

    public ChatManagerAdapter getChatManagerAdapter() {
        return chatManagerAdapter;
    }

    public void setupManagerWithUserId(String userId) {
        selfId = userId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void openClient(AVIMClientCallback callback) {
        AVIMClient.getInstance(selfId).open(callback);
    }

    public void closeWithCallback(AVIMClientCallback callback) {
        AVIMClient.getInstance(selfId).close(callback);
    }

    /** The conversation whose chat screen is in front; its messages are read at once, not counted. */
    public void setChattingConvid(String convid) {
        chattingConvid = convid;
    }

    public void registerConversation(AVIMConversation conversation) {
        conversations.put(conversation.getConversationId(), conversation);
    }

    /** A registered conversation, else the one the chat service holds under this id, else null. */
    public AVIMConversation lookUpConversationById(String convid) {
        AVIMConversation conversation = conversations.get(convid);
        if (conversation == null) {
            conversation = AVIMClient.getInstance(selfId).getConversation(convid);
            if (conversation != null) {
                registerConversation(conversation);
            }
        }
        return conversation;
    }

    /** The rooms of the current user. */
    public RoomsTable getRoomsTable() {
        return getRoomsTable(selfId);
    }

    private synchronized RoomsTable getRoomsTable(String userId) {
        RoomsTable table = roomsTables.get(userId);
        if (table == null) {
            table = new RoomsTable();
            roomsTables.put(userId, table);
        }
        return table;
    }

    /** Finds the single chat of the current user with userId, or creates it. */
    public void fetchConversationWithUserId(final String userId, final AVIMConversationCreatedCallback callback) {
        final AVIMClient client = AVIMClient.getInstance(selfId);
        final List<String> members = Arrays.asList(selfId, userId);
        client.getQuery().withMembers(members)
                .whereEqualTo(ConversationType.TYPE_KEY, ConversationType.Single.getValue())
                .findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> conversations, AVIMException e) {
                        if (!conversations.isEmpty()) {
                            callback.done(conversations.get(0), null);
                        } else {
                            client.createConversation(members, "", typeAttrs(ConversationType.Single), callback);
                        }
                    }
                });
    }

    /** As above, and fills "messageData" with both members' id, username and avatar. */
    public void fetchConversationWithUserId(final String userId, final String myName, final String myAvatar,
                                           final String otherName, final String otherAvatar,
                                           final AVIMConversationCreatedCallback callback) {
        fetchConversationWithUserId(userId, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                if (conversation != null) {
                    Map<String, Object> messageData = new HashMap<>();
                    messageData.put(selfId, memberInfo(selfId, myName, myAvatar));
                    messageData.put(userId, memberInfo(userId, otherName, otherAvatar));
                    conversation.setAttribute("messageData", messageData);
                }
                callback.done(conversation, e);
            }
        });
    }

    /** Creates a group chat whose "messageData" is the member id -> MemberInfo map. */
    public void fetchGroupConversationWithUserId(List<String> memberIds, Map<String, Object> memberInfos,
                                                 AVIMConversationCreatedCallback callback) {
        Map<String, Object> attrs = typeAttrs(ConversationType.Group);
        attrs.put("messageData", JSON.toJSON(memberInfos));
        AVIMClient.getInstance(selfId).createConversation(memberIds, "", attrs, callback);
    }

    public void fetchGroupConversationWithUserId(List<String> memberIds, String name, boolean isQunSend,
                                                 AVIMConversationCreatedCallback callback) {
        AVIMClient.getInstance(selfId).createConversation(memberIds, name, typeAttrs(ConversationType.Group), callback);
    }

    public static Map<String, Object> typeAttrs(ConversationType type) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(ConversationType.TYPE_KEY, type.getValue());
        return attrs;
    }

    private static Map<String, Object> memberInfo(String memberId, String username, String avatar) {
        Map<String, Object> info = new HashMap<>();
        info.put("memberId", memberId);
        info.put("username", username);
        info.put("avatar", avatar);
        return info;
    }

    private void onMessageReceived(AVIMTypedMessage message, AVIMConversation conversation, String clientId) {
        String convid = conversation.getConversationId();
        boolean self = clientId.equals(selfId);
        boolean chatting = self && convid.equals(chattingConvid);
        RoomsTable table = getRoomsTable(clientId);
        table.insertRoom(convid);
        if (!chatting) {
            table.increaseUnreadCount(convid);
        }
        if (self) {
            EventBus.getDefault().post(new MessageEvent(message));
            if (!chatting) {
                chatManagerAdapter.shouldShowNotification(context, selfId, conversation, message);
            }
        }
    }
}
