// Stands in for the chat service SDK's AVIMTypedMessage (not served here): sender, conversation and
// the timestamp set when it is sent.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage {

    private String conversationId;
    private String from;
    private long timestamp;

    public String getConversationId() {
        return conversationId;
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
