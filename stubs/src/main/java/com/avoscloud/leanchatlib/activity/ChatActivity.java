// Stands in for the chat UI library's ChatActivity (not served here): the chat screen of the
// conversation in the "convid" extra, built in code: a header (title, header_right_btn), the messages,
// and a location button, text box and send button (tags "chat_messages", "chat_input", "chat_send").
package com.avoscloud.leanchatlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.controller.MessageAgent;
import com.avoscloud.leanchatlib.controller.MessageHelper;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.MessageEvent;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The chat screen drawn in code, with one plain text row per message instead of the library's
 * message views; it reloads the whole list from the in-process conversation on resume, after a
 * successful send and on each MessageEvent for this conversation.
 */
public class ChatActivity extends Activity {

    protected AVIMConversation conversation;
    protected View addLocationBtn;
    protected MessageAgent messageAgent;

    private final List<AVIMTypedMessage> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView messageList;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatManager chatManager = ChatManager.getInstance();
        conversation = chatManager.lookUpConversationById(getIntent().getStringExtra(Constants.CONVID));
        messageAgent = new MessageAgent(conversation);
        String selfId = chatManager.getSelfId();
        if (!conversation.getMembers().contains(selfId)) {
            conversation.addMembers(Collections.singletonList(selfId), new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        LogUtils.logException(e);
                    }
                }
            });
        }
        setContentView(buildViews());
        EventBus.getDefault().register(this);
    }

    private View buildViews() {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(ConversationHelper.nameOfConversation(conversation));
        header.addView(title, new LinearLayout.LayoutParams(0, size, 1));
        TextView headerRightBtn = new TextView(this);
        headerRightBtn.setId(getResources().getIdentifier("header_right_btn", "id", getPackageName()));
        header.addView(headerRightBtn, new LinearLayout.LayoutParams(size, size));

        messageList = new ListView(this);
        messageList.setTag("chat_messages");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener((parent, view, position, id) -> onMessageClicked(messages.get(position)));

        Button locationBtn = new Button(this);
        locationBtn.setText("位置");
        locationBtn.setOnClickListener(v -> {
            if (this instanceof ChatActivityEventListener) {
                ((ChatActivityEventListener) this).onAddLocationButtonClicked(v);
            }
        });
        addLocationBtn = locationBtn;
        contentEdit = new EditText(this);
        contentEdit.setTag("chat_input");
        Button sendBtn = new Button(this);
        sendBtn.setTag("chat_send");
        sendBtn.setText("发送");
        sendBtn.setOnClickListener(v -> sendText());
        LinearLayout input = new LinearLayout(this);
        input.addView(addLocationBtn);
        input.addView(contentEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        input.addView(sendBtn);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(input);
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String convid = conversation.getConversationId();
        ChatManager.getInstance().setChattingConvid(convid);
        ChatManager.getInstance().getRoomsTable().insertRoom(convid);
        ChatManager.getInstance().getRoomsTable().clearUnread(convid);
        refreshMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatManager.getInstance().setChattingConvid(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(MessageEvent event) {
        if (conversation.getConversationId().equals(event.getMessage().getConversationId())) {
            refreshMessages();
        }
    }

    protected void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void sendText() {
        final String text = contentEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        messageAgent.sendText(text, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    toast(e.getMessage());
                    return;
                }
                contentEdit.setText("");
                refreshMessages();
            }
        });
        if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Group
                && this instanceof ChatActivityEventListener) {
            ((ChatActivityEventListener) this).multipleSend(conversation, text);
        }
    }

    private void refreshMessages() {
        String selfId = ChatManager.getInstance().getSelfId();
        messages.clear();
        messages.addAll(conversation.getMessages());
        adapter.clear();
        for (AVIMTypedMessage message : messages) {
            String sender = message.getFrom();
            if (sender.equals(selfId)) {
                sender = "我";
            } else if (message instanceof AVIMTextMessage
                    && ((AVIMTextMessage) message).getAttrs().get("username") != null) {
                sender = (String) ((AVIMTextMessage) message).getAttrs().get("username");
            }
            // A row is only "sender: outline" text; the current user's messages read "我", and text
            // messages with a "username" attribute show that name instead of the sender id.
            adapter.add(sender + ": " + MessageHelper.outlineOfMsg(message));
        }
        messageList.setSelection(adapter.getCount() - 1);
    }

    private void onMessageClicked(AVIMTypedMessage message) {
        if (!(this instanceof ChatActivityEventListener)) {
            return;
        }
        ChatActivityEventListener listener = (ChatActivityEventListener) this;
        if (message instanceof AVIMImageMessage) {
            String url = ((AVIMImageMessage) message).getFileUrl();
            listener.onImageMessageViewClicked((AVIMImageMessage) message,
                    new File(getCacheDir(), String.valueOf(url.hashCode())).getPath());
        } else if (message instanceof AVIMLocationMessage) {
            listener.onLocationMessageViewClicked((AVIMLocationMessage) message);
        }
    }
}
