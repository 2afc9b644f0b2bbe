// Stands in for the chat UI library's ConversationType (not served here); a conversation keeps its
// value in the attribute TYPE_KEY.
package com.avoscloud.leanchatlib.model;

public enum ConversationType {
    Single(0), Group(1);

    public static final String TYPE_KEY = "type";

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
