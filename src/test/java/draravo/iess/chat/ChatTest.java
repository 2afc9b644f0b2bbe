/*
 * Drives chat scenarios end to end under Robolectric. Each test signs in through Run, opens other
 * members' chat clients to act as their devices, then works the contacts, friend-detail and chat
 * screens and checks what arrives on either side. Screens are reached by tapping list rows found
 * by their visible text. Results are awaited by polling with Run.until, because replies arrive
 * asynchronously. Helpers build conversations and send texts carrying username and userId
 * attributes, and lastReceived switches ChatManager to another member's ID and back to read what
 * that member got.
 */
package draravo.iess.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.FriendDetailActivity;
import draravo.iess.activity.FriendDetailActivity1;
import draravo.iess.activity.QunDetailActivity;
import draravo.iess.activity.chat.MyChatActivity;

/** Chat: single and group chats, the recent-chats list and the new-message notification. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void singleChatFromFriendDetailReachesTheFriend() throws Exception {
        Run.signIn("13800000001", "123456");
        // Opens the friend's client as their device would, so that member can receive the text and
        // later reply.
        openClient("10002");
        Activity contacts = contacts();
        clickRow(contacts, "老李");
        FriendDetailActivity detail = Run.next(5000);
        TextView send = (TextView) detail.findViewById(R.id.bt_add_delete_friend);
        // The same button carries different labels, so the test waits until it shows the
        // send-message label before tapping it.
        assertTrue(Run.until(() -> "发送消息".equals(send.getText().toString()), 5000));
        send.performClick();
        Intent intent = Run.started(5000);
        assertEquals(MyChatActivity.class.getName(), intent.getComponent().getClassName());
        // The conversation ID from the extra is the key later used to find the same room on the
        // friend's side.
        String convid = intent.getStringExtra("convid");
        MyChatActivity chat = (MyChatActivity) Run.launch(intent);
        assertTrue(Run.texts(chat).contains("老李"));
        // Waits for the screen's nickname to be set before typing, because the sent message is
        // then checked for the sender's username attribute.
        assertTrue(Run.until(() -> chat.nickname != null, 5000));
        type(chat, "你好");

        AVIMTextMessage received = lastReceived("10002", convid);
        assertEquals("你好", received.getText());
        assertEquals("张三", received.getAttrs().get("username"));

        // the friend's reply shows on the chat screen
        send(AVIMClient.getInstance("10002").getConversation(convid), "10002", "李四", "收到");
        // shown() turns adapter items into strings, and a received text appears as sender name,
        // colon and text.
        assertTrue(Run.until(() -> shown(chat).contains("李四: 收到"), 5000));

        // The header's right button leads to the friend's profile, passing the friend's member ID
        // as FriendId.
        chat.findViewById(R.id.header_right_btn).performClick();
        Intent profile = Run.started(2000);
        assertEquals(FriendDetailActivity1.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("FriendId"));
    }

    @Test
    public void groupRowOpensItsGroupChat() throws Exception {
        Run.signIn("13800000001", "123456");
        // another member is in the seeded group's chat on their device
        openClient("10002");
        Activity contacts = contacts();
        // Switches the contacts screen to its group tab before the group row is looked for.
        contacts.findViewById(R.id.qun).performClick();
        clickRow(contacts, "一年级一班家长群");
        Intent intent = Run.started(5000);
        String convid = intent.getStringExtra("convid");
        MyChatActivity chat = (MyChatActivity) Run.launch(intent);
        assertTrue(Run.texts(chat).contains("一年级一班家长群"));
        assertTrue(Run.until(() -> chat.nickname != null, 5000));
        type(chat, "大家好");
        AVIMTextMessage received = lastReceived("10002", convid);
        assertEquals("大家好", received.getText());
        // The same member signs with a different username here than in the single chat test above.
        assertEquals("班主任", received.getAttrs().get("username"));

        chat.findViewById(R.id.header_right_btn).performClick();
        Intent detail = Run.started(2000);
        assertEquals(QunDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The group detail screen gets the group ID 20001, not the conversation ID.
        assertEquals("20001", detail.getStringExtra("GroupId"));

        // someone who is not (or no longer) in the group is turned away and loses the room
        Run.signIn("13800000004", "123456");
        // Run.signIn restarts the backend and signs in as a non-member, who then opens the chat
        // screen with only the conversation ID.
        Activity outsider = Run.launch(new Intent(app(), MyChatActivity.class).putExtra("convid", convid));
        assertTrue(Run.until(() -> outsider.isFinishing()
                && "您已经不是该群成员".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Every stored room is checked, so the group's room has to be gone from the local rooms
        // table, not just from the screen.
        for (Room room : ChatManager.getInstance().getRoomsTable().selectRooms()) {
            assertTrue(!convid.equals(room.getConversationId()));
        }
    }

    @Test
    public void recentChatsShowLastMessageAndUnreadCount() throws Exception {
        Run.signIn("13800000003", "123456");
        // The conversation is created from 10002's client toward 10003, the member signed in on
        // this device.
        AVIMConversation conversation = singleChatFrom("10002", "李四", "10003", "王五");
        Activity contacts = contacts();
        contacts.findViewById(R.id.tv_tab_msg).performClick();
        ListView list = (ListView) contacts.findViewById(R.id.data_list_view);

        send(conversation, "10002", "李四", "第一条");
        // The first row must show the sender, the latest text and an unread count; the count goes
        // from 1 to 2 as the two texts arrive.
        assertTrue(Run.until(() -> firstRow(list).containsAll(Arrays.asList("李四", "第一条", "1")), 5000));
        send(conversation, "10002", "李四", "第二条");
        assertTrue(Run.until(() -> firstRow(list).containsAll(Arrays.asList("李四", "第二条", "2")), 5000));

        // Tapping the row must open the chat with the same conversation ID as the one created
        // above.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = Run.started(2000);
        assertEquals(MyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conversation.getConversationId(), chat.getStringExtra("convid"));
    }

    @Test
    public void textsSentWhileTheClientIsClosedArriveWhenItOpens() throws Exception {
        // 张三's app is not open while 李四 writes to him
        AVIMClient.getInstance("10001").close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        // The two texts below are sent while 10001's client is closed.
        Run.signIn("13800000002", "123456");
        clickRow(contacts(), "张三");
        FriendDetailActivity detail = Run.next(5000);
        TextView send = (TextView) detail.findViewById(R.id.bt_add_delete_friend);
        assertTrue(Run.until(() -> "发送消息".equals(send.getText().toString()), 5000));
        send.performClick();
        // The controller is kept here instead of using Run.launch, so the test can pause this
        // screen itself before the other member signs in.
        ActivityController<MyChatActivity> screen = Robolectric.buildActivity(MyChatActivity.class, Run.started(5000)).setup();
        MyChatActivity chat = screen.get();
        assertTrue(Run.until(() -> chat.nickname != null, 5000));
        type(chat, "第一条");
        type(chat, "第二条");
        Run.settle();
        // Pausing sends the sender's chat screen to the background before a different member signs
        // in on the same device.
        screen.pause();

        // logIn keeps the backend's state, unlike signIn, so the texts sent above are still held
        // there.
        Run.logIn("13800000001", "123456");
        Activity contacts = contacts();
        contacts.findViewById(R.id.tv_tab_msg).performClick();
        ListView list = (ListView) contacts.findViewById(R.id.data_list_view);
        // Both texts reach 10001 once its client opens: the row shows the later text and an unread
        // count of 2.
        assertTrue(Run.until(() -> firstRow(list).containsAll(Arrays.asList("李四", "第二条", "2")), 5000));
    }

    @Test
    public void newMessageRaisesNotificationOpeningTheChat() throws Exception {
        Run.signIn("13800000005", "123456");
        AVIMConversation conversation = singleChatFrom("10001", "张三", "10005", "钱七");
        Run.until(() -> false, 1000); // at most one notification a second: let earlier ones age
        NotificationManager manager = app().getSystemService(NotificationManager.class);

        send(conversation, "10001", "张三", "明天开会");
        // Exactly one notification is expected, with the sender's username as title and the text
        // as body.
        assertTrue(Run.until(() -> shadowOf(manager).size() == 1, 3000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("张三", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("明天开会", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's pending intent is unwrapped to the intent it would start, and the
        // screen launched from it must already show the message.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyChatActivity.class.getName(), open.getComponent().getClassName());
        Activity chat = Run.launch(open);
        assertTrue(shown(chat).contains("张三: 明天开会"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The contacts screen, with the address book allowed. */
    private static Activity contacts() {
        // Permissions are granted before the screen is launched, so any check it makes at start
        // already sees them.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        return Run.launch(new Intent(app(), ContacterActivity.class));
    }

    /** Opens a member's client as that member's device would. */
    private static void openClient(String memberId) {
        // A one-slot array lets the callback report back; it stays false if opening fails, and
        // then the assertion fails after two seconds.
        boolean[] open = new boolean[1];
        AVIMClient.getInstance(memberId).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                open[0] = e == null;
            }
        });
        assertTrue(Run.until(() -> open[0], 2000));
    }

    /** A new single chat started on the sender's device, named as ChatManager names single chats. */
    private static AVIMConversation singleChatFrom(String from, String fromName, String to, String toName) {
        openClient(from);
        // messageData maps each of the two member IDs to a map holding that member's username.
        Map<String, Object> messageData = new HashMap<>();
        messageData.put(from, Collections.singletonMap("username", fromName));
        messageData.put(to, Collections.singletonMap("username", toName));
        // typeAttrs marks the conversation as single, and messageData is added to that same
        // attribute map.
        Map<String, Object> attrs = ChatManager.typeAttrs(ConversationType.Single);
        attrs.put("messageData", messageData);
        AVIMConversation[] created = new AVIMConversation[1];
        AVIMClient.getInstance(from).createConversation(Collections.singletonList(to), "", attrs, created(created));
        // created() fills the array from the callback, so a null after two seconds means the
        // conversation was never made.
        assertTrue(Run.until(() -> created[0] != null, 2000));
        return created[0];
    }

    /** Sends a text from another member's device, with the attributes the chat screen sends. */
    private static void send(AVIMConversation conversation, String from, String name, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setFrom(from);
        message.setText(text);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("username", name);
        attrs.put("userId", from);
        message.setAttrs(attrs);
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                assertNull(e);
            }
        });
    }

    private static AVIMConversationCreatedCallback created(AVIMConversation[] into) {
        return new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                into[0] = conversation;
            }
        };
    }

    /** Types a text into the chat screen and sends it. */
    private static void type(Activity chat, String text) {
        // The input, the send button and the message list are found by view tags, not by IDs.
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("chat_input")).setText(text);
        root.findViewWithTag("chat_send").performClick();
    }

    /** The texts of the chat screen's message list. */
    private static List<String> shown(Activity chat) {
        AdapterView<?> messages = chat.getWindow().getDecorView().findViewWithTag("chat_messages");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            // Each item becomes text through String.valueOf, so these strings follow the items'
            // toString.
            texts.add(String.valueOf(messages.getAdapter().getItem(i)));
        }
        return texts;
    }

    /** The last message of a room a member received, read from that member's rooms as their device would. */
    private static AVIMTextMessage lastReceived(String memberId, String convid) throws Exception {
        AVIMTextMessage[] last = new AVIMTextMessage[1];
        // Each poll switches ChatManager to the member's ID, reads that member's rooms and
        // switches back in finally, so the signed-in member is restored even when reading throws.
        assertTrue(Run.until(() -> {
            ChatManager chatManager = ChatManager.getInstance();
            String self = chatManager.getSelfId();
            chatManager.setupManagerWithUserId(memberId);
            try {
                for (Room room : ConversationManager.getInstance().findAndCacheRooms()) {
                    if (room.getConversationId().equals(convid)) {
                        last[0] = (AVIMTextMessage) room.getLastMessage();
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                chatManager.setupManagerWithUserId(self);
            }
            return last[0] != null;
        }, 5000));
        return last[0];
    }

    private static List<String> firstRow(ListView list) {
        // An empty list gives an empty row, so containsAll fails and until keeps polling instead
        // of throwing.
        return list.getChildCount() == 0 ? Collections.<String>emptyList() : Run.texts(list.getChildAt(0));
    }

    /** Taps the list row that shows the text, once it shows. */
    private static void clickRow(Activity activity, String text) {
        View[] row = new View[1];
        assertTrue("no row " + text, Run.until(() -> (row[0] = find(activity.getWindow().getDecorView(), text)) != null, 5000));
        View view = row[0];
        // Climbs from the matched text view to the direct child of its ListView, so the click goes
        // to the row itself and not to the inner view.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        // Position and item ID come from the list, as a real tap would pass them.
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    private static View find(View view, String text) {
        // isShown is false when the view or any of its ancestors is hidden, so text in hidden rows
        // is skipped.
        if (!view.isShown()) {
            return null;
        }
        // The match is on the whole text, not on a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                // The search is depth-first, and the first shown match in child order wins.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void singleChatThatCannotBeFetchedShowsTheError() {
        Run.signIn("13800000001", "123456");
        clickRow(contacts(), "王五");
        FriendDetailActivity detail = Run.next(5000);
        TextView send = (TextView) detail.findViewById(R.id.bt_add_delete_friend);
        assertTrue(Run.until(() -> "发送消息".equals(send.getText().toString()), 5000));
        // 张三's chat client has closed: the new chat cannot be made
        AVIMClient.getInstance("10001").close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        send.performClick();
        // The toast carries the client error's text, and no chat screen may start afterward:
        // Run.started waits 300 ms and must return null.
        assertTrue(Run.until(() -> "client 10001 is not open".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(Run.started(300));
    }

    @Test
    public void recentChatWithoutMessagesShowsNoneOfAReusedRow() throws Exception {
        Run.signIn("13800000003", "123456");
        // 钱七 opened a chat with 王五 and wrote nothing
        AVIMConversation quiet = singleChatFrom("10005", "钱七", "10003", "王五");
        // The quiet conversation is opened on this device, so it is listed without any message.
        Run.launch(new Intent(app(), MyChatActivity.class).putExtra("convid", quiet.getConversationId()));
        AVIMConversation conversation = singleChatFrom("10002", "李四", "10003", "王五");
        Activity contacts = contacts();
        contacts.findViewById(R.id.tv_tab_msg).performClick();
        ListView list = (ListView) contacts.findViewById(R.id.data_list_view);
        send(conversation, "10002", "李四", "第一条");
        assertTrue(Run.until(() -> firstRow(list).containsAll(Arrays.asList("李四", "第一条", "1")), 5000));
        int row = 0;
        // Finds the quiet chat's adapter position by its conversation ID.
        while (!((Room) list.getAdapter().getItem(row)).getConversationId().equals(quiet.getConversationId())) {
            row++;
        }
        // the list shows the quiet chat in the row it drew the other one in
        assertEquals(Collections.singletonList("钱七"), Run.texts(list.getAdapter().getView(row, list.getChildAt(0), list)));
    }
}
