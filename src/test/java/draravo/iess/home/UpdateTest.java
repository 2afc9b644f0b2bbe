/*
 * Checks the update check that runs when the home screen opens, reached through HomeTest.home.
 * Wi-Fi is faked through Robolectric's ConnectivityManager shadow. The prompt is a
 * SweetAlertDialog whose buttons are found by their label; accepting it downloads an APK to a
 * fixed path, which is compared byte for byte with a test resource. The other tests expect no
 * dialog when off Wi-Fi or when the installed versionCode is raised to 11.
 */
package draravo.iess.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import draravo.iess.Run;

/** The update check the home screen runs on open: a prompt on Wi-Fi only, and a download not signed as this app refused. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerVersionOnWifiPromptsAndAForeignPackageIsRefused() throws Exception {
        File apk = new File("/sdcard/temp/iess-1.1.apk");
        // Removes any leftover file so the comparison below reads only this run's download.
        apk.delete();
        wifi();
        HomeTest.home("13800000001");
        // The prompt appears asynchronously, so this waits up to 5 s for a SweetAlertDialog.
        assertTrue(Run.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog, 5000));
        Dialog prompt = ShadowDialog.getLatestDialog();
        List<String> texts = Run.texts(prompt.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("发现新版本") && texts.contains("1. 新增群聊功能\n2. 修复已知问题")
                && texts.contains("忽略"));

        button(prompt, "确定").performClick();
        // The failure toast is expected even though the bytes below match the served file: the
        // download itself completes, and the refusal comes after it.
        assertTrue(Run.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        try (InputStream served = getClass().getResourceAsStream("/backend/apk/iess-1.1.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        assertFalse(prompt.isShowing());
        // No activity, such as an installer, is started within 500 ms of the refusal.
        assertNull(Run.started(500));
        apk.delete();
    }

    @Test
    public void noPromptOffWifi() {
        // wifi() is not called here, so the shadow's default network stays in place and no prompt
        // is expected.
        HomeTest.home("13800000001");
        Run.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to a connected Wi-Fi entry, the condition the prompt needs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static Button button(Dialog dialog, String text) {
        // Searches the dialog's touchable views for a Button with exactly this text.
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void noPromptWhenTheInstalledBuildIsTheNewest() {
        // Raises the installed package's versionCode to 11, so the check finds no newer build
        // despite being on Wi-Fi.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 11;
        wifi();
        HomeTest.home("13800000001");
        Run.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
