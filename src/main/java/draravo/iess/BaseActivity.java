package draravo.iess;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. onCreate sets mActivity, share (the "User" preferences) and LOG_TAG
 * before the subclass lays out its views, so subclasses and their fragments can read them.
 */
public class BaseActivity extends FragmentActivity {
    public static String LOG_TAG;
    public Activity mActivity;
    public SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        LOG_TAG = mActivity.toString();
        share = getSharedPreferences("User", MODE_PRIVATE);
    }
}
