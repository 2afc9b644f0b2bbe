// Stands in for the chat service SDK's AVIMException (not served here): the failure passed to callbacks.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}
