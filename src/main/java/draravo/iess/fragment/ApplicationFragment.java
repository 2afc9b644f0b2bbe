/*
 * Home screen fragment that shows a looping image banner with a caption and a dot indicator, a
 * grid of function entries loaded from the server, and a news list supplied by the caller.
 * onActivityCreated runs init, initData and initView in that order, because the banner is built
 * from the entries initData adds. In onResume a Timer posts to a Handler every three seconds to
 * advance the pager, and onPause cancels it. The grid loads in a two-step chain: showAppInfo
 * fetches organisations for a menu code, then getFunctionItems asks for modules of those
 * organisations and fills the adapter made in init.
 */
package draravo.iess.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jixiang.com.autorecycle.EventClick;
import jixiang.com.autorecycle.adapter.ImagePagerAdapter;
import jixiang.com.autorecycle.utils.DisplayUtil;
import jixiang.com.autorecycle.utils.ListUtils;

import draravo.iess.R;
import draravo.iess.activity.MainActivity_new;
import draravo.iess.config.UrlConfig;
import draravo.iess.customview.CircleImageView;
import draravo.iess.customview.ScrollViewGridView;
import draravo.iess.customview.ScrollViewListView;
import draravo.iess.http.callback.FunctionItemCallBack;
import draravo.iess.http.callback.MainOrgCallBack;
import draravo.iess.http.callback.entity.FunctionItem;
import draravo.iess.http.callback.entity.MainBottom;
import draravo.iess.http.callback.entity.MainOrgInfoItem;
import draravo.iess.http.callback.entity.NewsItem;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

