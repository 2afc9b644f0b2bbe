/*
 * Checks the phone, password and code rules of DefingUtil directly. It then checks how
 * LoginActivity and RegisterActivity react when UrlConfig.url points at a closed port, a path with
 * no handler, a page that is not JSON, or a server that answers with failure statuses. serve
 * starts a local HttpServer whose single handler answers every path from a function and points
 * UrlConfig.url at it. The server is kept in fake so that stopFake shuts it after each test.
 */
package draravo.iess.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import draravo.iess.R;
import draravo.iess.Run;
import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.RegisterActivity;
import draravo.iess.activity.SplashActivity;
import draravo.iess.config.UrlConfig;
import draravo.iess.util.DefingUtil;

/** The input rules, and how failures of the network and of the backend reach the login screens. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Set only by serve; it stays null in tests that never call it, which stopFake checks.
     */
    private HttpServer fake;

    @After
    public void stopFake() {
        if (fake != null) {
            // stop(0) does not wait for exchanges in progress, so the port is released before the
            // next test.
            fake.stop(0);
        }
    }

    @Test
    public void phoneAndPasswordRules() {
        Context c = RuntimeEnvironment.getApplication();
        // Eleven digits starting with 138 pass, and one digit short gives the 手机号码不合法 toast.
        // Eleven characters that are not a mobile number give the other toast: numbers starting
        // with 12 or 2, or ones containing a comma or a letter.
        assertTrue(DefingUtil.isPhoneNumber("13800000001", c));
        assertFalse(DefingUtil.isPhoneNumber("1380000000", c));
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        for (String notMobile : new String[]{"12800000001", "1,800000001", "1380000000a", "23800000001"}) {
            assertFalse(notMobile, DefingUtil.isPhoneNumber(notMobile, c));
            assertEquals("输入的不是手机号码", ShadowToast.getTextOfLatestToast());
        }
        // An empty password fails with its own toast, yet the single character "1" passes, so any
        // non-empty password is accepted.
        assertFalse(DefingUtil.checkPassword("", c));
        assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
        assertTrue(DefingUtil.checkPassword("1", c));
        // Five digits fail as a wrong code (验证码错误) while six digits pass.
        assertFalse(DefingUtil.matchDefining("12345", c));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(DefingUtil.matchDefining("123456", c));
    }

    @Test
    public void unreachableBrokenOrNonJsonAnswersReachOnError() throws IOException {
        Run.backend();
        LoginActivity login = login("13800000001", "123456");
        TextView warn = login.findViewById(R.id.tv_warn_error);
        // Binding port 0 and closing the socket at once yields a port that is very likely unused,
        // so connecting to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // There are three failing bases. The first refuses the connection. The second is the real
        // test server under /none, where requests such as /none/crm/login do not start with /api/,
        // so BackendServer.handle answers 404. The third answers 200 with HTML. Each must end in
        // the same 网络连接失败 warning.
        String[] bases = {"http://127.0.0.1:" + closed.getLocalPort() + "/api", Run.server.baseUrl() + "/none",
                serve(path -> "<html>系统维护中</html>")};
        for (String base : bases) {
            UrlConfig.url = base;
            // The warning is cleared before each click so the wait can succeed only on text set by
            // this attempt.
            warn.setText("");
            login.findViewById(R.id.pw_login_button).performClick();
            assertTrue(base, Run.until(() -> warn.getText().toString().equals("网络连接失败"), 10000));
        }
        assertNull(Run.started(300));

        // Earlier toasts are cleared so the wait below sees only the code login's toast.
        // UrlConfig.url still names the HTML server from the last loop, so the code login also
        // gets a non-JSON answer.
        ShadowToast.reset();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_input_nunmber)).setText("13800000001");
        ((EditText) register.findViewById(R.id.et_input_df)).setText("123456");
        register.findViewById(R.id.vc_login_button).performClick();
        assertTrue(Run.until(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(Run.started(300));
    }

    @Test
    public void failureStatusesStopTheLogin() {
        // A one-element array lets the lambda handed to serve see later changes to the login
        // answer. Every other path gets a 401 failure.
        String[] loginAnswer = {failure("500")};
        serve(path -> path.endsWith("/crm/login") ? loginAnswer[0] : failure("401"));
        LoginActivity login = login("13800000001", "123456");
        login.findViewById(R.id.pw_login_button).performClick();
        // A 500 header on crm/login must give the warning 登陆失败.
        assertTrue(Run.until(() -> ((TextView) login.findViewById(R.id.tv_warn_error)).getText().toString().equals("登陆失败"), 5000));

        // A successful login answer now passes the login, but the next request to any other path
        // gets 401. The login therefore stops at the organisation lookup with the 获取机构失败 toast and
        // starts no screen.
        loginAnswer[0] = "{\"header\":{\"status\":\"200\",\"message\":\"登录成功\"},\"body\":{\"success\":true,"
                + "\"token\":\"t1\",\"iess\":\"IESS10001\",\"memberInfo\":{\"memberID\":\"10001\",\"mobile\":\"13800000001\"}}}";
        login.findViewById(R.id.pw_login_button).performClick();
        assertTrue(Run.until(() -> ShadowToast.showedToast("获取机构失败"), 5000));
        assertNull(Run.started(500));

        // With crm/login failing again and FIRST set to false, the splash tries an auto-login, and
        // its failure must lead to LoginActivity.
        loginAnswer[0] = failure("500");
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.APP_TAG, Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), Run.started(10000).getComponent().getClassName());
    }

    private static LoginActivity login(String phone, String password) {
        // Unlike LoginTest.fill this does not click, so each test clicks after pointing
        // UrlConfig.url at the server it wants.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_input_nunmber)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_pw)).setText(password);
        return login;
    }

    private static String failure(String status) {
        // Mirrors the shape BackendServer gives a Fail: status and message in the header and a
        // null body.
        return "{\"header\":{\"status\":\"" + status + "\",\"message\":\"失败\"},\"body\":null}";
    }

    /** Points the app at a server that gives each path the answer chosen for it; returns its API base. */
    private String serve(Function<String, String> answers) {
        try {
            // Port 0 lets the system pick a free port, and a backlog of 0 takes the system
            // default.
            fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Every path lands on this one handler, so answers sees the full path, such as
        // /api/crm/login.
        fake.createContext("/", ex -> {
            byte[] out = answers.apply(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // The HTTP status is 200 even for failure bodies, so a failure shows only in the JSON
            // header or in an answer that is not JSON.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        fake.start();
        // Assigns and returns the base in one expression. It ends in /api, like the paths
        // BackendServer serves its operations under.
        return UrlConfig.url = "http://127.0.0.1:" + fake.getAddress().getPort() + "/api";
    }
}
