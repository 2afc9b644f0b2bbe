// Stands in for the chat service SDK's AVIMConversation (not served here): one shared record per id
// in the in-process store, with members, name, attributes and the messages sent to it.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    private final String conversationId;
    private final List<String> members;
    private final Map<String, Object> attributes;
    private final List<AVIMTypedMessage> messages = new ArrayList<>();
    private String name;

    AVIMConversation(String conversationId, List<String> members, String name, Map<String, Object> attributes) {
        this.conversationId = conversationId;
        this.members = new ArrayList<>(members);
        this.name = name;
        this.attributes = attributes == null ? new HashMap<String, Object>() : new HashMap<>(attributes);
    }

    public String getConversationId() {
        return conversationId;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /** Name and attributes live in the shared store already; this reports the update as saved. */
    public void updateInfoInBackground(final AVIMConversationCallback callback) {
        AVIMClient.post(() -> callback.done(null));
    }

    public void addMembers(List<String> ids, final AVIMConversationCallback callback) {
        synchronized (this) {
            for (String id : ids) {
                if (!members.contains(id)) {
                    members.add(id);
                }
            }
        }
        AVIMClient.post(() -> callback.done(null));
    }

    /** The messages sent to this conversation, oldest first. */
    public List<AVIMTypedMessage> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * Sends as message.getFrom(): stores it with a timestamp and hands it to the other members'
     * clients, which deliver it at once if open, else when they open.
     */
    public void sendMessage(AVIMTypedMessage message, final AVIMConversationCallback callback) {
        String from = message.getFrom();
        if (AVIMClient.openClient(from) == null) {
            AVIMClient.post(() -> callback.done(new AVIMException("client " + from + " is not open")));
            return;
        }
        message.setConversationId(conversationId);
        message.setTimestamp(System.currentTimeMillis());
        synchronized (messages) {
            messages.add(message);
        }
        for (String member : getMembers()) {
            if (!member.equals(from)) {
                AVIMClient.getInstance(member).receive(message, this);
            }
        }
        AVIMClient.post(() -> callback.done(null));
    }
}
