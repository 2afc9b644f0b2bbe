/*
 * Shows the chat rooms as a swipeable list, each row giving the conversation name, an outline of
 * its last message with time and unread badge, and an avatar chosen by conversation type. The list
 * is reloaded in a background task when the fragment resumes, when an event-bus MessageEvent
 * arrives and after a row is deleted by swipe, and each result replaces the adapter contents.
 * onCreateView registers with the event bus and onDestroyView unregisters and clears the injected
 * views, so the registration lasts only while the view exists. Clicking a row that is not a notice
 * opens a chat for its conversation.
 */
package draravo.iess.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.chat.util.NetAsyncTask;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.controller.MessageHelper;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.MessageEvent;
import com.avoscloud.leanchatlib.model.Room;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.readystatesoftware.viewbadger.BadgeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import draravo.iess.R;
import draravo.iess.activity.chat.MyChatActivity;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.MyTextUtils;
import draravo.iess.util.ViewUtils;

/**
 * 消息列表页
 */
public class UserMsgListFragment extends BaseFragment {

    /**
     * Filled by the generated injector in onCreateView and set back to null in onDestroyView, so
     * it is only usable between those two calls.
     */
    @InjectView(R.id.data_list_view)
    SwipeMenuListView mDataListView;

    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;

    /**
     * Built once and kept when the view is recreated; initDataAdapter attaches the same instance
     * to each new list view, so earlier rows stay until the next reload.
     */
    QuickAdapter<Room> mDataQuickAdapter;

