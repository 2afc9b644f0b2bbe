// Stands in for the chat UI library's ConversationHelper (not served here): type, other member, name
// and avatar of a conversation, read from its "type" and "messageData" attributes.
package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.model.ConversationType;

import java.util.Map;

public class ConversationHelper {

    public static ConversationType typeOfConversation(AVIMConversation conversation) {
        Object type = conversation.getAttribute(ConversationType.TYPE_KEY);
        return Integer.valueOf(ConversationType.Group.getValue()).equals(type)
                ? ConversationType.Group : ConversationType.Single;
    }

    public static String otherIdOfConversation(AVIMConversation conversation) {
        String selfId = ChatManager.getInstance().getSelfId();
        for (String member : conversation.getMembers()) {
            if (!member.equals(selfId)) {
                return member;
            }
        }
        return null;
    }

    /** Group: messageData.groupName; single: the other member's username; else the conversation name. */
    public static String nameOfConversation(AVIMConversation conversation) {
        String name = typeOfConversation(conversation) == ConversationType.Group
                ? field(conversation.getAttribute("messageData"), "groupName")
                : memberField(conversation, otherIdOfConversation(conversation), "username");
        return name != null ? name : conversation.getName();
    }

    /** Group: messageData.groupImg; single: the other member's avatar. */
    public static String avatarOfConversation(AVIMConversation conversation) {
        if (typeOfConversation(conversation) == ConversationType.Group) {
            return field(conversation.getAttribute("messageData"), "groupImg");
        }
        return memberField(conversation, otherIdOfConversation(conversation), "avatar");
    }

    static String memberField(AVIMConversation conversation, String memberId, String key) {
        Object data = conversation.getAttribute("messageData");
        return data instanceof Map ? field(((Map<?, ?>) data).get(memberId), key) : null;
    }

    private static String field(Object map, String key) {
        Object value = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
        return value == null ? null : value.toString();
    }
}
