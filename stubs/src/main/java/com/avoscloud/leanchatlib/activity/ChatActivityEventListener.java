// Stands in for the chat UI library's ChatActivityEventListener (not served here): what a chat screen
// subclass is told of taps and group sends.
package com.avoscloud.leanchatlib.activity;

import android.view.View;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;

public interface ChatActivityEventListener {

    void onAddLocationButtonClicked(View v);

    void onLocationMessageViewClicked(AVIMLocationMessage locationMessage);

    void onImageMessageViewClicked(AVIMImageMessage imageMessage, String localImagePath);

    void multipleSend(AVIMConversation conversation, String message);
}
