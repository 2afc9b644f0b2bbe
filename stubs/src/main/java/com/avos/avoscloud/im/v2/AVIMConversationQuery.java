// Stands in for the chat service SDK's conversation query (not served here): matches the in-process
// store by id ("objectId"), attribute values and the exact member set.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Matches the in-process store instead of querying the service, and findInBackground always posts
 * the found list with a null error to the main thread.
 */
public class AVIMConversationQuery {

    private final Map<String, Object> conditions = new HashMap<>();
    private List<String> members;

    AVIMConversationQuery() {
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    public AVIMConversationQuery withMembers(List<String> members) {
        this.members = members;
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final List<AVIMConversation> result = new ArrayList<>();
        synchronized (AVIMClient.CONVERSATIONS) {
            for (AVIMConversation conversation : AVIMClient.CONVERSATIONS.values()) {
                if (matches(conversation)) {
                    result.add(conversation);
                }
            }
        }
        AVIMClient.post(() -> callback.done(result, null));
    }

    private boolean matches(AVIMConversation conversation) {
        if (members != null && !new HashSet<>(members).equals(new HashSet<>(conversation.getMembers()))) {
            return false;
        }
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            Object value = "objectId".equals(condition.getKey())
                    ? conversation.getConversationId() : conversation.getAttribute(condition.getKey());
            if (!condition.getValue().equals(value)) {
                return false;
            }
        }
        return true;
    }
}
