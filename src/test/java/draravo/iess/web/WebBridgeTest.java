/*
 * Opens the guide and web-module screens from the Intents that Run.signIn returns. It takes the
 * WebInterface each WebView registers under the name m through Robolectric's WebView shadow and
 * calls its methods as page script would. The tests check what those calls read and write in
 * shared preferences and in the static fields WebInterface.updateTag and myWebView, which screen
 * they start, whether the page finishes, and which key presses load javascript:androidBack().
 * Static fields carry over between calls, so updateTag is reset to "0" before each check that a
 * call changes it.
 */
package draravo.iess.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.MainActivity_new;
import draravo.iess.config.UrlConfig;
import draravo.iess.interfaces.WebInterface;

/** The JavaScript bridge "m" as the guide page and a web module page call it. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void guidePage() {
        Intent guide = Run.signIn("13800000004", "123456");
        Activity page = Run.launch(guide);
        WebView view = page.findViewById(R.id.mv_guide);
        // getLastLoadedUrl records the last loadUrl call on the view, so the guide must have
        // loaded UrlConfig.guide().
        assertEquals(UrlConfig.guide(), shadowOf(view).getLastLoadedUrl());
        WebInterface m = (WebInterface) shadowOf(view).getJavascriptInterface("m");
        // The "?" default makes this fail if no token was saved in User, and the next line rules
        // out an empty token.
        assertEquals(prefs("User").getString("token", "?"), m.getToken());
        assertTrue(m.getToken().length() > 0);
        m.setToken("page-token");
        // setToken writes to the WebInterface.APP_TAG preferences under TOKEN, not to User.
        assertEquals("page-token", prefs(WebInterface.APP_TAG).getString("TOKEN", ""));

        m.skipGuide();
        Intent next = Run.started(1000);
        assertEquals(ContacterActivity.class.getName(), next.getComponent().getClassName());
        // The contacts screen must get TAG exactly "isNUll", spelling included.
        assertEquals("isNUll", next.getStringExtra("TAG"));
        assertTrue(page.isFinishing());

        // A second guide activity is launched because the first one has finished.
        Activity again = Run.launch(guide);
        // Reset to "0" so the later assertion proves that backToLogin set it to "1".
        WebInterface.updateTag = "0";
        ((WebInterface) shadowOf((WebView) again.findViewById(R.id.mv_guide)).getJavascriptInterface("m")).backToLogin();
        next = Run.started(1000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested by masking, so other flags on the intent do not matter.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(again.isFinishing());
        assertEquals("1", WebInterface.updateTag);
    }

    @Test
    public void webModulePage() {
        Intent centre = Run.signIn("13800000003", "123456");
        Activity page = Run.launch(centre);
        WebView view = page.findViewById(R.id.mv_wevview);
        assertEquals(UrlConfig.selfcenter(), shadowOf(view).getLastLoadedUrl());
        // assertSame requires the static field to hold this very view.
        assertSame(view, WebInterface.myWebView);
        WebInterface m = (WebInterface) shadowOf(view).getJavascriptInterface("m");
        assertEquals("IESS10003", m.getIess());
        // Permissions arrive asynchronously, hence the wait for app.view.
        assertTrue(Run.until(() -> m.getAllPermission().contains("app.view"), 5000));
        // The test expects getOrgID to reflect an orgIds value written after the page opened.
        prefs("User").edit().putString("orgIds", "1").commit();
        assertEquals("1", m.getOrgID());

        m.setAlias("10003");
        // clearAlias leaves the string "none" in the jpush preferences rather than removing the
        // alias.
        assertEquals("10003", prefs("jpush").getString("alias", ""));
        m.clearAlias();
        assertEquals("none", prefs("jpush").getString("alias", ""));
        WebInterface.updateTag = "0";
        m.setRefreshFlag("1");
        assertEquals("1", WebInterface.updateTag);

        // backToUpdateHome must both start MainActivity_new and finish the page.
        m.backToUpdateHome();
        assertEquals(MainActivity_new.class.getName(), Run.started(1000).getComponent().getClassName());
        assertTrue(page.isFinishing());

        Activity again = Run.launch(centre);
        ((WebInterface) shadowOf((WebView) again.findViewById(R.id.mv_wevview)).getJavascriptInterface("m")).closeWebView();
        assertTrue(again.isFinishing());
        // closeWebView only finishes the page; no screen may be started within 300.
        assertNull(Run.started(300));
    }

    @Test
    public void onlyBackGoesToThePagesBackScript() {
        Activity guide = Run.launch(Run.signIn("13800000004", "123456"));
        Activity centre = Run.launch(Run.signIn("13800000003", "123456"));
        for (Activity page : new Activity[]{guide, centre}) {
            WebView view = page.findViewById(page == guide ? R.id.mv_guide : R.id.mv_wevview);
            // Even with history reported, the back key must load the page's script.
            shadowOf(view).setCanGoBack(true);
            String shown = shadowOf(view).getLastLoadedUrl();
            // Volume up is left unhandled (false) and must not change the loaded URL.
            assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            assertEquals(shown, shadowOf(view).getLastLoadedUrl());
            assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals("javascript:androidBack()", shadowOf(view).getLastLoadedUrl());
        }
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void pageFetchesWithTheTokenFromTheAppsOwnHostOnly() throws Exception {
        Activity page = Run.launch(Run.signIn("13800000003", "123456"));
        WebInterface m = (WebInterface) shadowOf((WebView) page.findViewById(R.id.mv_wevview)).getJavascriptInterface("m");
        // Copies the User token into the APP_TAG TOKEN entry that setToken writes. The URL fetch
        // below then toasts its answer, which must list app.view.
        m.setToken(m.getToken());
        m.getToken(UrlConfig.getAllPermission());
        // The toast text doubles as the failure message, so a failing run shows what was toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("app.view"));

        // A page naming an address on another host gets no token sent there.
        List<String> asked = new ArrayList<>();
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            asked.add(ex.getRequestURI().toString());
            // A length of -1 sends the status with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        other.start();
        try {
            m.getToken("http://localhost:" + other.getAddress().getPort() + "/news");
        } finally {
            // The server is stopped in finally even if the call throws. Afterwards asked must be
            // empty, meaning no request reached it at all.
            other.stop(0);
        }
        assertTrue(asked.toString(), asked.isEmpty());
    }
}
