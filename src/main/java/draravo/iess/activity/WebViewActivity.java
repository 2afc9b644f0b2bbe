/*
 * Loads the address passed as the IndexUrl intent extra into a MyWebView and exposes a
 * WebInterface to the page's scripts. While the page has history, the back key is handed to the
 * page's own script instead of the activity.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.customview.MyWebView;
import draravo.iess.interfaces.WebInterface;

public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.mv_wevview)
    MyWebView mvWevview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Injection must come after setContentView, because the web view is looked up in the
        // inflated layout.
        ButterKnife.inject(this);
        //获取传递的地址
        String indexUrl=getIntent().getStringExtra("IndexUrl");

        // The bridge is registered before loadUrl, so the first page can already call it under the
        // name m.
        mvWevview.addJavascriptInterface(new WebInterface(mActivity), "m");
        //设置接口的静态变量
        WebInterface.myWebView=mvWevview;

        mvWevview.loadUrl(indexUrl);
    }

    //监听返回键，能后退时交给页面的androidBack()处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mvWevview.canGoBack()) {
            mvWevview.loadUrl("javascript:androidBack()");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
