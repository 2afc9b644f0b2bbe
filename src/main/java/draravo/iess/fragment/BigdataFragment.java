/*
 * Shows a data-centre home page: an auto-scrolling banner of three fixed local ads with dot
 * indicators, a grid of function entries for the chosen organisation, a news list whose adapter
 * comes from the caller, and header buttons that open web pages. onActivityCreated runs init,
 * initData and initView in that order to wire the grid, fill the banner list and build the dots
 * and pager. Network data starts only when showBigDataInfo is called: it loads the organisations
 * for a menu code, keeps orgPosition in range, saves the chosen org id in preferences, then
 * getFunctionItems fills the grid. A Timer started in onResume and cancelled in onPause posts
 * messages that advance the pager. orgNames, orgBeans and orgPosition are shared by the response
 * handler, the grid click and the organisation chooser.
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

public class BigdataFragment extends Fragment implements ViewPager.OnPageChangeListener {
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
     * Static and reassigned in init to the host activity's toString, then used as the tag for
     * every log line here.
     */
    public static String LOG_TAG;
    /**
     * Set in init by casting getActivity, so this fragment must be hosted by MainActivity_new; its
     * share field supplies the preferences.
     */
    MainActivity_new mActivity;
    /**
     * Banner data, one map per slide with a "title" string and a "logo" drawable id; its size also
     * sets the dot count and the modulo used for page indices.
     */
    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

    /**
     * Holds the "token" sent with every request and receives the selected organisation's id under
     * "orgIds".
     */
    SharedPreferences share;
    QuickAdapter<FunctionItem.BodyBean> functionAdapter;
    List<FunctionItem.BodyBean> functions;
    /**
     * orgNames and orgBeans are filled in the same order, so one index such as orgPosition or a
     * dialog's which picks the same organisation in both.
     */
    List<String> orgNames;
    List<MainOrgInfoItem.BodyBean> orgBeans;
    public int orgPosition;

    //广告位
    Timer timer = new Timer();
    /**
     * Receives the timer's messages and moves the pager on the thread the handler was created on,
     * since the timer's own thread cannot touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Uses position before incrementing it. With three banners, position 4 shows
                    // item 1 and becomes 5. The timer only sends a message when the list has more
                    // than one entry, so the modulo never divides by zero.
                    viewPager.setCurrentItem(position++ % ListUtils.getSize(arrayList), true);
                    break;
            }
        }
    };
    /**
     * position counts auto-scroll steps, oldPosition is the dot currently shown as focused, and
     * index is the real banner index of the selected page.
     */
    private int position;
    private int oldPosition;
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_homepage1, container, false);
        // Binds the @InjectView fields and @OnClick methods; every later step that touches a view
        // depends on this having run.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come first because it sets position and oldPosition to 0. initData must
        // precede initView, which reads item 0 and creates one dot per entry.
        init();
        initData();
        initView();
    }

    private void initView() {
        // Dots are added before the adapter is set, so mainLayout has a child for each banner by
        // the time onPageSelected indexes into it.
        initDots();
        viewPager.setAdapter(new ImagePagerAdapter(mActivity, arrayList, new EventClick() {
            @Override
            public void eventClick() {
                Log.d("TAG", index + "处理点击每张图片的点击事件：" + arrayList.get(index).get("url") + "----:" + arrayList.get(index).get("title"));
            }
        }).setInfiniteLoop(true));
        viewPager.setCurrentItem(position);
        // Safe to read entry 0 here because initData always adds three entries just before.
        title.setText((String) arrayList.get(0).get("title"));

    }


    private void init() {
        // Routes page changes to onPageSelected, which keeps the title and dots in step with the
        // pager.
        viewPager.addOnPageChangeListener(this);
        mActivity = (MainActivity_new) getActivity();
        LOG_TAG = mActivity.toString();
        share = mActivity.share;

        orgNames = new ArrayList<>();
        orgPosition = 0;
        // The adapter survives view recreation because the fragment instance is kept, so it is
        // built once and handed to each new grid at the next step.
        if (functionAdapter == null) {
            functionAdapter = new QuickAdapter<FunctionItem.BodyBean>(mActivity, R.layout.gridview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, FunctionItem.BodyBean item) {
                    // Logo paths from the server are relative and get joined to mainUrl with a
                    // slash.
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
                // Items only reach the grid through getFunctionItems, which runs after orgBeans is
                // assigned, so orgPosition indexes a loaded list here; the org id is saved before
                // the web page opens.
                share.edit().putString("orgIds",
                        orgBeans.get(orgPosition).getOrgID()).apply();

                String indexUrl = UrlConfig.mainUrl
                        + "/" + functionAdapter.getItem(position).getIndexURL();
                Log.d(LOG_TAG, indexUrl);
                IntentUtils.toWebViewActivity(mActivity, indexUrl);
            }
        });
        // Restarts the auto-scroll counter at the first banner for each new view.
        position = 0;
        // The new view's dots start with the first focused.
        oldPosition = 0;
    }


    //创建指示图标
    private void initDots() {
        // Builds one dot per banner; only dot 0 is focused, matching oldPosition set to 0 in init.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                mainLayout.addView(setDaoHangText(R.drawable.dot_focused));
            } else {
                mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
            }
        }
    }

    //创建轮播图数据
    private void initData() {
        // The fragment outlives a recreated view, so the list is filled afresh each time.
        arrayList.clear();
        // Each map holds the slide's caption under "title" and its drawable resource id under
        // "logo".
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("title","孩子的健康很重要，别逼他们");
        hashMap.put("logo",R.drawable.ad2 );
        arrayList.add(hashMap);

        hashMap =new HashMap<>();
        hashMap.put("title","传递校园火炬，培养莘莘学子");
        hashMap.put("logo",R.drawable.ad3 );

        arrayList.add(hashMap);

        hashMap = new HashMap<>();
        hashMap.put("logo", R.drawable.ad4);
        hashMap.put("title","大数据应用");
        arrayList.add(hashMap);

    }

    /**
     * Builds an 8dp square dot using dip2px to convert to pixels, with 5 pixel side margins passed
     * to setMargins, and with the given drawable as background.
     */
    private View setDaoHangText(int id) {
        View text = new View(mActivity);
        LinearLayout.LayoutParams  Viewpar = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mActivity, 8), DisplayUtil.dip2px(mActivity, 8));
        Viewpar.setMargins(5, 0, 5, 0);

        text.setLayoutParams(Viewpar);
        text.setBackgroundResource(id);
        return text;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the org response checks getView so it does not touch them after
        // this.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    //开始自动轮播
    private void startAutoScroll() {
        // Cancels any running timer first so only one schedule ever posts scroll messages.
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        // First tick after 3000 ms, then every 3000 ms; the task only posts a message and leaves
        // the pager to the handler.
        timer.schedule(new TimerTask() {
            public void run() {
                // With zero or one banner there is nothing to scroll to, and skipping the message
                // also keeps the handler's modulo off a zero size.
                if (ListUtils.getSize(arrayList) > 1) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 3000, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scrolling while the page is not visible; onResume creates a fresh timer.
        stopAutoScroll();
    }

    public void stopAutoScroll() {
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager's page to a banner index, so with three banners page 7 gives 1. The dot
        // at oldPosition is unfocused, the new one focused, and the new index is stored as
        // oldPosition for the next change.
        index = position % ListUtils.getSize(arrayList);
        title.setText((String) arrayList.get(position % ListUtils.getSize(arrayList)).get("title"));
        mainLayout.getChildAt(oldPosition).setBackgroundResource(
                R.drawable.dot_normal);
        mainLayout.getChildAt(position % ListUtils.getSize(arrayList)).setBackgroundResource(
                R.drawable.dot_focused);

        oldPosition = position % ListUtils.getSize(arrayList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 数据中心界面的显示
     * @param bean
     */
    public void showBigDataInfo(MainBottom.BodyBean bean) {
        // Posts the token and menu code with 5 second connect and read timeouts; the request is
        // tagged with the activity.
        Log.d(LOG_TAG, UrlConfig.getAllOrgInfoByMenu());
        OkHttpUtils.post().tag(mActivity)
                .url(UrlConfig.getAllOrgInfoByMenu())
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("menuCode", bean.getCode())
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new MainOrgCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The exception can be null, so it is logged only when present; the toast
                        // shows either way.
                        if (e != null) {
                            Log.d(LOG_TAG, e.getMessage());
                        }
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(MainOrgInfoItem response) {
                        // The page was left before the answer came: its views are gone.
                        if (getView() == null) {
                            return;
                        }
                        // Success is signalled by the string "200" in the response header's
                        // status, not by the HTTP code.
                        if (response.getHeader().getStatus().equals("200")) {
                            orgNames.clear();
                            // A missing body is treated as an empty list, so the loop and the size
                            // checks below do not fail on null.
                            orgBeans = response.getBody() == null ? new ArrayList<MainOrgInfoItem.BodyBean>() : response.getBody();
                            for (MainOrgInfoItem.BodyBean bean : orgBeans) {
                                orgNames.add(bean.getOrgName());
                            }
                            // no organisation to show, nor its functions
                            if (orgBeans.isEmpty()) {
                                ivMoreOrgs.setVisibility(View.GONE);
                                functionAdapter.clear();
                                return;
                            }
                            // Keeps the earlier choice if it still exists, otherwise falls back to
                            // the first organisation. For example, an old index 3 with two
                            // organisations now becomes 0.
                            if (orgPosition >= orgBeans.size()) {
                                orgPosition = 0;
                            }
                            tvTitleCenter.setText(orgNames.get(orgPosition));
                            // The more-organisations icon is hidden, then shown again only when
                            // there are at least two, which matches the condition centerOrg needs
                            // to open the chooser.
                            ivMoreOrgs.setVisibility(View.GONE);
                            if (orgNames.size() > 1) {
                                ivMoreOrgs.setVisibility(View.VISIBLE);
                            }
                            // Saves the selected org id before requesting its functions, so the
                            // grid click and other readers of "orgIds" see the same organisation.
                            share.edit().putString("orgIds",
                                    orgBeans.get(orgPosition).getOrgID()).apply();
                            getFunctionItems(orgBeans.get(orgPosition).getOrgID());
                        } else {
                            Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 数据中心----界面的组织机构选择发生改变
     * @param orgID
     */
    public void getFunctionItems(String orgID) {
        Log.d(LOG_TAG, UrlConfig.getModuleBigdata());
        // Requests the function entries for one organisation id with the same token and timeouts
        // as the organisation request.
        OkHttpUtils.post().tag(mActivity)
                .url(UrlConfig.getModuleBigdata())
                .addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("orgIds", orgID)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new FunctionItemCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (e != null) {
                            Log.d(LOG_TAG, e.getMessage());
                        }
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FunctionItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            // A null body becomes an empty list, which clears the grid through
                            // replaceAll.
                            functions = response.getBody() == null ? new ArrayList<FunctionItem.BodyBean>() : response.getBody();
                            functionAdapter.replaceAll(functions);

                        } else {
                            Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 数据中心---新闻中心----的设置listview
     * @param adapter
     */
    public void refreshNews(final QuickAdapter<NewsItem.BodyBean.ItemsBean> adapter) {
        // The caller owns and fills the adapter; this only attaches it and handles item clicks.
        homepagerNfListview.setAdapter(adapter);
        homepagerNfListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = adapter.getItem(position).getCContent();
                // The content carries escaped sequences with a space after the ampersand; each is
                // turned back into its character, so "& lt;b& gt;" becomes "<b>", before the text
                // is logged and shown.
                str = str.replace("& lt;", "<")
                        .replace("& gt;", ">")
                        .replace("& #40;", "(")
                        .replace("& #41;", ")")
                        .replace("& #39;", "'");
                Log.d(LOG_TAG, str);
                // Opens the news screen with the unescaped content and the item's title.
                IntentUtils.toNewsActivity(mActivity, str,
                        adapter.getItem(position).getCTitle());
            }
        });
    }

    /**
     * 跳转到消息中心界面
     */
    @OnClick(R.id.tv_title_right)
    public void message(){
        // Both header pages are fixed paths under mainUrl, opened in the web view screen.
        String indexUrl = UrlConfig.mainUrl
            + "/apps/msg-center/sys_msg.html";
        IntentUtils.toWebViewActivity(mActivity, indexUrl);
    }

    /**
     * 跳转到个人中心界面
     */
    @OnClick(R.id.tv_title_left)
    public void selfCenter(){
        String indexUrl = UrlConfig.mainUrl
                + "/apps/myiess/center.html";
        IntentUtils.toWebViewActivity(mActivity, indexUrl);
    }


    /**
     * 数据中心----组织机构切换事件
     */
    @OnClick(R.id.tv_title_center)
    public void centerOrg(View view){
        // The chooser opens only with two or more organisations; which indexes orgNames and
        // orgBeans alike because they were filled in the same order.
        if (orgNames.size()>=2){
            AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
            builder.setItems(orgNames.toArray(new String[orgNames.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tvTitleCenter.setText(orgNames.get(which));
                    getFunctionItems(orgBeans.get(which).getOrgID());
                    // orgPosition is updated after the request starts, so a later grid click saves
                    // the newly chosen org id.
                    orgPosition = which;
                }
            }).create().show();

        }
    }
}
