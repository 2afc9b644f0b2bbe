/*
 * Shows a bottom tab bar whose tabs each display an embedded web page, with the tab list fetched
 * from a server. onCreate inflates and binds the views, gives each tab web view a JavaScript
 * bridge, posts a token-bearing request for the tab list and starts an update check. A successful
 * response drives refreshView, which hides the server-driven tabs and re-shows only those whose
 * names match the items array, loading each one's icon and page; showFirst then highlights the
 * first tab returned. Touching a tab swaps the visible panel and records it in the static
 * WebInterface.myWebView. onKeyDown reads that field to step back through page history before it
 * offers to exit.
 */
package draravo.iess.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.customview.MyWebView;
import draravo.iess.helper.AppHelper;
import draravo.iess.http.callback.MainBottomCallBack;
import draravo.iess.http.callback.entity.MainBottom;
import draravo.iess.interfaces.WebInterface;
import draravo.iess.util.IntentUtils;

/**
 * Registers as a swipe-refresh listener, but onRefresh only re-registers the JavaScript bridges;
 * it does not fetch the tab list again.
 */
public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * The injected fields are package-private so the injector in this package can assign them;
     * ButterKnife.inject in onCreate fills them before any other method here uses them.
     */
    @InjectView(R.id.wv_application)
    MyWebView wvApplication;
    @InjectView(R.id.wv_school)
    MyWebView wvSchool;
    @InjectView(R.id.wv_big_data)
    MyWebView wvBigData;
    @InjectView(R.id.wv_circle)
    MyWebView wvCircle;
    @InjectView(R.id.wv_dynamic)
    MyWebView wvDynamic;
    @InjectView(R.id.fl_homepager)
    FrameLayout flHomepager;
    @InjectView(R.id.iv_application_icon)
    ImageView ivApplicationIcon;
    @InjectView(R.id.tv_application_text)
    TextView tvApplicationText;
    @InjectView(R.id.application)
    RelativeLayout application;
    @InjectView(R.id.iv_school_icon)
    ImageView ivSchoolIcon;
    @InjectView(R.id.tv_school_text)
    TextView tvSchoolText;
    @InjectView(R.id.school)
    RelativeLayout school;
    @InjectView(R.id.iv_big_data_icon)
    ImageView ivBigDataIcon;
    @InjectView(R.id.tv_big_data_text)
    TextView tvBigDataText;
    @InjectView(R.id.big_data)
    RelativeLayout bigData;
    @InjectView(R.id.iv_circle_icon)
    ImageView ivCircleIcon;
    @InjectView(R.id.tv_circle_text)
    TextView tvCircleText;
    @InjectView(R.id.circle)
    RelativeLayout circle;
    @InjectView(R.id.iv_dynamic_icon)
    ImageView ivDynamicIcon;
    @InjectView(R.id.tv_dynamic_text)
    TextView tvDynamicText;
    @InjectView(R.id.dynamic)
    RelativeLayout dynamic;
    @InjectView(R.id.tv_application_badge)
    TextView tvApplicationBadge;
    @InjectView(R.id.tv_circle_badge)
    TextView tvCircleBadge;
    @InjectView(R.id.tv_school_badge)
    TextView tvSchoolBadge;
    @InjectView(R.id.tv_big_data_badge)
    TextView tvBigDataBadge;
    @InjectView(R.id.tv_dynamic_badge)
    TextView tvDynamicBadge;
    @InjectView(R.id.iv_self_center_icon)
    ImageView ivSelfCenterIcon;
    @InjectView(R.id.tv_selfe_center_badge)
    TextView tvSelfeCenterBadge;
    @InjectView(R.id.tv_self_center_text)
    TextView tvSelfCenterText;
    @InjectView(R.id.self_center)
    RelativeLayout selfCenter;
    @InjectView(R.id.bottom)
    LinearLayout bottom;
    BadgeView bvAppliction;
    BadgeView bvSchool;
    BadgeView bvBigData;
    BadgeView bvCircle;
    BadgeView bvDynamic;
    BadgeView bvSelfCenter;
    /**
     * Tab descriptors from the last successful response. Each success replaces the list as a
     * whole; a failed request leaves the previous list in place.
     */
    List<MainBottom.BodyBean> beans;
    @InjectView(R.id.tv_back_to_login)
    TextView tvBackToLogin;
    @InjectView(R.id.tv_request_data)
    TextView tvRequestData;
    /**
     * Despite the wv prefix, this is a plain layout used as the self-center panel. initView gives
     * it no JavaScript bridge, and showBottom loads no URL into it.
     */
    @InjectView(R.id.wv_self_center)
    LinearLayout wvSelfCenter;

    /**
     * Bitmaps fetched from each tab's logoBlack path. When one arrives it is also set on that
     * tab's icon view.
     */
    private Bitmap application_black;
    private Bitmap school_black;
    private Bitmap bigdata_black;
    private Bitmap circle_black;
    private Bitmap dynamic_black;
    private Bitmap selfCenter_black;

    /**
     * Bitmaps fetched from each tab's logo path. The shown code only stores them here.
     */
    private Bitmap application_logo;
    private Bitmap school_logo;
    private Bitmap bigdata_logo;
    private Bitmap circle_logo;
    private Bitmap dynamic_logo;
    private Bitmap selfCenter_logo;

    /**
     * The order matters: a server tab name's index here is the position passed to showBottom and
     * showFirst, where 0 maps to application, 1 to school, 2 to bigData, 3 to circle and 4 to
     * dynamic. Matching uses equals, so names must be identical.
     */
    String[] items = {"应用", "学校", "大数据", "圈子", "动态"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before inject, because inject looks up views in the inflated
        // content; initView then relies on the injected web views being non-null.
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initView();
        // The request is asynchronous, so the tab bar keeps its layout-declared state until the
        // response arrives.
        getBottom();
        AppHelper.getInstance().checkForUpdate(this);
    }

    public void initView(){
        // Each tab web view gets its own WebInterface bound to the activity, which page scripts
        // reach through the global object m. Calling this again from onRefresh adds the bridge
        // again under the same name.
        wvApplication.addJavascriptInterface(new WebInterface(mActivity), "m");
        wvSchool.addJavascriptInterface(new WebInterface(mActivity), "m");
        wvBigData.addJavascriptInterface(new WebInterface(mActivity), "m");
        wvCircle.addJavascriptInterface(new WebInterface(mActivity), "m");
        wvDynamic.addJavascriptInterface(new WebInterface(mActivity), "m");
    }

    private void getBottom(){
        Log.d(LOG_TAG, UrlConfig.getBottom());
        // Posts the saved token, or an empty string if none is saved, with a JSON Accept header.
        // The activity is the request tag, and the connection must open within 5000 ms. onResponse
        // receives a MainBottom that has already been parsed.
        OkHttpUtils
                .post()
                .url(UrlConfig.getBottom())
                .tag(this)
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .build().connTimeOut(5000l).execute(new MainBottomCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                // Any transport failure, timeouts included, lands here: it logs the message and
                // shows a toast, and the current tabs stay as they were.
                Log.d(LOG_TAG, "" + e.getMessage());
                Toast.makeText(mActivity,"无可用网络", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(MainBottom response) {
                // Success needs both the status string 200 and the exact expected message. Either
                // mismatch shows a toast and leaves the previous tabs and beans in place.
                if (response.getHeader().getStatus().equals("200")){
                    if (response.getHeader().getMessage().equals("请求成功")){
                        beans = response.getBody();
                        // refreshView runs even for an empty body, which leaves only the
                        // self-center tab visible; showFirst is then skipped because there is no
                        // first entry.
                        refreshView(beans);
                        if (!beans.isEmpty()) {
                            showFirst(beans.get(0));
                        }
                    }else{
                        Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mActivity, "服务器连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Highlights the tab whose name matches item and shows its web view. The loop has no break, so
     * the last matching index wins. A name not found in items leaves position at 0, which selects
     * the application tab. For example, a name equal to items[3] gives position 3, which colors
     * circle and shows wvCircle. This method neither hides other panels nor sets
     * WebInterface.myWebView.
     */
    private void showFirst(MainBottom.BodyBean item){
        int position = 0;
        for (int i = 0; i < items.length; i++){
            if (item.getName().equals(items[i])){
                position = i;
            }
        }
        switch (position){
            case 0:
                application.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                wvApplication.setVisibility(View.VISIBLE);
                break;
            case 1:
                school.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                wvSchool.setVisibility(View.VISIBLE);
                break;
            case 2:
                bigData.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                wvBigData.setVisibility(View.VISIBLE);
                break;
            case 3:
                circle.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                wvCircle.setVisibility(View.VISIBLE);
                break;
            case 4:
                dynamic.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                wvDynamic.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void refreshView(List<MainBottom.BodyBean> beans){
        // Hides all five server-driven tabs before re-adding them, so a tab missing from the new
        // response disappears. The self-center tab is shown on every call.
        application.setVisibility(View.GONE);
        school.setVisibility(View.GONE);
        bigData.setVisibility(View.GONE);
        circle.setVisibility(View.GONE);
        dynamic.setVisibility(View.GONE);
        selfCenter.setVisibility(View.VISIBLE);


        // Each bean is compared with every entry of items, and each match calls showBottom with
        // that index. A bean whose name matches nothing is skipped, and a duplicate name calls
        // showBottom again for the same tab, so the later bean's URL is the one loaded.
        for (MainBottom.BodyBean item: beans){
            for (int i = 0; i < items.length; i++){
                if (item.getName().equals(items[i])){
                    showBottom(i, item);
                }
            }
        }
    }

    /**
     * Starts loading the tab's two icons and its page, and makes the tab visible right away. The
     * black logo is applied to the tab icon and kept in the matching black field; the plain logo
     * is only kept in the logo field. Both image loads are asynchronous, so those fields stay null
     * until their callbacks fire, and a failed load leaves them unchanged.
     */
    public void showBottom(int position, MainBottom.BodyBean item){

        // Initializes the shared ImageLoader singleton with default settings on every call;
        // loader2 refers to the same singleton.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        final ImageLoader loader2 = ImageLoader.getInstance();
        loader2.init(config);
        // Each address joins mainUrl, a slash and the bean's relative path. For example, base B
        // with a url path of p/q gives B/p/q.
        final String logo = UrlConfig.mainUrl + "/" + item.getLogo();
        final String url = UrlConfig.mainUrl + "/" + item.getUrl();
        final String logo_back = UrlConfig.mainUrl + "/" + item.getLogoBlack();

        Log.d(LOG_TAG, logo);
        Log.d(LOG_TAG, UrlConfig.mainUrl + "/" + item.getUrl());
        Log.d(LOG_TAG, UrlConfig.mainUrl + "/" + item.getLogoBlack());
        switch (position) {
            case 0:
                // When the load completes, the bitmap replaces the tab icon and is remembered. The
                // started and failed overrides only delegate to the base listener.
                imageLoader.loadImage(logo_back, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivApplicationIcon.setImageBitmap(loadedImage);
                        application_black = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

                loader2.loadImage(logo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        application_logo = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
                // The page load starts without waiting for either icon, so a failed icon does not
                // block the tab's content.
                wvApplication.loadUrl(url);
                application.setVisibility(View.VISIBLE);
                break;
            case 1:
                imageLoader.loadImage(logo_back, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivSchoolIcon.setImageBitmap(loadedImage);
                        school_black = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

                loader2.loadImage(logo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        school_logo = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
                wvSchool.loadUrl(url);
                school.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageLoader.loadImage(logo_back, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivBigDataIcon.setImageBitmap(loadedImage);
                        bigdata_black = loadedImage;

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

                loader2.loadImage(logo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        bigdata_logo = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
                wvBigData.loadUrl(url);
                bigData.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageLoader.loadImage(logo_back, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivCircleIcon.setImageBitmap(loadedImage);
                        circle_black = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

                loader2.loadImage(logo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        circle_logo = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
                circle.setVisibility(View.VISIBLE);
                wvCircle.loadUrl(url);
                break;
            case 4:
                imageLoader.loadImage(logo_back, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivDynamicIcon.setImageBitmap(loadedImage);
                        dynamic_black = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

                loader2.loadImage(logo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        dynamic_logo = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
                wvDynamic.loadUrl(url);
                dynamic.setVisibility(View.VISIBLE);
                break;
            // This branch handles icons but loads no URL; the self-center panel is the
            // wvSelfCenter layout, which onClick toggles.
            case 5:
                imageLoader.loadImage(logo_back, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivSelfCenterIcon.setImageBitmap(loadedImage);
                        selfCenter_black = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

                loader2.loadImage(logo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        selfCenter_logo = loadedImage;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
                selfCenter.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * The Back key is always consumed here. If the last web view recorded through onClick has
     * history, it goes back one page; otherwise a cancelable confirmation dialog appears. Other
     * keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After the circle or self-center tab is selected, myWebView is null, so Back goes
            // straight to the exit dialog.
            if(WebInterface.myWebView != null && WebInterface.myWebView.canGoBack()){
                WebInterface.myWebView.goBack(); // goBack()表示返回WebView的上一页面
            }else{
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setContentText("是否退出").setTitleText("提醒")
                        .setConfirmText("确认")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // System.exit ends the whole process at once rather than finishing
                                // this activity, so the normal lifecycle teardown callbacks do not
                                // run.
                                System.exit(0);//这里不做判断，直接退出了
                            }
                        })
                        .setCancelText("取消")
                        .setCancelable(true);
                sweetAlertDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs for every touch event on the six tabs but acts only on ACTION_DOWN. Touching circle
     * opens the contacter screen and returns true, consuming the event without changing the
     * selected tab or hiding any panel. Any other tab resets all six backgrounds and hides all six
     * panels, then highlights the touched tab and shows its panel.
     */
    @OnTouch({R.id.application, R.id.school, R.id.big_data, R.id.circle, R.id.dynamic, R.id.self_center})
    public boolean onClick(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (v.getId() == R.id.circle){

            IntentUtils.toContacter(mActivity);
            return true;

        }else {
            // Resetting every background before highlighting one leaves exactly one tab
            // highlighted, and likewise for the panels below.
            application.setBackgroundColor(getResources().getColor(R.color.main_buttom));
            school.setBackgroundColor(getResources().getColor(R.color.main_buttom));
            bigData.setBackgroundColor(getResources().getColor(R.color.main_buttom));
            circle.setBackgroundColor(getResources().getColor(R.color.main_buttom));
            dynamic.setBackgroundColor(getResources().getColor(R.color.main_buttom));
            selfCenter.setBackgroundColor(getResources().getColor(R.color.main_buttom));


            wvApplication.setVisibility(View.GONE);
            wvSchool.setVisibility(View.GONE);
            wvBigData.setVisibility(View.GONE);
            wvCircle.setVisibility(View.GONE);
            wvDynamic.setVisibility(View.GONE);
            wvSelfCenter.setVisibility(View.GONE);

            switch (v.getId()) {
                case R.id.application:
                    application.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                    wvApplication.setVisibility(View.VISIBLE);
                    // Recording the visible web view here is what lets onKeyDown navigate its
                    // history.
                    WebInterface.myWebView = wvApplication;
                    break;
                case R.id.school:
                    school.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                    wvSchool.setVisibility(View.VISIBLE);
                    WebInterface.myWebView = wvSchool;
                    break;
                case R.id.big_data:
                    bigData.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                    wvBigData.setVisibility(View.VISIBLE);
                    WebInterface.myWebView = wvBigData;
                    break;
                case R.id.circle:
                    WebInterface.myWebView = null;
                    IntentUtils.toContacter(mActivity);
                    break;
                case R.id.dynamic:
                    dynamic.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                    wvDynamic.setVisibility(View.VISIBLE);
                    WebInterface.myWebView = wvDynamic;
                    break;
                case R.id.self_center:
                    selfCenter.setBackgroundColor(getResources().getColor(R.color.blue_lighter));
                    wvSelfCenter.setVisibility(View.VISIBLE);
                    // The self-center panel has no web history, so clearing the field makes Back
                    // go to the exit dialog.
                    WebInterface.myWebView = null;
                    break;
            }
          }
        }
        // Returning false for every case except circle lets the view's own touch handling continue
        // for the rest of the gesture.
        return  false;
    }


    @Override
    public void onRefresh() {
        // This only re-adds the JavaScript bridges; the tab list and the loaded pages are left as
        // they are.
        initView();
    }

    @OnClick({R.id.tv_request_data, R.id.tv_back_to_login})
    public void onSelf(View view){
        switch (view.getId()){
            case R.id.tv_request_data:
                getBottom();
                break;
            case R.id.tv_back_to_login:
                IntentUtils.toLogin(mActivity);
                // The callback only logs the result, so a failure to close does not undo or block
                // the navigation to login that has already started.
                ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        if (e != null) {
                            LogUtils.logException(e);
                        } else {
                            Log.d(LOG_TAG, "退出登录成功");
                        }
                    }
                });
                break;
        }
    }
    


}
