// Stands in for the chat service SDK's message handler (not served here): told of each message
// delivered to an open client, on the main thread.
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {

    public abstract void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client);
}
