/*
 * Drives the home screen in Robolectric against the Run helper's sign-in and backend. It checks
 * that the bottom tabs and fragments follow the signed-in member's menu, and that grid and news
 * rows start the expected activities with the expected extras. It also checks that the
 * organisation chooser switches the school and big-data grids and the stored orgIds preference.
 * Most tests begin with home(), which signs in, launches MainActivity_new and waits for the
 * application tab; tabs and fragments are then addressed by one index into TABS and FRAGMENTS.
 * Asynchronous loading is awaited with Run.until polling against a timeout, and started activities
 * are read back with Run.started.
 */
package draravo.iess.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.MainActivity_new;
import draravo.iess.activity.NewsActivity;
import draravo.iess.activity.WebViewActivity;
import draravo.iess.config.UrlConfig;
import draravo.iess.fragment.ApplicationFragment;
import draravo.iess.fragment.BigdataFragment;
import draravo.iess.fragment.SchoolFragment;
import draravo.iess.http.callback.entity.MainBottom;
import draravo.iess.interfaces.WebInterface;

/** Home: bottom tabs from the member's menu, the module grids of 应用/学校/大数据, the organisation chooser, news. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * TABS and FRAGMENTS are parallel arrays: a click on TABS[i] should show the fragment in
     * container FRAGMENTS[i], so both must keep the same order and length.
     */
    static final int[] TABS = {R.id.application, R.id.school, R.id.big_data, R.id.circle, R.id.dynamic};
    /**
     * Fragments are found by these container ids through findFragmentById, not by tag.
     */
    static final int[] FRAGMENTS = {R.id.fg_main_application, R.id.fg_main_school, R.id.fg_main_bigdata,
            R.id.fg_main_circle, R.id.fg_main_dynamic};

    @Test
    public void tabsComeFromTheMenuTheFirstOpensAndTabsSwitch() {
        MainActivity_new home = home("13800000001");
        for (int tab : TABS) {
            assertEquals(View.VISIBLE, home.findViewById(tab).getVisibility());
        }
        // Index 0, the application tab, is the one shown on open.
        assertShown(home, 0);
        // The order 1, 2, 4, 0 visits school, big data and dynamic, then returns to application;
        // index 3, circle, is left out because its click starts another activity instead of
        // swapping fragments.
        for (int i : new int[]{1, 2, 4, 0}) {
            home.findViewById(TABS[i]).performClick();
            Run.settle();
            assertShown(home, i);
        }
        home.findViewById(R.id.circle).performClick();
        // The circle click starts ContacterActivity within 3 s, and the shown fragment stays at
        // index 0, where the loop left it.
        assertEquals(ContacterActivity.class.getName(), Run.started(3000).getComponent().getClassName());
        assertShown(home, 0);

        // a menu of two items sends the member back to the login screen
        Run.signIn("13800000003", "123456");
        // Launched by hand rather than through home(), because the menu for this member leads the
        // home screen itself to start LoginActivity.
        Run.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_new.class));
        assertEquals(LoginActivity.class.getName(), Run.started(5000).getComponent().getClassName());
    }

    @Test
    public void applicationGridShowsModulesOfAllOrganisationsAndOpensOne() {
        MainActivity_new home = home("13800000001");
        View app = fragment(home, 0).getView();
        // Waits up to 5000 ms, as the grid fills from an asynchronous menu answer; containsAll
        // checks presence, not order.
        assertTrue(Run.until(() -> Run.texts(app).containsAll(Arrays.asList("家长", "考勤", "成绩", "通知", "作业")), 5000));
        // The fourth cell opens a WebViewActivity whose IndexUrl is mainUrl followed by the
        // module's path.
        tap(app.findViewById(R.id.homepager_function_gridview), 3);
        assertEquals(UrlConfig.mainUrl + "/apps/zy/index.html", webPage());
    }

    @Test
    public void schoolGridFollowsTheChosenOrganisation() {
        MainActivity_new home = home("13800000001");
        home.findViewById(R.id.school).performClick();
        View school = fragment(home, 1).getView();
        assertTrue(Run.until(() -> Run.texts(school).containsAll(Arrays.asList("第一中学", "课程表", "校园安全")), 5000));
        // With more than one organisation the arrow is visible; compare the GONE check for a
        // single-organisation member below.
        assertEquals(View.VISIBLE, school.findViewById(R.id.iv_more_orgs).getVisibility());
        tap(school.findViewById(R.id.homepager_function_gridview), 1);
        assertEquals(UrlConfig.mainUrl + "/apps/aq/index.html", webPage());
        // Opening a module has stored the current organisation's id, "1" for the first, in the
        // orgIds preference.
        assertEquals("1", home.share.getString("orgIds", ""));

        choose(school, "第二小学");
        // The old module must be gone as well as the new one present, so the grid was replaced and
        // not appended to.
        assertTrue(Run.until(() -> Run.texts(school).containsAll(Arrays.asList("第二小学", "校车"))
                && !Run.texts(school).contains("课程表"), 5000));
        tap(school.findViewById(R.id.homepager_function_gridview), 0);
        assertEquals(UrlConfig.mainUrl + "/apps/xc/index.html", webPage());
        // After the switch, opening a module stores the second organisation's id.
        assertEquals("2", home.share.getString("orgIds", ""));
    }

    @Test
    public void bigdataGridFollowsTheChosenOrganisation() {
        MainActivity_new home = home("13800000001");
        home.findViewById(R.id.big_data).performClick();
        View bigdata = fragment(home, 2).getView();
        assertTrue(Run.until(() -> Run.texts(bigdata).containsAll(Arrays.asList("第一中学", "学情分析", "安全统计")), 5000));
        tap(bigdata.findViewById(R.id.homepager_function_gridview), 0);
        assertEquals(UrlConfig.mainUrl + "/apps/xq/index.html", webPage());
        assertEquals("1", home.share.getString("orgIds", ""));

        // The big-data grid has a chooser of its own; picking this organisation stores "3" once a
        // module is opened.
        choose(bigdata, "区教育局");
        assertTrue(Run.until(() -> Run.texts(bigdata).containsAll(Arrays.asList("区教育局", "区域统计"))
                && !Run.texts(bigdata).contains("学情分析"), 5000));
        tap(bigdata.findViewById(R.id.homepager_function_gridview), 0);
        assertEquals(UrlConfig.mainUrl + "/apps/qy/index.html", webPage());
        assertEquals("3", home.share.getString("orgIds", ""));
    }

    @Test
    public void organisationChooserNeedsTwoOrganisations() {
        // 李四 belongs to one organisation: no arrow, and a title tap opens no chooser
        MainActivity_new home = home("13800000002");
        home.findViewById(R.id.school).performClick();
        View school = fragment(home, 1).getView();
        assertTrue(Run.until(() -> Run.texts(school).containsAll(Arrays.asList("第一中学", "课程表")), 5000));
        // With one organisation the arrow is GONE.
        assertEquals(View.GONE, school.findViewById(R.id.iv_more_orgs).getVisibility());
        school.findViewById(R.id.tv_title_center).performClick();
        // Nothing in this test has shown a dialog, so the latest dialog is null; this relies on
        // Robolectric clearing that record between tests.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newsRowsOpenTheDecodedArticle() {
        MainActivity_new home = home("13800000001");
        List<String> titles = Arrays.asList("暑期防溺水安全提醒", "校园消防演练顺利举行", "交通安全进校园");
        // The news list of the application fragment has loaded all three titles.
        assertTrue(Run.until(() -> Run.texts(fragment(home, 0).getView()).containsAll(titles), 5000));
        String[] html = {"<p>暑假将至，请家长做好孩子的防溺水教育(不私自下水游泳)。</p>",
                "<p>全校师生参加了本学期的消防疏散演练，用时3分钟。</p>",
                "<p>交警走进校园讲解'一盔一带'等交通安全知识。</p>"};
        // each of the three home fragments opens its row
        for (int i = 0; i < 3; i++) {
            // Fragment i taps row i, so the lists of all three fragments are exercised and each on
            // a different row.
            tap(fragment(home, i).getView().findViewById(R.id.homepager_nf_listview), i);
            Intent news = Run.started(3000);
            assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
            assertEquals(titles.get(i), news.getStringExtra("Title"));
            // The IndexUrl extra carries the article's HTML body, not an address.
            assertEquals(html[i], news.getStringExtra("IndexUrl"));
            if (i == 0) {
                // Only the first article is opened, to check that NewsActivity hands that HTML to
                // its WebView through loadDataWithBaseURL.
                NewsActivity page = (NewsActivity) Run.launch(news);
                assertTrue(Run.texts(page).containsAll(Arrays.asList("安 全 新 闻", titles.get(0))));
                assertEquals(html[0], shadowOf(page.<WebView>findViewById(R.id.mv_wevview))
                        .getLastLoadDataWithBaseURL().data);
            }
        }
    }

    @Test
    public void tabsAndModulesShowTheirIcons() {
        MainActivity_new home = home("13800000002");
        // The tab bar is taken as the parent of the first tab.
        ViewGroup tabs = (ViewGroup) home.findViewById(TABS[0]).getParent();
        ViewGroup grid = (ViewGroup) fragment(home, 0).getView().findViewById(R.id.homepager_function_gridview);
        // Uses equals, not containsAll, so this member's grid must hold exactly these three
        // modules in this order; both the tab icons and the cell icons must also be loaded.
        assertTrue(Run.until(() -> Run.texts(grid).equals(Arrays.asList("考勤", "成绩", "通知"))
                && iconsShown(tabs) && iconsShown(grid), 5000));
    }

    @Test
    public void menuAnswersThatAreEmptyOrComeAfterTheHomeStoppedAreTakenIn() {
        Run.signIn("13800000001", "123456");
        // The activity is paused and stopped right after resume, before its menu answer can
        // arrive; the wait then shows that the late answer is still applied.
        ActivityController<MainActivity_new> left = Robolectric.buildActivity(MainActivity_new.class).create().start().resume();
        left.pause().stop();
        assertTrue(Run.until(() -> left.get().findViewById(R.id.application).getVisibility() == View.VISIBLE, 5000));

        // a member whose menu is empty
        Run.signIn("13800000006", "123456");
        // The member signed in here has an empty menu.
        MainActivity_new home = (MainActivity_new) Run.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_new.class));
        Run.settle();
        // With an empty menu the application tab stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.application).getVisibility());
    }

    /** Every child (a tab, a grid cell) shows an image in its ImageView, the first view in it. */
    static boolean iconsShown(ViewGroup group) {
        // Each child is cast to ViewGroup and its first child to ImageView, so a different layout
        // throws ClassCastException instead of returning false.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((ImageView) ((ViewGroup) group.getChildAt(i)).getChildAt(0)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** Signs this member in and opens the home screen, its grids loaded. */
    static MainActivity_new home(String phone) {
        // signIn returns the intent the login step would start; checking it targets
        // MainActivity_new fails early for a member routed elsewhere.
        Intent main = Run.signIn(phone, "123456");
        assertEquals(MainActivity_new.class.getName(), main.getComponent().getClassName());
        MainActivity_new home = (MainActivity_new) Run.launch(main);
        // A visible application tab is the sign that the menu answer has been applied.
        assertTrue(Run.until(() -> home.findViewById(R.id.application).getVisibility() == View.VISIBLE, 5000));
        return home;
    }

    static Fragment fragment(MainActivity_new home, int i) {
        return home.getSupportFragmentManager().findFragmentById(FRAGMENTS[i]);
    }

    /** Only the i-th tab's fragment is shown, and its tab is highlighted. */
    static void assertShown(MainActivity_new home, int shown) {
        for (int i = 0; i < FRAGMENTS.length; i++) {
            // Both the fragment's hidden flag and its root view's visibility must agree with
            // whether it is the shown one.
            assertEquals("fragment " + i, i == shown, !fragment(home, i).isHidden());
            assertEquals("fragment " + i, i == shown, fragment(home, i).getView().getVisibility() == View.VISIBLE);
        }
        // Child 1 of the tab view is taken as its label.
        TextView text = (TextView) ((ViewGroup) home.findViewById(TABS[shown])).getChildAt(1);
        // The selected tab's label must use this opaque ARGB colour.
        assertEquals(0xff00cccc, text.getCurrentTextColor());
    }

    static void tap(View list, int position) {
        AdapterView<?> view = (AdapterView<?>) list;
        // The row view is built fresh from the adapter instead of taken from the list, so the
        // click works even if the list has no laid-out children; the position doubles as the item
        // id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** The web page the app opened last. */
    static String webPage() {
        // Waits up to 3 s for the next started activity, which must be a WebViewActivity.
        Intent web = Run.started(3000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("IndexUrl");
    }

    /** Taps the title and picks this organisation in the chooser. */
    static void choose(View fragment, String org) {
        fragment.findViewById(R.id.tv_title_center).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title tap must have opened an AlertDialog that is showing.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        AdapterView<?> items = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by the toString of the adapter's item, so the organisation name
            // must equal it exactly.
            if (org.equals(items.getAdapter().getItem(i).toString())) {
                tap(items, i);
                return;
            }
        }
        // Reached only when no item matches the name.
        throw new AssertionError("no " + org + " in the chooser");
    }

    @Test
    public void homeBannerMovesOnAtEveryTick() {
        MainActivity_new home = home("13800000001");
        ViewPager pager = (ViewPager) fragment(home, 0).getView().findViewById(R.id.view_pager);
        int start = pager.getCurrentItem();
        // the timer ticks every 3 s
        assertTrue(Run.until(() -> pager.getCurrentItem() == start + 2, 7000));
    }

    @Test
    public void bannersKeepThreeItemsWhenTheirViewIsMadeAgain() {
        MainActivity_new home = home("13800000001");
        for (Fragment f : new Fragment[]{new ApplicationFragment(), new SchoolFragment(), new BigdataFragment()}) {
            // commitNow runs each transaction at once, so the add, detach and attach finish in
            // order before the check.
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            home.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            // Detaching and then attaching destroys the fragment's view and creates it again.
            home.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            // After the view is created again, mainlayout must still hold three children, not
            // more.
            assertEquals(3, ((ViewGroup) f.getView().findViewById(R.id.mainlayout)).getChildCount());
        }
    }

    @Test
    public void organisationAnswersArrivingAfterTheHomeScreenIsLeftAreDropped() {
        // setup() takes the activity through create, start and resume with the intent returned by
        // signIn.
        ActivityController<MainActivity_new> screen = Robolectric.buildActivity(MainActivity_new.class,
                Run.signIn("13800000001", "123456")).setup();
        MainActivity_new home = screen.get();
        // Two modules in the big-data grid mark the organisations as loaded.
        assertTrue(Run.until(() -> grid(fragment(home, 2).getView()).getCount() == 2, 5000));
        ((SchoolFragment) fragment(home, 1)).showSchool(new Gson().fromJson("{code:'sch'}", MainBottom.BodyBean.class));
        ((BigdataFragment) fragment(home, 2)).showBigDataInfo(new Gson().fromJson("{code:'bigdata'}", MainBottom.BodyBean.class));
        // Organisation answers were fed in by hand just before; the screen is then destroyed with
        // them pending.
        screen.pause().stop().destroy();
        // There is no assertion: the test passes if the work still pending after destroy runs
        // without throwing.
        Run.settle();
    }

    @Test
    public void schoolAndBigdataFollowOrganisationsTheMemberLeaves() {
        ActivityController<MainActivity_new> screen = Robolectric.buildActivity(MainActivity_new.class,
                Run.signIn("13800000001", "123456")).setup();
        MainActivity_new home = screen.get();
        home.findViewById(R.id.school).performClick();
        View school = fragment(home, 1).getView();
        View bigdata = fragment(home, 2).getView();
        assertTrue(Run.until(() -> Run.texts(school).containsAll(Arrays.asList("第一中学", "课程表")), 5000));
        choose(school, "第二小学");
        assertTrue(Run.until(() -> Run.texts(school).contains("校车"), 5000));

        // he leaves 第二小学 on its page, which asks the home screen to reload
        Run.server.leaveOrg("10001", "2");
        // The static tag is set before the pause and resume, so that the resume which follows sees
        // it.
        WebInterface.updateTag = "1";
        screen.pause().resume();
        TextView title = (TextView) school.findViewById(R.id.tv_title_center);
        // The title falls back to the remaining organisation, and its grid holds that
        // organisation's two modules.
        assertTrue(Run.until(() -> "第一中学".equals(title.getText().toString()) && grid(school).getCount() == 2, 5000));
        tap(grid(school), 0);
        // The first cell now opens the remaining organisation's first module.
        assertEquals(UrlConfig.mainUrl + "/apps/kcb/index.html", webPage());

        // with no organisation left, no grid keeps modules to open
        Run.server.leaveOrg("10001", "1");
        // This removes the last organisation the member still belongs to.
        Run.server.leaveOrg("10001", "3");
        WebInterface.updateTag = "1";
        screen.pause().resume();
        // With no organisation left, both the school grid and the big-data grid end up empty.
        assertTrue(Run.until(() -> grid(school).getCount() == 0 && grid(bigdata).getCount() == 0, 5000));
        // Leaves the screen paused at the end.
        screen.pause();
    }

    static AdapterView<?> grid(View fragment) {
        return (AdapterView<?>) fragment.findViewById(R.id.homepager_function_gridview);
    }
}
