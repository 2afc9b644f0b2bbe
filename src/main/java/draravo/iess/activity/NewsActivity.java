/*
 * Shows one news article under a fixed screen heading. The title comes from the "Title" extra, and
 * the body is an HTML string from the "IndexUrl" extra rendered in a web view.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.customview.MyWebView;
import draravo.iess.interfaces.WebInterface;

public class NewsActivity extends BaseActivity {

    @InjectView(R.id.mv_wevview)
    MyWebView mvWevview;
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_right)
    TextView titleRight;
    @InjectView(R.id.tv_news_title)
    TextView tvNewsTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        titleText.setText("安 全 新 闻");
        String content = getIntent().getStringExtra("IndexUrl");
        String title=getIntent().getStringExtra("Title");
        tvNewsTitle.setText(title);
        // The interface is registered before loading so the page's scripts can reach WebInterface
        // as the object named m; the HTML loads with no base URL and is read as UTF-8.
        mvWevview.addJavascriptInterface(new WebInterface(mActivity), "m");
        mvWevview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

    }

    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();
    }

}
