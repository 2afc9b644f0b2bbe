// Stand-in for the JPush SDK's JPushInterface: there is no push service here. init does nothing but
// log; setAlias keeps the alias in the "jpush" preferences (key "alias") and reports success (0).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String LOG_TAG = "JPushInterface";

    public static void init(Context context) {
        Log.d(LOG_TAG, "init (stand-in, no push service)");
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
        Log.d(LOG_TAG, "alias " + alias);
        callback.gotResult(0, alias, null);
    }
}
