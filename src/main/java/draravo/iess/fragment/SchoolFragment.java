/*
 * Shows a school home page: a banner that turns on its own through three built-in entries with
 * matching dots and caption, a grid of functions for the chosen organisation, and a news list
 * whose adapter the caller supplies. onActivityCreated runs init, initData and initView in that
 * order. init needs the activity and builds the grid adapter, and initData fills the banner list
 * that initView reads for its pages, dots and first caption. showSchool fetches the organisations
 * for a menu, selects the one at orgPosition and chains into getFunctionItems, whose reply
 * replaces the grid's contents. centerOrg lets the user switch organisation, and the header views
 * open pages under UrlConfig.mainUrl.
 */
package draravo.iess.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class SchoolFragment extends Fragment implements ViewPager.OnPageChangeListener {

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
    @InjectView(R.id.iv_more_orgs)
    ImageView ivMoreOrgs;


    /**
     * Static and set from the activity's toString in init, so every instance shares the last value
     * written.
     */
    public static String LOG_TAG;


    /**
     * Built once per fragment instance and reattached to each new grid, so items loaded before the
     * view was recreated stay in it.
     */
    QuickAdapter<FunctionItem.BodyBean> functionAdapter;

    /**
     * Banner entries, each a map holding a "title" string and a "logo" drawable id. Its size
     * drives the dots, the modulo in onPageSelected and the timer's size check.
     */
    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();


    /**
     * Created with no looper argument on the thread that builds the fragment, so messages from the
     * timer thread are handled there and setCurrentItem runs where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Pre-increment moves on from the slot shown in position. With 3 banners,
                    // position 1 becomes 2 and selects page 2; 2 becomes 3, and 3 % 3 wraps to 0.
                    // This message is only posted after the timer's size check, so the divisor
                    // here is above 1.
                    viewPager.setCurrentItem(++position % ListUtils.getSize(arrayList), true);
                    break;
            }
        }
    };
    /**
     * startAutoScroll replaces this timer rather than reusing it, because a cancelled Timer cannot
     * accept new tasks.
     */
    Timer timer = new Timer();
    /**
     * Carousel slot shown. onPageSelected also overwrites it, so manual swipes carry on into
     * auto-scroll.
     */
    private int position;


    /**
     * Set in init by casting getActivity, so the fragment works only inside that activity class.
     */
    MainActivity_new mActivity;
    SharedPreferences share;

    List<MainOrgInfoItem.BodyBean> orgBeans;
    List<String> orgNames;
    List<FunctionItem.BodyBean> functions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached here; the returned view is added to container by the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_homepage1, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initData();
        initView();

    }

    private void initView() {
        initDots();
        // The click callback logs the entry at index, which is the slot last reported by
        // onPageSelected, not an argument of the callback.
        viewPager.setAdapter(new ImagePagerAdapter(mActivity, arrayList, new EventClick() {
            @Override
            public void eventClick() {
                Log.d("TAG", index + "处理点击每张图片的点击事件：" + arrayList.get(index).get("url")
                        + "----:" + arrayList.get(index).get("title"));
            }
        }).setInfiniteLoop(true));

        viewPager.setCurrentItem(position);
        // Reads entry 0 directly, so initData must have run and left the list non-empty.
        title.setText((String) arrayList.get(0).get("title"));

    }

    private void init() {
        // Every page change, whether swiped or posted by the handler, reaches onPageSelected
        // through this registration.
        viewPager.addOnPageChangeListener(this);
        mActivity = (MainActivity_new) getActivity();
        LOG_TAG = mActivity.toString();
        // Preferences belong to the activity. The token is read from them and "orgIds" is written
        // to them.
        share = mActivity.share;
        position = 0;
        orgNames = new ArrayList<>();
//        set gridview
        if (functionAdapter == null) {
            // convert fills one grid cell by appending the item's logo path to mainUrl after a
            // slash, so "img/a.png" gives mainUrl + "/img/a.png". The item's name goes into the
            // text view.
            functionAdapter = new QuickAdapter<FunctionItem.BodyBean>(mActivity, R.layout.gridview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, FunctionItem.BodyBean item) {
                    String logoUrl = UrlConfig.mainUrl + "/" + item.getLogoURL();
                    Log.d(LOG_TAG, logoUrl);
                    ImageLoaderHelper.displayImage(logoUrl, (ImageView) helper.getView(R.id.hp_sm_image));
                    helper.setText(R.id.hp_sm_text, item.getName());
                }
            };
        }
        homepagerFunctionGridview.setAdapter(functionAdapter);
        // Grid items belong to the organisation at orgPosition. Its id is stored as "orgIds"
        // before the page opens, which needs orgBeans from a successful showSchool.
        homepagerFunctionGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 跳转到主功能界面
                 */
                share.edit().putString("orgIds", orgBeans.get(orgPosition).getOrgID()).apply();
                // position here is the clicked cell, which shadows the carousel field of the same
                // name.
                String indexUrl = UrlConfig.mainUrl + "/" + functionAdapter.getItem(position).getIndexURL();
                Log.d(LOG_TAG, indexUrl);
                IntentUtils.toWebViewActivity(mActivity, indexUrl);

            }
        });
        position = 0;
        // The new view's dots start with the first focused.
        oldPosition = 0;
    }

    /**
     * Adds one dot per banner in list order, so the child at index i stands for entry i. This
     * assumes mainLayout starts with no children, because onPageSelected indexes those children
     * directly.
     */
    private void initDots() {
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                mainLayout.addView(setDaoHangText(R.drawable.dot_focused));
            } else {
                mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
            }
        }
    }


    /**
     * 绑定数据
     */
    private void initData() {
        // The fragment outlives a recreated view, so the list is filled afresh each time.
        arrayList.clear();
        // Entries appear in insertion order; key order inside each map does not matter.
        HashMap<String, Object> hashMap1 = new HashMap<>();
        hashMap1.put("title", "孩子的健康很重要，别逼他们");
        hashMap1.put("logo", R.drawable.ad2);
        arrayList.add(hashMap1);

        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("title", "传递校园火炬，培养莘莘学子");
        hashMap2.put("logo", R.drawable.ad3);
        arrayList.add(hashMap2);

        HashMap<String, Object> hashMap3 = new HashMap<>();
        hashMap3.put("logo", R.drawable.ad4);
        hashMap3.put("title", "大数据应用");
        arrayList.add(hashMap3);
    }

    /**
     * Builds one dot: an 8 dp square converted to pixels for the screen density, with 5 px margins
     * left and right, backed by the given drawable.
     */
    private View setDaoHangText(int id) {
        View text = new View(mActivity);
        LinearLayout.LayoutParams Viewpar = new LinearLayout.LayoutParams(DisplayUtil.dip2px(
                mActivity, 8.0F), DisplayUtil.dip2px(
                mActivity, 8.0F));
        Viewpar.setMargins(5, 0, 5, 0);
        text.setLayoutParams(Viewpar);
        text.setBackgroundResource(id);
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView; the data lists, adapter and timer are
        // kept.
        ButterKnife.reset(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // 开始轮播
        startAutoScroll();
    }

    /**
     * Cancelling before creating means repeated calls leave only the newest timer in the field
     * running. The first tick comes after 3000 ms and the rest every 3000 ms.
     */
    private void startAutoScroll() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();// 首页轮播
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, which must not touch views, so it only posts message 0
                // to the handler.
                if (ListUtils.getSize(arrayList) > 1) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 3000L, 3000L);
    }


    @Override
    public void onPause() {
        super.onPause();
        // 停止轮播
        stopAutoScroll();
    }

    /**
     * Cancels the current timer but keeps position, so a later startAutoScroll carries on from the
     * same slot.
     */
    public void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private int index;

    private int oldPosition;

    /**
     * Page numbers are reduced modulo the list size: with 3 entries, page 7 gives slot 1. That
     * slot becomes the carousel position and sets the caption. The focused dot moves from
     * oldPosition to it, and the slot is remembered for the next change.
     */
    @Override
    public void onPageSelected(int position) {
        index = position % ListUtils.getSize(arrayList);
        this.position = index;
        title.setText((String) arrayList.get(position
                % ListUtils.getSize(arrayList)).get("title"));
        mainLayout.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
        mainLayout.getChildAt(position
                % ListUtils.getSize(arrayList)).setBackgroundResource(R.drawable.dot_focused);
        oldPosition = position
                % ListUtils.getSize(arrayList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 刷新校园新闻
     */
    public void refreshNews(final QuickAdapter<NewsItem.BodyBean.ItemsBean> adapter) {
        // Each call replaces both the adapter and the click listener; the list shows whatever the
        // caller's adapter holds.
        homepagerNfListview.setAdapter(adapter);
        homepagerNfListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each spaced escape sequence in the content is turned back into its character in
                // turn, so "& lt;b& gt;" becomes "<b>". The decoded text and the item title then
                // go to the news screen.
                String str = adapter.getItem(position).getCContent();
                str = str.replace("& lt;","<");
                str = str.replace("& gt;",">");
                str = str.replace("& #40;","(");
                str = str.replace("& #41;",")");
                str = str.replace("& #39;","'");
                Log.d(LOG_TAG, str);
                IntentUtils.toNewsActivity(mActivity, str,
                        adapter.getItem(position).getCTitle());
            }
        });
    }


    /**
     * 获取校园组织信息
     */
    public void showSchool(MainBottom.BodyBean bean) {

        Log.d(LOG_TAG, UrlConfig.getAllOrgInfoByMenu());
        // Posts the stored token, or an empty string when none is stored, together with the menu
        // code. Connect and read timeouts are 5 s each, and the request is tagged with the
        // activity.
        OkHttpUtils
                .post()
                .tag(mActivity)
                .url(UrlConfig.getAllOrgInfoByMenu())
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("menuCode", bean.getCode())
                .build().connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new MainOrgCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request leaves the organisation list, title and grid as they
                        // were.
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(MainOrgInfoItem response) {
                        // The page was left before the answer came: its views are gone.
                        if (getView() == null) {
                            return;
                        }
                        // Only a header status of exactly "200" counts as success; any other value
                        // shows the failure toast and changes nothing.
                        if (response.getHeader().getStatus().equals("200")) {
                            orgNames.clear();
                            // A null body counts as an empty list.
                            orgBeans = response.getBody() == null ? new ArrayList<MainOrgInfoItem.BodyBean>() : response.getBody();
                            for (MainOrgInfoItem.BodyBean bean : orgBeans) {
                                orgNames.add(bean.getOrgName());
                            }
                            // no organisations returned: nothing to show or load, and no
                            // functions of an earlier organisation stay
                            if (orgNames.isEmpty()) {
                                ivMoreOrgs.setVisibility(View.GONE);
                                functionAdapter.clear();
                                return;
                            }
                            // The chosen index may be past the end when the new list is shorter, so
                            // it falls back to the first organisation.
                            if (orgPosition >= orgBeans.size()) {
                                orgPosition = 0;
                            }
                            tvTitleCenter.setText(orgNames.get(orgPosition));
                            // Hidden first and shown only for two or more names, so ivMoreOrgs
                            // also disappears when a new list has shrunk to one.
                            ivMoreOrgs.setVisibility(View.GONE);
                            if (orgNames.size() > 1) {
                                ivMoreOrgs.setVisibility(View.VISIBLE);
                            }
                            share.edit().putString("orgIds", orgBeans.get(orgPosition).getOrgID()).apply();
                            // Loads the functions of the organisation now shown in the title;
                            // their reply replaces the grid contents.
                            getFunctionItems(orgBeans.get(orgPosition).getOrgID());
                        } else {
                            Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 获取菜单功能汇总
     */
    public void getFunctionItems(String orgID) {

        Log.d(LOG_TAG, UrlConfig.getModuleSch());
        // Same request shape as showSchool, with the organisation id in place of the menu code.
        OkHttpUtils
                .post()
                .tag(mActivity)
                .url(UrlConfig.getModuleSch())
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("orgIds", orgID)
                .build().connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new FunctionItemCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FunctionItem response) {

                        if (response.getHeader().getStatus().equals("200")) {
                            // A null body empties the grid rather than keeping the previous
                            // organisation's functions.
                            functions = response.getBody() == null ? new ArrayList<FunctionItem.BodyBean>() : response.getBody();
                            functionAdapter.replaceAll(functions);

                        } else {
                            Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick(R.id.tv_title_right)
    public void message() {
        // Fixed path under mainUrl; nothing about the current organisation is passed.
        String indexUrl = UrlConfig.mainUrl + "/" + "apps/msg-center/sys_msg.html";
        IntentUtils.toWebViewActivity(mActivity, indexUrl);
    }

    @OnClick(R.id.tv_title_left)
    public void selfCenter() {

        String indexUrl = UrlConfig.mainUrl + "/" + "apps/myiess/center.html";
        IntentUtils.toWebViewActivity(mActivity, indexUrl);
    }

    /**
     * Index of the chosen organisation in both orgBeans and orgNames. It starts at 0, survives
     * later showSchool calls and is clamped there when the new list is shorter.
     */
    public int orgPosition;

    @OnClick(R.id.tv_title_center)
    public void centerOrg(View view) {
        // With fewer than two names there is nothing to choose, so the tap does nothing. orgNames
        // starts empty in init, so a tap before showSchool's reply is also ignored.
        if (orgNames.size() >= 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setItems(orgNames.toArray(new String[orgNames.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // orgNames and orgBeans are filled together, so which indexes both. "orgIds"
                    // is not written here; the next grid click writes it from orgPosition.
                    tvTitleCenter.setText(orgNames.get(which));
                    orgPosition = which;
                    getFunctionItems(orgBeans.get(which).getOrgID());
                }
            }).create().show();
        }

    }
}