public class ApplicationFragment extends Fragment implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.homepager_function_gridview)
    ScrollViewGridView homepagerFunctionGridview;
    @InjectView(R.id.homepager_nf_listview)
    ScrollViewListView homepagerNfListview;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mainlayout)
    LinearLayout mainLayout;
    @InjectView(R.id.tv_title_left)
    CircleImageView tvTitleLeft;
    @InjectView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @InjectView(R.id.tv_title_right)
    TextView tvTitleRight;
    @InjectView(R.id.tv_notification_title)
    TextView tvNotificationTitle;
    @InjectView(R.id.mainlayout)
    LinearLayout mainlayout;
    /**
     * Banner entries, each a map of "title" (String) and "logo" (drawable id); the pager adapter,
     * dots and captions all read it, and its size is the modulus that maps pager positions to
     * entries.
     */
    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
    MainActivity_new mActivity;
    Timer timer = new Timer();
    SharedPreferences share;
    List<FunctionItem.BodyBean> functions;
    QuickAdapter<FunctionItem.BodyBean> functionAdapter;
    List<MainOrgInfoItem.BodyBean> orgBeans;

    /**
     * Last pager position, not reduced; the handler increments it to move one page forward.
     */
    private int position;
    /**
     * Entry index, 0 to size-1, of the dot currently shown as focused.
     */
    private int oldPosition;
    /**
     * Entry index of the current page, read by the banner click callback.
     */
    private int index;
    /**
     * Static, so each init overwrites it with the latest activity's string.
     */
    public static String LOG_TAG;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage1, container, false);
        // Fills the annotated fields; they are null before this and again after reset in
        // onDestroyView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the activity and sets up the grid, initData fills arrayList, and initView
        // needs that list for the start page and first caption.
        init();
        initData();
        initView();
    }

    private void init() {
        viewPager.addOnPageChangeListener(this);
        mActivity = (MainActivity_new) getActivity();
        LOG_TAG = mActivity.toString();
        // showAppInfo and getFunctionItems read the token from share, so they must not run before
        // this.
        share = mActivity.share;
        tvTitleCenter.setText("家长");

        // The adapter outlives view recreation, so it is made once and reattached to each new
        // grid.
        if (functionAdapter == null) {
            functionAdapter = new QuickAdapter<FunctionItem.BodyBean>(mActivity, R.layout.gridview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, FunctionItem.BodyBean item) {
                    // The server gives a relative logo path, joined to mainUrl with a slash, e.g.
                    // "img/a.png" becomes mainUrl + "/img/a.png".
                    String logoUrl = UrlConfig.mainUrl + "/" + item.getLogoURL();
                    Log.d(LOG_TAG, logoUrl);
                    ImageLoaderHelper.displayImage(logoUrl, (ImageView) helper.getView(R.id.hp_sm_image));
                    helper.setText(R.id.hp_sm_text, item.getName());
                }
            };
        }

        homepagerFunctionGridview.setAdapter(functionAdapter);

        homepagerFunctionGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's relative index path is joined the same way and opened in a web
                // view.
                String indexUrl = UrlConfig.mainUrl + "/" + functionAdapter.getItem(position).getIndexURL();
                Log.d(LOG_TAG, indexUrl);
                IntentUtils.toWebViewActivity(mActivity, indexUrl);
            }
        });
        position = 0;
    }

    //viewpager
    private void initView() {
        initDots();
        viewPager.setAdapter(new ImagePagerAdapter(mActivity, arrayList, new EventClick() {
            @Override
            public void eventClick() {
                Log.d("TAG", index + "处理点击每张图片的点击事件：" + arrayList.get(index).get("url"));
            }
        }).setInfiniteLoop(true));
        // Starts near the middle of the looped range on a page that maps to entry 0, so swiping
        // works both ways; with 3 entries, MAX_VALUE/2 is 1073741823, divisible by 3, so it starts
        // there.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % ListUtils.getSize(arrayList)));
        //设置默认文字(显示第一张图片的说明)
        title.setText((String) arrayList.get(0).get("title"));
    }

    //设置新闻列表
    public void refreshNews(final QuickAdapter<NewsItem.BodyBean.ItemsBean> adapter) {
        // Each call installs the given adapter plus a new listener that looks up tapped items
        // through that same adapter.
        homepagerNfListview.setAdapter(adapter);
        homepagerNfListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = adapter.getItem(position).getCContent();
                // Turns the spaced entity forms in the content back into characters, e.g. "& lt;b&
                // gt;" becomes "<b>"; only these five forms are handled.
                content = content.replace("& lt;", "<")
                        .replace("& gt;", ">")
                        .replace("& #40;", "(")
                        .replace("& #41;", ")")
                        .replace("& #39;", "'");
                Log.d(LOG_TAG, content);
                IntentUtils.toNewsActivity(mActivity, content, adapter.getItem(position).getCTitle());
            }
        });
    }

    private void initDots() {
        // Adds one dot per entry in order, so dot i matches entry i; only the first starts
        // focused, matching the first caption.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                mainLayout.addView(setDaoHangText(R.drawable.dot_focused));
            } else {
                mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
            }
        }
    }

    private void initData() {
        // The fragment outlives a recreated view, so the list is filled afresh each time.
        arrayList.clear();
        HashMap<String, Object> hashMap = null;

        hashMap = new HashMap<>();
        hashMap.put("title", "孩子的健康很重要，别逼他们");
        hashMap.put("logo", R.drawable.ad2);
        arrayList.add(hashMap);

        hashMap = new HashMap<>();
        hashMap.put("title", "传递校园火炬，培养莘莘学子");
        hashMap.put("logo", R.drawable.ad3);
        arrayList.add(hashMap);


        hashMap = new HashMap<>();
        hashMap.put("logo", R.drawable.ad4);
        hashMap.put("title", "大数据应用");
        arrayList.add(hashMap);
    }

    private View setDaoHangText(int id) {
        View text = new View(mActivity);
        // Each dot is a bare 8dp square View with 5px margins; its background drawable is all it
        // shows.
        LinearLayout.LayoutParams Viewpar = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mActivity, 8), DisplayUtil.dip2px(mActivity, 8));
        Viewpar.setMargins(5, 5, 5, 5);
        text.setLayoutParams(Viewpar);
        text.setBackgroundResource(id);
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    private void startAutoScroll() {
        // The old timer is cancelled first, since a cancelled Timer cannot schedule again and a
        // second live one would double the scroll rate.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only posts a message and leaves the page change
                // to handler; a banner of one entry never scrolls.
                if (ListUtils.getSize(arrayList) > 1)
                    handler.sendEmptyMessage(0);
            }
        }, 3000, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    public void stopAutoScroll() {
        // Stops later ticks; the cancelled Timer stays in the field, so startAutoScroll replaces
        // it.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Positions grow without bound in looping mode, so each is reduced modulo the entry count,
        // e.g. 1073741825 with 3 entries gives entry 2.
        index = position % ListUtils.getSize(arrayList);
        //设置文字说明
        title.setText((String) arrayList.get(position % ListUtils.getSize(arrayList)).get("title"));
        //更改记录点
        mainLayout.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
        // Focusing the new dot after clearing the old one leaves it focused when both are the
        // same.
        mainLayout.getChildAt(position % ListUtils.getSize(arrayList)).setBackgroundResource(R.drawable.dot_focused);
        // Kept reduced, so it is always a valid child index at the next change.
        oldPosition = position % ListUtils.getSize(arrayList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; timer ticks arrive here as
     * message 0.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Pre-increment moves one page forward with animation; onPageSelected then
                    // updates caption, dots and position.
                    viewPager.setCurrentItem(++position, true);
            }
        }
    };

    @OnClick(R.id.tv_title_left)
    public void selfCenter() {
        // Same address as UrlConfig.selfcenter(), built here straight from mainUrl.
        String indexUrl = UrlConfig.mainUrl + "/apps/myiess/center.html";
        IntentUtils.toWebViewActivity(mActivity, indexUrl);
    }

    @OnClick(R.id.tv_title_right)
    public void message() {
        String indexUrl = UrlConfig.mainUrl + "/apps/msg-center/sys_msg.html";
        IntentUtils.toWebViewActivity(mActivity, indexUrl);
    }

    public void showAppInfo(MainBottom.BodyBean bean) {
        Log.d(LOG_TAG, UrlConfig.getAllOrgInfoByMenu());
        // Posts the stored token and the menu code, tagged with the activity so OkHttpUtils can
        // cancel the request by tag.
        OkHttpUtils
                .post()
                .tag(mActivity)
                .url(UrlConfig.getAllOrgInfoByMenu())
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("menuCode", bean.getCode())
                .build()
                .connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new MainOrgCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // e may be null, so its message is logged only when present; the toast
                        // shows on every failure.
                        if (e != null)
                            Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(MainOrgInfoItem response) {
                        // Success means header status "200"; a null body becomes an empty list so
                        // getFunctionItems can still loop over it.
                        if (response.getHeader().getStatus().equals("200")) {
                            orgBeans = response.getBody() == null ? new ArrayList<MainOrgInfoItem.BodyBean>() : response.getBody();
                            // The module request goes out only after the organisations arrive,
                            // since it needs their ids.
                            getFunctionItems();
                        } else {
                            Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void getFunctionItems() {
        Log.d(LOG_TAG, UrlConfig.getModuleAppl());
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas, e.g. ids 7 and 9 give "7,9"; with no organisations the
        // parameter is empty.
        for (MainOrgInfoItem.BodyBean bean : orgBeans) {
            sb.append(bean.getOrgID() + ",");
        }
        // drop the trailing comma
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        Log.d(LOG_TAG, sb.toString());
        OkHttpUtils
                .post()
                .tag(mActivity)
                .url(UrlConfig.getModuleAppl())
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("orgIds", sb.toString())
                .build()
                .connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new FunctionItemCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (e != null)
                            Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FunctionItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            functions = response.getBody() == null ? new ArrayList<FunctionItem.BodyBean>() : response.getBody();
                            // replaceAll refills the adapter the grid already shows, so no new
                            // adapter is set.
                            functionAdapter.replaceAll(functions);
                        } else {
                            Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
