/*
 * Drives the contacts screen under Robolectric against the test backend reached through Run. Each
 * test signs a seeded member in, builds ContacterActivity and switches tabs by clicking their
 * views. It reads the lists back through the rows helpers, which turn every adapter position into
 * its list, position and shown texts. Phone-contact tests register the AddressBook provider for
 * the contacts authority, filled from a static array of name and number pairs. They grant or
 * withhold the contacts permissions before the screen is built. Loads finish asynchronously, so
 * each check on them goes through Run.until with a time limit.
 */
package draravo.iess.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.ContactSearchActivity;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.FriendDetailActivity;
import draravo.iess.activity.LoginActivity;
import draravo.iess.config.UrlConfig;

/** Contacts: the friends, groups and phone-contacts pages, local search, adding a phone contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void friendsPageListsFriendsByRemarkOrNameAndOpensDetail() {
        Run.signIn("13800000001", "123456");
        ContacterActivity a = Robolectric.buildActivity(ContacterActivity.class).setup().get();
        // The friends list fills after a server reply, so the test waits on a row that is only
        // there once it has loaded. The checks below then read a finished list and not an empty
        // adapter.
        assertTrue(Run.until(() -> row(a, "钱七") != null, 5000));
        // Each friend row reads as display name, then mobile number. Per the test name, a remark
        // stands where the name would.
        assertEquals(Arrays.asList("老李", "13800000002"), row(a, "老李"));
        assertEquals(Arrays.asList("王五", "13800000003"), row(a, "王五"));
        // Without access to the address book the screen asks for it.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // tap clicks the first row whose texts contain the label, so the label must single out the
        // intended friend.
        tap(a, "老李");
        Intent detail = Run.started(2000);
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the friend's member ID as a string extra under FriendId.
        assertEquals("10002", detail.getStringExtra("FriendId"));
    }

    @Test
    public void groupsPageListsMyGroups() {
        Run.signIn("13800000002", "123456");
        ContacterActivity a = Robolectric.buildActivity(ContacterActivity.class).setup().get();
        // Clicking the qun view switches the screen to the groups list.
        a.findViewById(R.id.qun).performClick();
        assertTrue(Run.until(() -> row(a, "一年级一班家长群") != null, 5000));
        // A group row reads as a time, the group name, then its description.
        assertEquals(Arrays.asList("10:30:00", "一年级一班家长群", "一年级一班的家长交流群"), row(a, "一年级一班家长群"));
        assertTrue(Run.texts(a).contains("我的群"));
    }

    @Test
    public void phoneContactsPageListsRegisteredNonFriendsByLocalName() {
        // The entries are a number written with spaces, a number already among this member's
        // friends, the member's own number and one the backend does not know. Per the test name,
        // only the first should give a row.
        ContacterActivity a = withAddressBook("13800000003",
                "七妹", "138 0000 0005", "张老师", "13800000001", "我自己", "13800000003", "陌生人", "13900000000");
        a.findViewById(R.id.address_list).performClick();
        assertTrue(Run.until(() -> row(a, "七妹") != null, 5000));
        // The row leads with its action label before the local name, and the spaces are gone from
        // the shown number.
        assertEquals(Arrays.asList("添加好友", "七妹", "13800000005"), row(a, "七妹"));
        // Exactly one row carries the add label, so the other three entries were dropped rather
        // than shown in some other state.
        assertEquals(1, rows(a, "添加好友").size());
        assertNull(row(a, "张老师"));
        assertNull(row(a, "我自己"));
        assertNull(row(a, "陌生人"));
    }

    @Test
    public void addFriendFromPhoneContacts() {
        ContacterActivity a = withAddressBook("13800000003", "七妹", "13800000005");
        a.findViewById(R.id.address_list).performClick();
        assertTrue(Run.until(() -> row(a, "七妹") != null, 5000));
        // rows returns {list, position, texts}, so element 0 is the ListView. Its adapter view for
        // position 0 is built afresh to reach the action label.
        ListView lv = (ListView) rows(a, "七妹").get(0)[0];
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_qun_state).performClick();
        // The add action opens an input dialog, and answer fills in the request message and
        // confirms it.
        FriendTest.answer("我是王五");
        assertTrue(Run.until(() -> row(a, "正在审核") != null, 5000));
        assertEquals("添加成功,等待对方审核!", ShadowToast.getTextOfLatestToast());
        // A fresh screen asks the server again: the request is pending there.
        ContacterActivity again = Robolectric.buildActivity(ContacterActivity.class).setup().get();
        again.findViewById(R.id.address_list).performClick();
        assertTrue(Run.until(() -> row(again, "七妹") != null, 5000));
        assertEquals(Arrays.asList("正在审核", "七妹", "13800000005"), row(again, "七妹"));
    }

    @Test
    public void localSearchFiltersTheCurrentListAndOpensTheRow() {
        Run.signIn("13800000001", "123456");
        ContacterActivity a = Robolectric.buildActivity(ContacterActivity.class).setup().get();
        assertTrue(Run.until(() -> row(a, "钱七") != null, 5000));
        // The search box opens ContactSearchActivity over the list the screen currently shows.
        a.findViewById(R.id.ev_search_contact).performClick();
        ContactSearchActivity search = Run.next(2000);
        // This prefix is part of every seeded mobile number, so before any query it counts all
        // three friend rows.
        assertEquals(3, rows(search, "1380000000").size());
        ((SearchView) search.findViewById(R.id.ev_search_friend)).setQuery("老", false);
        // A one-character query on the name narrows the list to a single row.
        assertEquals(1, rows(search, "1380000000").size());
        ((SearchView) search.findViewById(R.id.ev_search_friend)).setQuery("0003", false);
        // Digits from inside the number also match, keeping only that friend.
        assertEquals(Arrays.asList("王五", "13800000003"), row(search, "1380000000"));
        tap(search, "王五");
        assertEquals("10003", Run.started(2000).getStringExtra("FriendId"));
        // On the groups page the search gets the group list.
        a.findViewById(R.id.qun).performClick();
        a.findViewById(R.id.ev_search_contact).performClick();
        ContactSearchActivity groups = Run.next(2000);
        assertEquals(Arrays.asList("一年级一班家长群", "一年级一班的家长交流群"), row(groups, "一年级一班家长群"));
    }

    @Test
    public void failedListRequestsAreReported() {
        Run.signIn("13800000001", "123456");
        // A restarted backend no longer knows the session: the lists answer with a failure status.
        Run.backend();
        ContacterActivity a = Robolectric.buildActivity(ContacterActivity.class).setup().get();
        // On the restarted backend both list requests fail, each with its own toast.
        assertTrue(Run.until(() -> ShadowToast.showedToast("获取好友列表失败") && ShadowToast.showedToast("获取群列表失败"), 5000));
        // This prefix is part of every seeded number, so null here means no friend row was shown
        // at all.
        assertNull(row(a, "1380000000"));
        // No backend at all: the network error reaches onError.
        UrlConfig.url = "http://127.0.0.1:1/api";
        Robolectric.buildActivity(ContacterActivity.class).setup();
        assertTrue(Run.until(() -> ShadowToast.showedToast("网络连接失败"), 5000));
    }

    @Test
    public void backGoesToLoginOnlyWhenComingFromTheGuide() {
        Run.signIn("13800000001", "123456");
        ContacterActivity plain = Robolectric.buildActivity(ContacterActivity.class).setup().get();
        plain.findViewById(R.id.tv_left_back).performClick();
        // Without the guide extra, the back view just finishes the screen.
        assertTrue(plain.isFinishing());
        // This test marks the guided path with the TAG extra set to exactly this value.
        Intent fromGuide = new Intent(RuntimeEnvironment.getApplication(), ContacterActivity.class).putExtra("TAG", "isNUll");
        ContacterActivity guided = Robolectric.buildActivity(ContacterActivity.class, fromGuide).setup().get();
        // This drops intents the earlier screens already queued, so Run.started yields the one
        // started by the back tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        guided.findViewById(R.id.tv_left_back).performClick();
        assertEquals(LoginActivity.class.getName(), Run.started(2000).getComponent().getClassName());
    }

    // ---------------------------------------------------------------------------------------------

    /** Signs in, puts the entries (name, number, ...) in the address book, grants access and opens contacts. */
    private static ContacterActivity withAddressBook(String phone, String... entries) {
        // Signs in with this mobile number, so the address book is compared against that member's
        // friends.
        Run.signIn(phone, "123456");
        // The provider reads this static array when it is queried, so it must be filled before the
        // screen is built.
        AddressBook.entries = entries;
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // Access is granted before the screen is built, so the screen starts out already holding
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        return Robolectric.buildActivity(ContacterActivity.class).setup().get();
    }

    /** The address book as the fragment queries it: contacts, then each contact's phones. */
    public static class AddressBook extends ContentProvider {
        /**
         * The array must hold an even count. Pair k sits at indexes 2k and 2k+1.
         */
        static String[] entries;
        /**
         * Set when a query arrives without READ_CONTACTS. Only
         * addressBookIsReadOnlyOnceAccessIsGranted clears it before use.
         */
        static volatile boolean refused;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Readers without READ_CONTACTS are refused, as by Android's address book.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                refused = true;
                throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
            }
            // The cursor's columns are the caller's projection, and each row supplies two values.
            // So the projection must have exactly two columns, or MatrixCursor.addRow throws.
            MatrixCursor c = new MatrixCursor(projection);
            // Contact IDs come from the pair index. Pairs at i = 0, 2, 4 get IDs 1, 3, 5, so the
            // second contact has ID 3.
            for (int i = 0; i < entries.length; i += 2) {
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    c.addRow(new Object[]{i + 1, entries[i]});
                } else if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + (i + 1))) {
                    c.addRow(new Object[]{entries[i + 1], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                }
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Every row of the visible lists under the view: {list, position, texts}. */
    private static List<Object[]> rows(View v) {
        List<Object[]> rows = new ArrayList<>();
        // A hidden subtree gives no rows, so lists that are not on screen are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return rows;
        }
        // A ListView is a ViewGroup too, and testing it first reads its adapter instead of its
        // laid-out children. That covers positions never laid out and counts no row twice. A
        // ListView with no adapter falls through to the child walk.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // getView with a null convertView builds a fresh row view for every position.
                rows.add(new Object[]{lv, i, Run.texts(lv.getAdapter().getView(i, null, lv))});
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) v).getChildAt(i)));
            }
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> rows(Activity a, String text) {
        // A row matches when any of its texts contains the text as a substring, so a number prefix
        // picks every row holding it.
        return rows(a.getWindow().getDecorView()).stream()
                .filter(r -> ((List<String>) r[2]).stream().anyMatch(t -> t.contains(text)))
                .collect(Collectors.toList());
    }

    /** The texts of the first list row showing the text, or null. */
    @SuppressWarnings("unchecked")
    private static List<String> row(Activity a, String text) {
        List<Object[]> rows = rows(a, text);
        return rows.isEmpty() ? null : (List<String>) rows.get(0)[2];
    }

    private static void tap(Activity a, String text) {
        // With no match, get(0) throws IndexOutOfBoundsException and the test fails at the tap.
        Object[] r = rows(a, text).get(0);
        ListView lv = (ListView) r[0];
        int i = (Integer) r[1];
        // The adapter's own item ID is passed as the click's id argument.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
    }

    @Test
    public void addressBookIsReadOnlyOnceAccessIsGranted() {
        Run.signIn("13800000003", "123456");
        AddressBook.entries = new String[]{"七妹", "13800000005"};
        // This test does not use withAddressBook, and the flag is static, so it is cleared here by
        // hand.
        AddressBook.refused = false;
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ActivityController<ContacterActivity> screen = Robolectric.buildActivity(ContacterActivity.class).setup();
        ContacterActivity a = screen.get();
        // Settling first lets any query the screen starts without access reach the provider, so
        // the check below would catch an early read.
        Run.settle();
        assertFalse(AddressBook.refused);
        // The member allows access in the dialog, and the screen comes back.
        screen.pause();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Both requested permissions are reported granted, matching the two-element request.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        screen.resume();
        a.findViewById(R.id.address_list).performClick();
        assertTrue(Run.until(() -> row(a, "七妹") != null, 5000));
    }
}
