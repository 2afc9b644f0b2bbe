/*
 * Walks the code login of RegisterActivity: opening it from LoginActivity, requesting a code,
 * failing with a wrong code, and succeeding with the code the in-process server issued. A second
 * test shows that a code login replaces the profile saved by an earlier password login. The code
 * is read straight from Run.server.validCode, never from a message. Requesting a code starts a
 * countdown thread that keeps running after the login, so both tests end with endCountdown, which
 * interrupts that thread until it dies while System.err is muted.
 */
package draravo.iess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.MainActivity_new;
import draravo.iess.activity.RegisterActivity;
import draravo.iess.interfaces.WebInterface;
import draravo.iess.util.IntentUtils;

/** SMS-code login, reached from the password login: the code request, a wrong code, the right one. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void codeRequestCountsDownAndTheCodeLogsIn() throws InterruptedException {
        Run.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_bd).performClick();
        // Run.next hands back the activity the click started, expected here to be
        // RegisterActivity.
        RegisterActivity page = Run.next(2000);
        ((EditText) page.findViewById(R.id.et_input_nunmber)).setText("13800000001");
        TextView getCode = page.findViewById(R.id.tv_getDf);
        getCode.performClick();
        // The first shown tick reads 重新发送（59) (resend, 59 left), and the button stays unclickable
        // while it counts.
        assertTrue(Run.until(() -> getCode.getText().toString().equals("重新发送（59)"), 5000));
        assertTrue(ShadowToast.showedToast("获取验证码成功"));
        assertFalse(getCode.isClickable());
        String code = Run.server.validCode("13800000001");

        EditText codeField = page.findViewById(R.id.et_input_df);
        // Picks a six-digit code that must differ from the issued one. If the issued code is
        // 000000 the wrong code is 111111, otherwise it is 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.vc_login_button).performClick();
        // A wrong code empties the code field and toasts 验证码错误, the message
        // BackendServer.validLogin gives with state 1. The issued code stays valid, so it is
        // reused below.
        assertTrue(Run.until(() -> codeField.getText().length() == 0, 5000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Run.started(300));

        codeField.setText(code);
        page.findViewById(R.id.vc_login_button).performClick();
        assertEquals(MainActivity_new.class.getName(), Run.started(5000).getComponent().getClassName());
        // A successful code login must also store a non-empty token in the User preferences.
        assertFalse(StartTest.prefs("User").getString("token", "").isEmpty());

        // Ends the countdown early, so the button text must return to 获取验证码 and become clickable
        // within 2000 rather than after all 60 ticks.
        endCountdown();
        assertTrue(Run.until(() -> getCode.getText().toString().equals("获取验证码"), 2000));
        assertTrue(getCode.isClickable());
    }

    @Test
    public void codeLoginSavesTheMembersProfileInPlaceOfTheLastOne() throws InterruptedException {
        // 13800000002 signs in by password first, so a profile is already saved; the code login
        // for 13800000005 must then overwrite it.
        Run.signIn("13800000002", "123456");
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_input_nunmber)).setText("13800000005");
        page.findViewById(R.id.tv_getDf).performClick();
        // The request leaves the test thread, so this waits. validCode gives null while no code is
        // stored for the phone.
        assertTrue(Run.until(() -> Run.server.validCode("13800000005") != null, 5000));
        ((EditText) page.findViewById(R.id.et_input_df)).setText(Run.server.validCode("13800000005"));
        page.findViewById(R.id.vc_login_button).performClick();
        assertEquals(MainActivity_new.class.getName(), Run.started(5000).getComponent().getClassName());
        // The page's bridge must report the new member's IESS10005, not the value saved for
        // 13800000002.
        assertEquals("IESS10005", new WebInterface(page).getIess());
        // 圈子 opens the contacts of 钱七, who calls his friend 张三 张老师; 李四's friend 王五 is not there.
        IntentUtils.toContacter(page);
        Activity contacts = Run.next(5000);
        assertTrue(Run.until(() -> Run.texts(contacts).contains("张老师"), 5000));
        assertFalse(Run.texts(contacts).contains("王五"));
        endCountdown();
    }

    /** Runs the 60 one-second ticks of the countdown thread at once (each wakes with a trace, muted). */
    private static void endCountdown() throws InterruptedException {
        // System.err is swapped for a stream that discards everything and restored in finally. The
        // interrupt traces stay out of the test output even if drain throws.
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            drain();
        } finally {
            System.setErr(err);
        }
    }

    private static void drain() throws InterruptedException {
        // The thread set is a snapshot, so a thread started later is not seen. Any thread with a
        // frame whose class name starts with RegisterActivity's name, which includes its inner and
        // anonymous classes, is interrupted about once a millisecond until it ends. The break then
        // stops scanning that thread's frames.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(RegisterActivity.class.getName())) {
                    while (t.isAlive()) {
                        t.interrupt();
                        Thread.sleep(1);
                    }
                    break;
                }
            }
        }
    }
}
