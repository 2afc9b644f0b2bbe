// Stands in for the chat UI library's MessageEvent (not served here): posted on EventBus, on the main
// thread, for each message the current user receives.
package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class MessageEvent {

    private final AVIMTypedMessage message;

    public MessageEvent(AVIMTypedMessage message) {
        this.message = message;
    }

    public AVIMTypedMessage getMessage() {
        return message;
    }
}
