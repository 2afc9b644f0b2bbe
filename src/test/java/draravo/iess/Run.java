package draravo.iess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import draravo.iess.activity.LoginActivity;
import draravo.iess.config.UrlConfig;

/** Test helper: the backend replacement, the main looper and the screens the app starts. */
public class Run {
    public static BackendServer server;
    static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts a fresh backend replacement, with the seed's state, and points the app at it. */
    public static BackendServer backend() {
        if (server != null) {
            server.stop();
        }
        // Screens of the tests before go to the background, as a device's would: their timers stop.
        for (ActivityController<?> screen : launched) {
            try {
                screen.pause();
            } catch (RuntimeException ignored) {
                // already paused or finished
            }
        }
        launched.clear();
        server = BackendServer.start();
        UrlConfig.url = server.baseUrl() + "/api";
        UrlConfig.mainUrl = UrlConfig.guideUrl = server.baseUrl() + "/iess";
        return server;
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles a while for answers that change nothing the caller can wait on. */
    public static void settle() {
        until(() -> false, 600);
    }

    /** The next Activity the app started, or null once the time is up. */
    public static Intent started(long millis) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Launches the next Activity the app started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(long millis) {
        Intent intent = started(millis);
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return (T) launch(intent);
    }

    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            launched.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in on the login screen as the app does; returns the screen it leads to, not yet launched. */
    public static Intent signIn(String phone, String password) {
        backend();
        return logIn(phone, password);
    }

    /** Signs in on the login screen against the running backend, keeping its state. */
    public static Intent logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_input_nunmber)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_pw)).setText(password);
        login.findViewById(R.id.pw_login_button).performClick();
        Intent next = started(10000);
        settle();
        return next;
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
