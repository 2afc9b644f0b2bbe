/*
 * Drives LoginActivity under Robolectric, either through Run.signIn or by typing into its fields
 * and clicking. It checks which screen the login starts, what it saves in the "User" preferences,
 * and the toasts and warnings it shows on bad input. fill builds a fresh activity on every call
 * and text reads any TextView back. The tests that click the button themselves call Run.backend
 * first, and they read saved preferences through StartTest.prefs.
 */
package draravo.iess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.GuideActivity;
import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.MainActivity_new;
import draravo.iess.activity.WebViewActivity;
import draravo.iess.config.UrlConfig;

/** Password login and the screen it leads to by organisation and bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void memberWithoutOrganisationIsLedToTheGuide() {
        // Only the target class of the Intent that Run.signIn returns is compared, so any extras
        // on the guide intent are not checked here.
        assertEquals(GuideActivity.class.getName(), Run.signIn("13800000004", "123456").getComponent().getClassName());
    }

    @Test
    public void twoMenuItemsLeadToThePersonalCentre() {
        Intent next = Run.signIn("13800000003", "123456");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The personal centre is a plain WebViewActivity, so the IndexUrl extra is what makes it
        // the centre; both must match.
        assertEquals(UrlConfig.selfcenter(), next.getStringExtra("IndexUrl"));
    }

    @Test
    public void fullMenuOpensHomeAndSavesTheMember() {
        assertEquals(MainActivity_new.class.getName(), Run.signIn("13800000001", "123456").getComponent().getClassName());
        SharedPreferences user = StartTest.prefs("User");
        assertEquals("13800000001", user.getString("username", ""));
        // The password must be stored as an empty string rather than the typed 123456. The
        // getString default is also "", so an absent key passes too.
        assertEquals("", user.getString("password", ""));
        assertEquals("IESS10001", user.getString("iess", ""));
        assertTrue(user.getString("memberInfo", "").contains("10001"));
        // The permission list is polled with Run.until because it may be written after signIn has
        // already returned the home intent.
        assertTrue(Run.until(() -> user.getString("permission", "").contains("school.manage"), 5000));
    }

    @Test
    public void invalidPhoneIsClearedAndNotSent() {
        Run.backend();
        LoginActivity login = fill("1380000000", "123456");
        // "1380000000" has only ten digits, so the phone check empties the phone field and toasts
        // 手机号码不合法 (invalid phone number).
        assertEquals("", text(login, R.id.et_input_nunmber));
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        // A null from Run.started within 1000 shows that the rejected click started no activity.
        assertNull(Run.started(1000));
    }

    @Test
    public void wrongPasswordShowsItsWarning() {
        Run.backend();
        LoginActivity login = fill("13800000001", "654321");
        // The warning is set only after the backend answers, hence the wait. The toast then
        // carries the server's own message 密码错误, which BackendServer.login sets for a wrong
        // password.
        assertTrue(Run.until(() -> text(login, R.id.tv_warn_error).equals("密码错误，请重新输入，或使用验证码登录"), 5000));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Run.started(500));
        // A failed attempt must not leave the typed password in the saved profile.
        assertEquals("", StartTest.prefs("User").getString("password", ""));
    }

    @Test
    public void showingAndHidingThePasswordKeepsItsTextKeyboard() {
        Run.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_input_pw);
        // Two clicks show the password and then hide it again. After each click the field must
        // keep the same text-class password input type, so the toggle may not switch the keyboard
        // to another class.
        for (int i = 0; i < 2; i++) {
            login.findViewById(R.id.tv_watch_pw).performClick();
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        }
    }

    /** The login screen with this phone and password entered and the login button pressed. */
    static LoginActivity fill(String phone, String password) {
        // setup() runs the create, start and resume steps, so the fields exist before text is set.
        // The click returns at once, while the network answer comes later and callers wait for it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_input_nunmber)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_pw)).setText(password);
        login.findViewById(R.id.pw_login_button).performClick();
        return login;
    }

    /**
     * The cast also covers EditText fields, since EditText extends TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
