/*
 * Drives the friend screens under Robolectric against the test backend held by Run. It covers
 * search by mobile from the contacts menu, the editable profile FriendDetailActivity and the
 * profile FriendDetailActivity1. Each test signs in a seeded member and opens a profile through
 * detail or Run.launch, with the friend's ID in the FriendId extra. It then acts through views and
 * dialogs: answer fills and confirms input dialogs (ContactsTest calls it too), and click finds
 * dialog buttons by their text. Server-side state is checked by opening a fresh screen and reading
 * what it loads.
 */
package draravo.iess.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.FriendDetailActivity;
import draravo.iess.activity.FriendDetailActivity1;
import draravo.iess.activity.SearchFriendActivity;

/** Adding a friend by mobile search and from the profile, the friend's remark and deletion, the read-only profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    @Test
    public void searchByMobileOpensTheProfile() {
        Run.signIn("13800000003", "123456");
        ContacterActivity contacts = Robolectric.buildActivity(ContacterActivity.class).setup().get();
        // This drops intents the contacts screen has already started, so Run.next returns the
        // search screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        contacts.findViewById(R.id.title_right).performClick();
        // Item 0 of the title menu dialog opens the mobile search.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SearchFriendActivity search = Run.next(2000);
        ((SearchView) search.findViewById(R.id.ev_search_friend)).setQuery("0000005", false);
        ListView lv = search.findViewById(R.id.lv_friend_list);
        assertTrue(Run.until(() -> lv.getAdapter().getCount() == 1, 5000));
        View row = lv.getAdapter().getView(0, null, lv);
        // A result row shows the member ID, then the mobile number.
        assertEquals(Arrays.asList("10005", "13800000005"), Run.texts(row));
        // The only row has position 0 and is passed id 0.
        lv.performItemClick(row, 0, 0);
        Activity detail = Run.next(2000);
        assertTrue(Run.until(() -> Run.texts(detail).containsAll(Arrays.asList("钱七", "电话号码:13800000005", "10005")), 5000));
    }

    @Test
    public void addFriendFromProfileWaitsForConsent() {
        Run.signIn("13800000003", "123456");
        FriendDetailActivity a = detail("10005");
        Button action = a.findViewById(R.id.bt_add_delete_friend);
        // The click must wait until the button's tag reads NONE_TAG, so the add path runs and not
        // some other use of the same button.
        assertTrue(Run.until(() -> FriendDetailActivity.NONE_TAG.equals(action.getTag()), 5000));
        action.performClick();
        answer("我是王五");
        assertTrue(Run.until(() -> action.getText().toString().equals("等待同意"), 5000));
        // After the request the button stops taking clicks, so no second request can be sent from
        // this screen.
        assertFalse(action.isClickable());
        // The server keeps the request: the profile opened again still waits.
        Button again = detail("10005").findViewById(R.id.bt_add_delete_friend);
        assertTrue(Run.until(() -> again.getText().toString().equals("等待同意"), 5000));
    }

    @Test
    public void remarkReplacesTheFriendsName() {
        Run.signIn("13800000001", "123456");
        FriendDetailActivity a = detail("10003");
        // The name row shows the display name followed by the edit prompt, and a remark takes the
        // name's place in that same text.
        assertTrue(Run.until(() -> Run.texts(a).contains("王五 [点击修改备注名]"), 5000));
        a.findViewById(R.id.rv_friend_detail).performClick();
        answer("小王");
        assertTrue(Run.until(() -> Run.texts(a).contains("小王 [点击修改备注名]"), 5000));
        // A fresh screen reloads from the server, so this checks that the remark was stored, not
        // only shown.
        FriendDetailActivity again = detail("10003");
        assertTrue(Run.until(() -> Run.texts(again).contains("小王 [点击修改备注名]"), 5000));
    }

    @Test
    public void deleteFriendReturnsToContactsWithoutHim() {
        Run.signIn("13800000001", "123456");
        FriendDetailActivity a = detail("10002");
        // The title action is clicked only once it has become visible.
        assertTrue(Run.until(() -> a.findViewById(R.id.title_right).getVisibility() == View.VISIBLE, 5000));
        a.findViewById(R.id.title_right).performClick();
        // The latest dialog is searched for a shown button whose text equals the confirm label
        // exactly.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent next = Run.started(5000);
        assertEquals(ContacterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // Run.launch builds the contacts screen from the started intent, so its list loads after
        // the deletion.
        Activity contacts = Run.launch(next);
        assertTrue(Run.until(() -> Run.texts(contacts).contains("王五"), 5000));
        assertFalse(Run.texts(contacts).contains("老李"));
    }

    @Test
    public void readOnlyProfileShowsRemarkOrName() {
        Run.signIn("13800000001", "123456");
        Activity friend = Run.launch(new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity1.class).putExtra("FriendId", "10002"));
        // A friend's read-only profile shows the remark in place of the name, along with the phone
        // line and the member ID.
        assertTrue(Run.until(() -> Run.texts(friend).containsAll(Arrays.asList("老李", "电话号码:13800000002", "10002")), 5000));
        Activity stranger = Run.launch(new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity1.class).putExtra("FriendId", "10004"));
        // A member who is not a friend shows the plain name, with the same phone and ID lines.
        assertTrue(Run.until(() -> Run.texts(stranger).containsAll(Arrays.asList("赵六", "电话号码:13800000004", "10004")), 5000));
    }

    @Test
    public void ownProfileHasNoActionAndUnknownMemberFails() {
        Run.signIn("13800000001", "123456");
        FriendDetailActivity own = detail("10001");
        assertTrue(Run.until(() -> Run.texts(own).contains("电话号码:13800000001"), 5000));
        // On the member's own profile, both the add/delete button and the title action are hidden.
        assertEquals(View.GONE, own.findViewById(R.id.bt_add_delete_friend).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.title_right).getVisibility());
        // An ID the backend does not know ends in the failure toast rather than a filled profile.
        detail("99999");
        assertTrue(Run.until(() -> "获取对象信息失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    // ---------------------------------------------------------------------------------------------

    private static FriendDetailActivity detail(String friendId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("FriendId", friendId);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    /** Clicks the visible view under root that shows the text. */
    private static boolean click(View v, String text) {
        // Only exact text equality counts, and only on a shown view, so hidden views with the same
        // text are passed over. A Button is a TextView and matches here.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text) && v.isShown()) {
            // performClick returns false when no click listener ran, and then the search goes on
            // to later views.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first: the first child subtree that reports a click ends the search.
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void readOnlyProfileEditsAFriendsRemark() {
        Run.signIn("13800000001", "123456");
        Activity friend = Run.launch(new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity1.class).putExtra("FriendId", "10002"));
        assertTrue(Run.until(() -> Run.texts(friend).contains("老李"), 5000));
        // The read-only profile still lets a friend's remark be edited through the name row.
        friend.findViewById(R.id.rv_friend_detail).performClick();
        answer("老李头");
        assertTrue(Run.until(() -> Run.texts(friend).contains("老李头"), 5000));
    }

    @Test
    public void nameRowTakesNoTapUntilTheProfileLoads() {
        Run.signIn("13800000001", "123456");
        // With the server stopped the profile never loads, and that is the state the tap is tried
        // in.
        Run.server.stop();
        View row = detail("10003").findViewById(R.id.rv_friend_detail);
        assertTrue(Run.until(() -> "无网络连接".equals(ShadowToast.getTextOfLatestToast()), 5000));
        long t = SystemClock.uptimeMillis();
        // A raw down and up, 50 ms apart at point (1,1), so the row's own touch handling decides,
        // as with a finger, rather than a direct call to its click listener.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Run.settle();
        // The tap opened no input dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Types this text into the open input dialog and confirms it. */
    static void answer(String text) {
        // Package-visible so ContactsTest can answer the add-friend dialog the same way. The
        // latest alert dialog's custom view must be an EditText, or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The positive button sends the typed text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
