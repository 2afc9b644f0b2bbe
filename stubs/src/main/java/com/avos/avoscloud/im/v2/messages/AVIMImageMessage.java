// Stands in for the chat service SDK's AVIMImageMessage (not served here): an image by its URL.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMImageMessage extends AVIMTypedMessage {

    private final String fileUrl;

    public AVIMImageMessage(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