    /**
     * Written by the background load and read in onPost; it stays null until the first load
     * completes.
     */
    List<Room> rooms = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.msg_fr, container, false);
        ButterKnife.inject(this, rootView);
        setHeaderTitle(rootView, "消息");
        // Paired with the unregister in onDestroyView; while registered, each MessageEvent posted
        // on the default bus reaches onEvent.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, after onCreateView has injected mDataListView, which both setup steps
        // use.
        init();
    }

    void init() {
        initMenuListView();
        initDataAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground so last messages and unread counts are
        // current.
        updateConversationList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * Any MessageEvent causes a full reload of the list rather than an update of one row.
     */
    public void onEvent(MessageEvent event) {
        updateConversationList();
    }


    void initMenuListView() {
        SwipeMenuCreator creator =
                new SwipeMenuCreator() {

                    @Override
                    public void create(SwipeMenu menu) {

                        // Every row's swipe menu gets this one item only, which is why the click
                        // listener below treats index 0 as delete.
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                mActivity);
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(
                                0xF9, 0x3F, 0x25)));

                        // The width is 90 dp converted to pixels for the device's density.
                        deleteItem.setWidth(ViewUtils.dp2px(mActivity, 90));

                        deleteItem.setTitle("删除");
                        deleteItem.setTitleSize(18);
                        deleteItem.setTitleColor(Color.WHITE);
                        menu.addMenuItem(deleteItem);
                    }
                };

        mDataListView.setMenuCreator(creator);
        mDataListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Deleting removes the room from the local rooms table by its conversation id and
                // then reloads, so the row disappears only after the reload finishes.
                switch (index) {
                    case 0:
                        Room room = mDataQuickAdapter.getItem(position);
                        ChatManager.getInstance().getRoomsTable()
                                .deleteRoom(room.getConversationId());
                        updateConversationList();
                        break;
                }
                return false;
            }
        });

        mDataListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    void initDataAdapter() {
        // The null check keeps one adapter across view recreation instead of building a new empty
        // one.
        if (mDataQuickAdapter == null) {
            mDataQuickAdapter = new QuickAdapter<Room>(mActivity, R.layout.msg_list_item) {

                @Override
                protected void convert(BaseAdapterHelper helper, Room room) {

                    // convert runs for each row shown, including rows recycled from other rooms,
                    // so every branch below sets the content, time, badge and avatar.
                    AVIMConversation conversation = room.getConversation();
                    //会话标题
                    helper.setText(R.id.title_text,
                            ConversationHelper.nameOfConversation(conversation));
                    //会话内容
                    if (room.getLastMessage() != null) {
                        // The last message's timestamp is taken as milliseconds since the epoch.
                        Date date = new Date(room.getLastMessage().getTimestamp());
                        // Month-day and 24-hour time with no year, in the device's default time
                        // zone and locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");

                        CharSequence content = MessageHelper.outlineOfMsg(room.getLastMessage());
                        // Falls back to an empty string so setText never receives null when no
                        // outline is produced.
                        String showContent = "";
                        if (content != null) {
                            showContent = content.toString();
                        }

                        helper.setText(R.id.content_text, showContent);
                        helper.setText(R.id.time_text, simpleDateFormat.format(date));
                        BadgeView unreadBv = helper.getView(R.id.unread_badge);
                        // The badge shows only for a positive count; zero hides it.
                        if (room.getUnreadCount() > 0) {
                            unreadBv.setText(String.valueOf(room.getUnreadCount()));
                            unreadBv.show();
                        } else {
                            unreadBv.hide();
                        }
                    } else {
                        // A reused row must not keep another room's message, time and count.
                        helper.setText(R.id.content_text, "");
                        helper.setText(R.id.time_text, "");
                        ((BadgeView) helper.getView(R.id.unread_badge)).hide();
                    }

                    ImageView imageView = helper.getView(R.id.user_avatar_view);
                    // Group rows get the default icon first and then displayImage is asked to load
                    // the group avatar into the same view.
                    if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Group) {
                        imageView.setImageResource(R.drawable.friend_default_ico_63);
                        ImageLoaderHelper.displayImage(ConversationHelper.avatarOfConversation(conversation), imageView);
                    } else if ("Information".equals(conversation.getAttribute("noticeType"))) {
                        imageView.setImageResource(R.drawable.news_notice_ico);
                    } else {
                        String avatarUrl = ConversationHelper.avatarOfConversation(room.getConversation());
                        // A blank or missing avatar URL falls back to the default icon instead of
                        // a load attempt.
                        if (MyTextUtils.isNotBlank(avatarUrl))
                            ImageLoaderHelper.displayImage(avatarUrl, imageView);
                        else
                            imageView.setImageResource(R.drawable.friend_default_ico_63);
                    }
                }
            };
        }
        // Set on every call because after view recreation the list view is a new object.
        mDataListView.setAdapter(mDataQuickAdapter);
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Room room = mDataQuickAdapter.getItem(position);
                AVIMConversation conversation = room.getConversation();
                // Notice rooms do not open a chat; every other room goes to MyChatActivity with
                // its conversation.
                if ("Information".equals(conversation.getAttribute("noticeType"))) {
                    AVIMTextMessage msg = (AVIMTextMessage) room.getLastMessage();
                } else
                    MyChatActivity.chatByConversation(getActivity(), conversation);
            }
        });
    }

    //加载消息列表
    void updateConversationList() {
        new NetAsyncTask(mActivity, false) {
            @Override
            protected void doInBack() throws Exception {

                // The result travels through the shared rooms field rather than a return value, so
                // onPost reads whatever this fetch stored there.
                rooms = ConversationManager.getInstance().findAndCacheRooms();
            }

            @Override
            protected void onPost(Exception e) {
                // A failure is reported and a null result leaves the current list as it is.
                if (e != null)
                    Toast.makeText(mActivity, "加载消息列表失败", Toast.LENGTH_SHORT).show();
                else if (rooms != null)
                    notifyData(rooms);
            }
        }.execute();
    }

    void notifyData(List<Room> resultList) {
        // The adapter's rows become exactly the new list, so rooms missing from it are dropped
        // from the view.
        mDataQuickAdapter.replaceAll(resultList);
        mDataQuickAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.header_menu_btn)
    void showHomeMenu() {
    }

    @OnClick(R.id.header_right_btn)
    void toSend() {
    }

    @OnClick(R.id.tv_left_back)
    public void back() {
        // Finishes the hosting activity as a whole rather than just leaving this fragment.
        mActivity.finish();
    }

}
