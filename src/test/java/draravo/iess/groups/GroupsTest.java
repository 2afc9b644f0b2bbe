/*
 * Drives the group screens under Robolectric against the test backend held by Run, starting from
 * the seeded group described in the class comment. Screens start from a bare host activity through
 * IntentUtils and are picked up with Run.next. Otherwise they are launched from the intent a click
 * started, via Run.started and Run.launch. Title menus, dialogs and list rows are found by their
 * shown text through menu, press, find and row. Changes are checked on screen, then read back by a
 * fresh detail or contacts screen that loads from the backend.
 */
package draravo.iess.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.CreateQunActivity;
import draravo.iess.activity.QunDetailActivity;
import draravo.iess.activity.QunInvertFriendActivity;
import draravo.iess.activity.QunMemberActivity;
import draravo.iess.activity.QunModifyGroupActivity;
import draravo.iess.activity.SearchQunActivity;
import draravo.iess.activity.chat.MyChatActivity;
import draravo.iess.util.IntentUtils;

/**
 * Groups: search and join, create with a logo, detail (nickname, exit, dissolve), member
 * management, modify, invite. Seed group 20001: owner 13800000001 (班主任), admin 13800000002 (李四),
 * member 13800000003 (王五爸爸); 13800000004 is outside it; 13800000005 (钱七) is the owner's friend.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    static final String OWNER = "13800000001", MEMBER = "13800000003", OUTSIDER = "13800000004";
    /**
     * ID of the seeded group. The next group created gets 20002, and searchAndApplyToJoin and
     * failedGroupChatIsShownAndItsGroupCanStillBeModified rely on that.
     */
    static final String GROUP = "20001";

    @Test
    public void searchAndApplyToJoin() {
        // The owner's second group gets two join requests, the seed group one.
        Run.signIn(OWNER, "123456");
        // Creating a group first makes group 20002 exist for the applications below.
        CreateQunActivity create = createGroup("三年级二班", "三年级二班家长群");
        assertTrue(Run.until(create::isFinishing, 10000));
        Run.logIn("13800000005", "123456");
        // Two other accounts apply to 20002, and the outsider later also applies to the seed
        // group, so the badges should read 2 and 1.
        apply("20002");
        Run.logIn(OUTSIDER, "123456");
        apply("20002");
        IntentUtils.toSearchQun(host());
        SearchQunActivity search = Run.next(5000);
        ((SearchView) search.findViewById(R.id.ev_search_friend)).setQuery("一年级", false);
        ListView list = search.findViewById(R.id.lv_friend_list);
        assertTrue(Run.until(() -> list.getAdapter().getCount() == 1, 5000));
        tap(list, "一年级一班家长群");
        QunDetailActivity detail = Run.next(5000);
        // The detail screen has loaded once its number text reads the group prefix plus the ID.
        assertTrue(Run.until(() -> ("群号:" + GROUP).equals(text(detail, R.id.tv)), 5000));
        assertEquals("一年级一班家长群", text(detail, R.id.title_text));
        TextView button = detail.findViewById(R.id.btn_share_qun);
        // The outsider is not a member, so the button offers to join.
        assertEquals("加入群", button.getText().toString());

        button.performClick();
        dialogEdit().setText("我是赵六");
        press("确认");
        // Once the request is sent, the button shows the waiting text and stops taking clicks.
        assertTrue(Run.until(() -> "等待同意".contentEquals(button.getText()), 5000));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isClickable());

        // Each of the owner's group rows shows its own count of waiting requests on its badge.
        Run.logIn(OWNER, "123456");
        IntentUtils.toContacter(host());
        Activity contacts = Run.next(5000);
        contacts.findViewById(R.id.qun).performClick();
        ListView groups = groupList(contacts, "三年级二班");
        // Each badge holds its own group's count: 1 for the seed group, 2 for the new one.
        // contains compares whole texts, so a badge reading 12 would match neither.
        assertTrue(Run.until(() -> Run.texts(row(groups, "一年级一班家长群")).contains("1")
                && Run.texts(row(groups, "三年级二班")).contains("2"), 5000));
    }

    @Test
    public void createGroupWithLogo() {
        Run.signIn(OWNER, "123456");
        CreateQunActivity create = createGroup("三年级二班", "三年级二班家长群");
        // A successful create finishes the create screen.
        assertTrue(Run.until(create::isFinishing, 10000));
        assertEquals("建群成功", ShadowToast.getTextOfLatestToast());

        // The group is in the member's group list, and its row opens the chat created for it.
        IntentUtils.toContacter(host());
        Activity contacts = Run.next(5000);
        ListView groups = groupList(contacts, "三年级二班");
        // The new group's row starts the chat made for it, and screen launches that intent.
        tap(groups, "三年级二班");
        Activity chat = screen();
        assertEquals(MyChatActivity.class, chat.getClass());
        assertTrue(Run.texts(chat).contains("三年级二班"));
    }

    @Test
    public void createIsRefusedUntilComplete_andUploadFailureReenablesSubmit() {
        Run.signIn(OWNER, "123456");
        IntentUtils.toCreateQun(host());
        CreateQunActivity create = Run.next(5000);
        View submit = create.findViewById(R.id.title_right);
        // Validation goes logo, then name, then description, and each click reports only the first
        // missing piece.
        submit.performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        pickLogo(create);
        submit.performClick();
        assertEquals("请先输入群名", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.tv_qun_name_text)).setText("三年级二班");
        submit.performClick();
        assertEquals("请先输入群简介", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.tv_qun_detail_text)).setText("家长群");
        // With the server stopped, the submit below fails during upload.
        Run.server.stop();
        submit.performClick();
        // Submit is disabled while the request is out, which blocks a second submission.
        assertFalse(submit.isClickable());
        assertTrue(Run.until(() -> "请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The failure re-enables submit and leaves the screen open for a retry.
        assertTrue(submit.isClickable());
        assertFalse(create.isFinishing());
    }

    @Test
    public void groupNickname() {
        Run.signIn(MEMBER, "123456");
        QunDetailActivity detail = detail(GROUP);
        TextView nickname = detail.findViewById(R.id.tv_qun_name_text);
        assertEquals("王五爸爸", nickname.getText().toString());

        detail.findViewById(R.id.rv_qun_nickname).performClick();
        // Confirming an empty nickname is refused with a toast.
        press("确认");
        assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.rv_qun_nickname).performClick();
        dialogEdit().setText("小王爸爸");
        press("确认");
        assertTrue(Run.until(() -> "小王爸爸".contentEquals(nickname.getText()), 5000));
        // Read back from the server by a fresh screen.
        assertEquals("小王爸爸", text(detail(GROUP), R.id.tv_qun_name_text));
    }

    @Test
    public void memberExitsGroup() {
        Run.signIn(MEMBER, "123456");
        QunDetailActivity detail = detail(GROUP);
        menu(detail, "退出群");
        press("确定");
        // Leaving returns to the contacts screen, and a fresh detail offers to join again, so the
        // membership is gone on the server.
        assertEquals(ContacterActivity.class.getName(), Run.started(5000).getComponent().getClassName());
        assertEquals("已退出该群", ShadowToast.getTextOfLatestToast());
        TextView button = detail(GROUP).findViewById(R.id.btn_share_qun);
        assertEquals("加入群", button.getText().toString());
    }

    @Test
    public void ownerDissolvesGroup() {
        Run.signIn(OWNER, "123456");
        QunDetailActivity detail = detail(GROUP);
        menu(detail, "解散群");
        press("确定");
        assertEquals(ContacterActivity.class.getName(), Run.started(5000).getComponent().getClassName());
        assertEquals("该群已解散", ShadowToast.getTextOfLatestToast());
        IntentUtils.toQunDetail(host(), GROUP);
        Run.next(5000);
        // A dissolved group can no longer be loaded, so its detail screen shows the load-failure
        // toast.
        assertTrue(Run.until(() -> "获取群数据失败，请刷新界面".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void setAndCancelAdmin() {
        QunMemberActivity members = members();
        ListView managers = members.findViewById(R.id.lv_qun_member);
        ListView normals = members.findViewById(R.id.lv_qun_normal);

        // In admin mode, ticking an ordinary member promotes them and moves their row to the
        // managers list. Ticking a manager demotes them back.
        menu(members, "设置管理员");
        box(normals, "王五爸爸").performClick();
        assertTrue(Run.until(() -> row(managers, "王五爸爸") != null, 5000));
        assertEquals("已设为管理员", ShadowToast.getTextOfLatestToast());
        // The checkbox in the moved row is hidden once the change is done.
        assertEquals(View.GONE, box(managers, "王五爸爸").getVisibility());

        menu(members, "设置管理员");
        box(managers, "李四").performClick();
        assertTrue(Run.until(() -> row(normals, "李四") != null, 5000));
        assertEquals("已取消管理员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferOwner() {
        QunMemberActivity members = members();
        ListView managers = members.findViewById(R.id.lv_qun_member);
        menu(members, "转让群主");
        // Ticking the current owner is refused, and the box is left unticked.
        box(managers, "班主任").performClick();
        assertEquals("您已经是群主", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) box(managers, "班主任")).isChecked());

        // Ticking another manager asks for confirmation before the transfer.
        box(managers, "李四").performClick();
        press("确认");
        assertTrue(Run.until(() -> "转让成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The old owner is now an ordinary member with no management menu; 李四 is the only manager.
        assertTrue(Run.until(() -> row(members.findViewById(R.id.lv_qun_normal), "班主任") != null, 5000));
        // Once the signed-in member is no longer owner, the title menu is hidden.
        assertEquals(View.GONE, members.findViewById(R.id.title_right).getVisibility());
        assertEquals(1, managers.getAdapter().getCount());
        assertNotNull(row(managers, "李四"));
    }

    @Test
    public void removeMembers() {
        QunMemberActivity members = members();
        ListView managers = members.findViewById(R.id.lv_qun_member);
        ListView normals = members.findViewById(R.id.lv_qun_normal);
        menu(members, "踢出成员");
        // Remove mode shows the bottom bar with its remove and cancel actions.
        assertEquals(View.VISIBLE, members.findViewById(R.id.qun_bottom).getVisibility());
        // Neither a manager nor the owner can be ticked for removal, and each attempt gives its
        // own toast.
        box(managers, "李四").performClick();
        assertEquals("不可删除管理员", ShadowToast.getTextOfLatestToast());
        box(managers, "班主任").performClick();
        assertEquals("不可删除群主", ShadowToast.getTextOfLatestToast());
        box(normals, "王五爸爸").performClick();
        members.findViewById(R.id.tv_remove_qun).performClick();
        press("确认");
        // The toast counts the members actually removed.
        assertTrue(Run.until(() -> "已移出1名成员".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Run.until(() -> normals.getAdapter().getCount() == 0, 5000));
        assertEquals(View.GONE, members.findViewById(R.id.qun_bottom).getVisibility());
        // Only the owner and the admin remain, both in the managers list, and the bottom bar hides
        // again.
        assertEquals(2, managers.getAdapter().getCount());
    }

    @Test
    public void modifyGroup() {
        Run.signIn(OWNER, "123456");
        menu(detail(GROUP), "修改群资料");
        QunModifyGroupActivity modify = Run.next(5000);
        EditText name = modify.findViewById(R.id.tv_qun_name_text);
        assertTrue(Run.until(() -> "一年级一班家长群".contentEquals(name.getText()), 5000));
        Run.settle(); // the group's chat is looked up alongside
        View submit = modify.findViewById(R.id.title_right);
        submit.performClick();
        // Submitting the loaded values unchanged is refused.
        assertEquals("没有任何改变", ShadowToast.getTextOfLatestToast());
        name.setText("");
        submit.performClick();
        assertEquals("请先输入群名", ShadowToast.getTextOfLatestToast());

        name.setText("一年级一班(新)");
        submit.performClick();
        // Success finishes the screen and starts the contacts screen. Both its group list and the
        // group's chat then carry the new name.
        assertTrue(Run.until(modify::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Activity contacts = screen();
        assertEquals(ContacterActivity.class, contacts.getClass());
        // The backend has the new name, and so does the group's chat.
        ListView groups = groupList(contacts, "一年级一班(新)");
        tap(groups, "一年级一班(新)");
        assertTrue(Run.texts(screen()).contains("一年级一班(新)"));
    }

    @Test
    public void inviteFriend() {
        Run.signIn(OWNER, "123456");
        QunDetailActivity detail = detail(GROUP);
        menu(detail, "邀请群成员");
        QunInvertFriendActivity invite = Run.next(5000);
        ListView list = invite.findViewById(R.id.lv_recent_contact);
        // Only one of the owner's friends is outside the group, so the invite list has a single
        // row.
        assertTrue(Run.until(() -> list.getAdapter().getCount() == 1, 5000));
        View row = row(list, "钱七");
        // In this row, the tv_time view holds the invite action.
        TextView action = row.findViewById(R.id.tv_time);
        assertEquals("邀请", action.getText().toString());
        action.performClick();
        // An invited friend drops off the list.
        assertTrue(Run.until(() -> list.getAdapter().getCount() == 0, 5000));
        assertEquals("已邀请", ShadowToast.getTextOfLatestToast());
        // The member count stays at the seed's three, so an invitation does not make the friend a
        // member.
        assertEquals("(3)", text(detail(GROUP), R.id.tv_qun_nmenber_info));
    }

    // ---------------------------------------------------------------------------------------------

    /** A plain screen to start the app's screens from, through IntentUtils. */
    private static Activity host() {
        // A bare Activity gives IntentUtils a context to start screens from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next screen started, launched; the contacts screen's permission request is passed over. */
    private static Activity screen() {
        Intent next;
        // Intents with no component, such as a permission request, are skipped. A null from
        // Run.started ends the loop and fails the assertion below.
        do {
            next = Run.started(5000);
        } while (next != null && next.getComponent() == null);
        assertNotNull("no screen was started", next);
        return Run.launch(next);
    }

    /** The detail screen of a group, loaded. */
    private static QunDetailActivity detail(String groupId) {
        IntentUtils.toQunDetail(host(), groupId);
        QunDetailActivity detail = Run.next(5000);
        // Loaded means both the number text is set and the member count, which starts with a
        // parenthesis, is shown.
        assertTrue(Run.until(() -> ("群号:" + groupId).equals(text(detail, R.id.tv))
                && text(detail, R.id.tv_qun_nmenber_info).startsWith("("), 5000));
        return detail;
    }

    /** Asks to join the group from its detail screen. */
    private static void apply(String groupId) {
        // The caller must already be signed in as a non-member, so the button offers to join.
        TextView button = detail(groupId).findViewById(R.id.btn_share_qun);
        button.performClick();
        dialogEdit().setText("想加入");
        press("确认");
        assertTrue(Run.until(() -> "等待同意".contentEquals(button.getText()), 5000));
    }

    /** The owner's member management of the seed group, reached from its detail menu. */
    private static QunMemberActivity members() {
        // Signs in as owner itself, so callers need no sign-in of their own.
        Run.signIn(OWNER, "123456");
        menu(detail(GROUP), "群管理");
        QunMemberActivity members = Run.next(5000);
        // The screen is ready once the seeded member shows in the ordinary list.
        assertTrue(Run.until(() -> row(members.findViewById(R.id.lv_qun_normal), "王五爸爸") != null, 5000));
        return members;
    }

    /** Fills in and submits the create screen with a picked logo. */
    private static CreateQunActivity createGroup(String name, String description) {
        IntentUtils.toCreateQun(host());
        CreateQunActivity create = Run.next(5000);
        pickLogo(create);
        ((EditText) create.findViewById(R.id.tv_qun_name_text)).setText(name);
        ((EditText) create.findViewById(R.id.tv_qun_detail_text)).setText(description);
        // Submits straight away. Callers wait for the outcome, which is a finished screen or a
        // toast.
        create.findViewById(R.id.title_right).performClick();
        return create;
    }

    /** Taps the logo, and the gallery answers with an image the ContentResolver can open. */
    private static void pickLogo(Activity screen) {
        screen.findViewById(R.id.tv_qun_logo_add).performClick();
        // The logo tap must start a GET_CONTENT intent. It is taken from the started queue and
        // answered below.
        Intent pick = Run.started(2000);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 16 by 16 ARGB bitmap, compressed to PNG, is enough for the screen to decode and
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the bytes under the content URI lets the screen open them through its
        // ContentResolver.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The result is delivered for the pick intent itself, so it reaches the request the screen
        // made.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Opens the title menu and picks an item by its label. */
    private static void menu(Activity screen, String item) {
        screen.findViewById(R.id.title_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Labels are compared whole. The first match is clicked and Run.settle runs, and a missing
        // label fails with AssertionError.
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (item.contentEquals(items[i])) {
                shadowOf(dialog).clickOnItem(i);
                Run.settle();
                return;
            }
        }
        throw new AssertionError(item + " not in menu");
    }

    /** Presses the button with this text in the latest dialog. */
    private static void press(String label) {
        // Searches the latest dialog of any kind, not only alert dialogs, for a shown view with
        // exactly this label.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
        Run.settle();
    }

    private static View find(View view, String label) {
        // contentEquals compares the whole label and isShown skips hidden views, so the first
        // shown exact match wins in depth-first order.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText dialogEdit() {
        // The latest alert dialog's custom view must be an EditText.
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows this text (the list laid out as on a screen), or null. */
    private static View row(ListView list, String label) {
        // Measuring and laying out at exactly 480 by 1600 pixels makes the ListView create its
        // child rows. Only rows that fit in that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contains checks for a whole text equal to the label, not a substring.
            if (Run.texts(list.getChildAt(i)).contains(label)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row that shows this text. */
    private static void tap(ListView list, String label) {
        View row = row(list, label);
        assertNotNull(label, row);
        // The adapter position is the first visible position plus the row's index among the
        // children.
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
    }

    private static View box(ListView list, String label) {
        // Throws NullPointerException when no row shows the label.
        return row(list, label).findViewById(R.id.rb_qun_checked);
    }

    /** The contacts screen's list of groups, once it shows this group. */
    private static ListView groupList(Activity contacts, String group) {
        // A one-element array lets the lambda keep the list it found.
        ListView[] found = new ListView[1];
        assertTrue(Run.until(() -> (found[0] = listWith(contacts.getWindow().getDecorView(), group)) != null, 5000));
        return found[0];
    }

    private static ListView listWith(View view, String label) {
        // row lays the list out as a side effect, so each ListView met on the walk is laid out at
        // the fixed size before it is searched.
        if (view instanceof ListView && row((ListView) view, label) != null) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listWith(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cancelledTicksAreNotRemovedLater() {
        QunMemberActivity members = members();
        ListView normals = members.findViewById(R.id.lv_qun_normal);
        menu(members, "踢出成员");
        box(normals, "王五爸爸").performClick();
        // A tick cancelled from the bottom bar must not carry into the next remove mode.
        members.findViewById(R.id.tv_cancel_qun).performClick();
        Run.settle();
        menu(members, "踢出成员");
        members.findViewById(R.id.tv_remove_qun).performClick();
        press("确认");
        // So removing then reports zero and the member stays.
        assertTrue(Run.until(() -> "已移出0名成员".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(row(normals, "王五爸爸"));
    }

    @Test
    public void modifyWithoutTheGroupsDataAsksToRefresh() {
        Run.signIn(OWNER, "123456");
        menu(detail(GROUP), "修改群资料");
        // The server stops after the menu item starts the modify screen but before that screen
        // loads, so its data request fails.
        Run.server.stop();
        QunModifyGroupActivity modify = Run.next(5000);
        assertTrue(Run.until(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        modify.findViewById(R.id.title_right).performClick();
        // Without loaded data, submit asks for a refresh.
        assertEquals("获取群数据失败，请刷新界面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedGroupChatIsShownAndItsGroupCanStillBeModified() {
        Run.signIn(OWNER, "123456");
        // The chat service is not reached: the backend group is made, its chat is not.
        ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        CreateQunActivity create = createGroup("三年级二班", "三年级二班家长群");
        // The backend group is made but its chat is not, and the failure shows a toast and leaves
        // submit clickable.
        assertTrue(Run.until(() -> "创建群失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(create.findViewById(R.id.title_right).isClickable());

        // The backend group exists as 20002 and can still be changed.
        menu(detail("20002"), "修改群资料");
        QunModifyGroupActivity modify = Run.next(5000);
        EditText name = modify.findViewById(R.id.tv_qun_name_text);
        assertTrue(Run.until(() -> "三年级二班".contentEquals(name.getText()), 5000));
        // Settling lets the chat lookup finish before the submit, as in modifyGroup.
        Run.settle();
        name.setText("三年级三班");
        modify.findViewById(R.id.title_right).performClick();
        assertTrue(Run.until(modify::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesTheLoadedQrCode() {
        Run.signIn(OWNER, "123456");
        Bundle bundle = new Bundle();
        // The QR image is served by the test server at this path.
        bundle.putString("codeImgUrl", Run.server.baseUrl() + "/iess/img/qun/20001.png");
        bundle.putString("groupName", "一年级一班家长群");
        bundle.putString("groupID", GROUP);
        IntentUtils.toQunShare(host(), bundle);
        Activity share = Run.next(5000);
        ImageView qr = share.findViewById(R.id.iv_qun_share_qr);
        // Save is only tried once the image is on screen.
        assertTrue(Run.until(() -> qr.getDrawable() != null, 5000));
        share.findViewById(R.id.title_right).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved file lies in a folder under external storage, is named after the group, and
        // must be non-empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "方方校安/一年级一班家长群.png").length() > 0);
    }
}
