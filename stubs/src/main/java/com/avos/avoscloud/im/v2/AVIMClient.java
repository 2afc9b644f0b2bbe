// Stands in for the chat service's client SDK class AVIMClient (not served here): clients, the
// conversation store and message delivery all live inside this process.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {

    static final Map<String, AVIMConversation> CONVERSATIONS =
            Collections.synchronizedMap(new LinkedHashMap<String, AVIMConversation>());
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    private static AVIMMessageHandler messageHandler;

    private final String clientId;
    private volatile boolean open;
    /** The deliveries of the messages sent to this member while the client was closed, oldest first. */
    private final List<Runnable> missed = new ArrayList<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    /** The one handler that gets every message delivered to an open client. */
    public static void setMessageHandler(AVIMMessageHandler handler) {
        messageHandler = handler;
    }

    public String getClientId() {
        return clientId;
    }

    /** Opens the client, then delivers in order what it missed while closed. */
    public void open(final AVIMClientCallback callback) {
        List<Runnable> waiting;
        synchronized (missed) {
            open = true;
            waiting = new ArrayList<>(missed);
            missed.clear();
        }
        post(() -> callback.done(this, null));
        for (Runnable delivery : waiting) {
            delivery.run();
        }
    }

    public void close(final AVIMClientCallback callback) {
        open = false;
        post(() -> callback.done(this, null));
    }

    /** Creates a conversation whose members are the given ids plus this client. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback callback) {
        if (!open) {
            post(() -> callback.done(null, new AVIMException("client " + clientId + " is not open")));
            return;
        }
        List<String> all = new ArrayList<>(members);
        if (!all.contains(clientId)) {
            all.add(0, clientId);
        }
        final AVIMConversation conversation = getConversation(createOnServer(all, name, attributes));
        post(() -> callback.done(conversation, null));
    }

    public AVIMConversation getConversation(String conversationId) {
        return CONVERSATIONS.get(conversationId);
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery();
    }

    static AVIMClient openClient(String clientId) {
        synchronized (AVIMClient.class) {
            AVIMClient client = CLIENTS.get(clientId);
            return client != null && client.open ? client : null;
        }
    }

    /**
     * A conversation made on the service's side, as its server API makes them (the backend
     * replacement seeds its groups' chats with it); returns its new id.
     */
    public static String createOnServer(List<String> members, String name, Map<String, Object> attributes) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        CONVERSATIONS.put(id, new AVIMConversation(id, members, name, attributes));
        return id;
    }

    /** Hands the message to this client's member now if the client is open, else when it opens. */
    void receive(AVIMTypedMessage message, AVIMConversation conversation) {
        synchronized (missed) {
            if (!open) {
                missed.add(() -> deliver(message, conversation));
                return;
            }
        }
        deliver(message, conversation);
    }

    void deliver(final AVIMTypedMessage message, final AVIMConversation conversation) {
        post(() -> {
            if (messageHandler != null) {
                messageHandler.onMessage(message, conversation, this);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
