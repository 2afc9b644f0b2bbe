// Stands in for the chat companion module's Utils (not served here).
package com.avoscloud.chat.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class Utils {

    public static ProgressDialog showSpinnerDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.show();
        return dialog;
    }
}
