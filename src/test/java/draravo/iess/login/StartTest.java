package draravo.iess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import draravo.iess.Run;
import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.MainActivity_new;
import draravo.iess.activity.SplashActivity;

/** The splash: first run, auto-login with the saved token, and a failed auto-login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunLeadsToLogin() {
        Run.backend();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Run.next(10000) instanceof LoginActivity);
        assertFalse(prefs(SplashActivity.APP_TAG).getBoolean("FIRST", true));
    }

    @Test
    public void savedTokenLogsInToHome() {
        Run.signIn("13800000001", "123456");
        prefs("User").edit().remove("permission").commit();
        assertEquals(MainActivity_new.class.getName(), autoLogin());
        assertTrue(Run.until(() -> prefs("User").getString("permission", "").contains("school.manage"), 5000));
    }

    @Test
    public void failedAutoLoginLeadsToLogin() {
        // a token that the restarted server no longer knows
        Run.signIn("13800000001", "123456");
        Run.backend();
        assertEquals(LoginActivity.class.getName(), autoLogin());
        // a member who belongs to no organisation
        Run.signIn("13800000004", "123456");
        assertEquals(LoginActivity.class.getName(), autoLogin());
    }

    /** Starts the app again after its first run; returns the screen that the splash leads to. */
    static String autoLogin() {
        prefs(SplashActivity.APP_TAG).edit().putBoolean("FIRST", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Run.started(10000).getComponent().getClassName();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
