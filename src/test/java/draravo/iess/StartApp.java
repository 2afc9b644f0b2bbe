/*
 * Runs the app from its splash screen under Robolectric against a fresh backend replacement, then
 * prints the class and visible texts of the screen it reaches. All state passes through one
 * properties file. start() first puts the saved tokens into the backend and the saved entries into
 * the two preference files, then builds the splash, optionally signs in, and at the end writes the
 * preferences and tokens back.
 */
package draravo.iess;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import draravo.iess.activity.LoginActivity;
import draravo.iess.activity.SplashActivity;

/**
 * The README's start: runs the backend replacement, launches SplashActivity under Robolectric, lets
 * the splash pass and prints the screen that shows. With -Dlogin=PHONE:PASSWORD it signs in on the
 * login screen. The app's preferences are kept in target/start-state.properties between runs, as a
 * device keeps them, with the login tokens that the backend replacement issued, as a server keeps its
 * sessions; delete that file for a first run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * A relative path, so it resolves against the working directory of the run.
     */
    static final File STATE = new File("target/start-state.properties");

    @Test
    public void start() throws Exception {
        // Must come first: it replaces Run.server, so tokens put in before this call would land in
        // a server that then gets stopped.
        Run.backend();
        Properties saved = saved();
        for (String key : saved.stringPropertyNames()) {
            if (key.startsWith("backend.token.")) {
                // The prefix is stripped: a saved key backend.token.abc goes into the backend's
                // tokens as abc with its saved value.
                Run.server.tokens().put(key.substring("backend.token.".length()), saved.getProperty(key));
            }
        }
        load("User");
        load(SplashActivity.APP_TAG);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = Run.next(10000);
        // With no login property the default holds no colon, so the sign-in branch is skipped.
        String login = System.getProperty("login", "");
        if (screen instanceof LoginActivity && login.contains(":")) {
            show(screen);
            // The phone is the text before the first colon and the password the text after it, up
            // to any second colon; a value of 1:2:3 signs in with phone 1 and password 2.
            LoginActivity page = (LoginActivity) screen;
            ((EditText) page.findViewById(R.id.et_input_nunmber)).setText(login.split(":")[0]);
            ((EditText) page.findViewById(R.id.et_input_pw)).setText(login.split(":")[1]);
            page.findViewById(R.id.pw_login_button).performClick();
            screen = Run.next(10000);
        }
        // Idles the looper briefly so that replies arriving after the screen starts reach it
        // before it is printed and the state is saved.
        Run.settle();
        show(screen);
        save();
    }

    static void show(Activity screen) {
        System.out.println("SCREEN: " + screen.getClass().getSimpleName());
        for (String text : Run.texts(screen)) {
            System.out.println("  " + text);
        }
    }

    /** What the last run kept: nothing on a first run. */
    static Properties saved() throws Exception {
        Properties saved = new Properties();
        if (STATE.exists()) {
            try (FileInputStream in = new FileInputStream(STATE)) {
                saved.load(in);
            }
        }
        return saved;
    }

    /**
     * Copies every saved entry whose key starts with name and a dot into the preference file of
     * that name, dropping the prefix, so User.x becomes key x in User.
     */
    static void load(String name) throws Exception {
        Properties saved = saved();
        SharedPreferences.Editor editor = prefs(name).edit();
        for (String key : saved.stringPropertyNames()) {
            if (key.startsWith(name + ".")) {
                String value = saved.getProperty(key);
                // Types are not stored in the file, so only the exact texts true and false come
                // back as booleans; everything else, an int or long saved by save() included,
                // comes back as a string.
                if (value.equals("true") || value.equals("false")) {
                    editor.putBoolean(key.substring(name.length() + 1), Boolean.parseBoolean(value));
                } else {
                    editor.putString(key.substring(name.length() + 1), value);
                }
            }
        }
        // commit writes synchronously, so the preferences are in place before the splash is built.
        editor.commit();
    }

    static void save() throws Exception {
        Properties saved = new Properties();
        // Only these two preference files are written, the same two that start() loads.
        for (String name : new String[]{"User", SplashActivity.APP_TAG}) {
            for (Map.Entry<String, ?> entry : prefs(name).getAll().entrySet()) {
                saved.setProperty(name + "." + entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        for (Map.Entry<String, String> entry : Run.server.tokens().entrySet()) {
            saved.setProperty("backend.token." + entry.getKey(), entry.getValue());
        }
        // Overwrites the whole file, so any key no longer found in the preferences or tokens drops
        // out.
        try (FileOutputStream out = new FileOutputStream(STATE)) {
            saved.store(out, "the app's preferences after the start");
        }
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Activity.MODE_PRIVATE);
    }
}
