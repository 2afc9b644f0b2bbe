/*
 * Shows the guide page from UrlConfig.guide() in a MyWebView after registering a WebInterface for
 * the page's scripts under the name m. A back press runs the page's androidBack script while the
 * web view has history, and falls through to the default activity handling otherwise.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.customview.MyWebView;
import draravo.iess.interfaces.WebInterface;

public class GuideActivity extends BaseActivity {

    @InjectView(R.id.mv_guide)
    MyWebView mvGuide;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // Registered before loadUrl so the object is in place when the page's scripts first run.
        mvGuide.addJavascriptInterface(new WebInterface(this),"m");
        Log.d(LOG_TAG, UrlConfig.guide());
        mvGuide.loadUrl(UrlConfig.guide());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Returning true here consumes the key, so the activity stays open while the page can
        // still go back, and navigation is left to the page script.
        if (keyCode == KeyEvent.KEYCODE_BACK && mvGuide.canGoBack()) {
            mvGuide.loadUrl("javascript:androidBack()");
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
