package draravo.iess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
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

/** The splash: first run, auto-login with the saved credentials, and a failed auto-login. */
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
    public void savedCredentialsLogInToHome() {
        Run.signIn("13800000001", "123456");
        prefs(SplashActivity.APP_TAG).edit().putBoolean("FIRST", false).commit();
        prefs("User").edit().remove("token").remove("permission").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity_new.class.getName(), Run.started(10000).getComponent().getClassName());
        assertTrue(Run.until(() -> prefs("User").getString("permission", "").contains("school.manage"), 5000));
        assertFalse(prefs("User").getString("token", "").isEmpty());
    }

    @Test
    public void failedAutoLoginLeadsToLogin() {
        // a changed password, and a member who no longer belongs to any organisation
        String[][] saved = {{"13800000001", "654321"}, {"13800000004", "123456"}};
        for (String[] member : saved) {
            Run.signIn(member[0], "123456");
            prefs(SplashActivity.APP_TAG).edit().putBoolean("FIRST", false).commit();
            prefs("User").edit().putString("password", member[1]).commit();
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = Run.started(10000);
            assertEquals(member[0], LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
