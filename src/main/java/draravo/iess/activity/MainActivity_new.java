/*
 * Hosts five tab fragments declared in the layout and switches between them by hiding all but one,
 * with a bottom-bar fragment reporting clicks back through onBotomClick. At start every tab is
 * hidden. getBottom then posts the stored token, and the reply's list of tab entries decides which
 * icons and fragments appear and which tab opens first. initNews separately fetches three news
 * items into one shared adapter that the school, application and big-data fragments all display.
 * The static WebInterface.updateTag links runs: "1" makes onResume repeat the hide, fetch and news
 * steps, both refresh paths reset it to "0", and leaving with the back key sets it to "1".
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.fragment.ApplicationFragment;
import draravo.iess.fragment.BigdataFragment;
import draravo.iess.fragment.CircleFragment;
import draravo.iess.fragment.DynamicFragment;
import draravo.iess.fragment.MainBottomFragment;
import draravo.iess.fragment.SchoolFragment;
import draravo.iess.helper.AppHelper;
import draravo.iess.http.callback.MainBottomCallBack;
import draravo.iess.http.callback.NewsCallBack;
import draravo.iess.http.callback.entity.MainBottom;
import draravo.iess.http.callback.entity.NewsItem;
import draravo.iess.interfaces.WebInterface;
import draravo.iess.util.IntentUtils;

public class MainActivity_new extends BaseActivity implements MainBottomFragment.MainBottomClickListener{
	FrameLayout flMainContext;
	ApplicationFragment fgMainApplication;
	SchoolFragment fgMainSchool;
	BigdataFragment fgMainBigdata;
	CircleFragment fgMainCircle;
	DynamicFragment fgMainDynamic;
	MainBottomFragment fgMainBottom;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	public long mExitTime;
	/**
	 * Tab entries from the last successful getBottom reply; each refresh replaces the list rather
	 * than merging into it.
	 */
	List<MainBottom.BodyBean> beans;
	/**
	 * Tab labels by position: a server entry's name is matched against these, and the matching
	 * index picks the case in showFirst and showBottom and the bar's selection, so this order must
	 * match those switches.
	 */
	String items[]={"应用","学校","大数据","圈子","动态"};
	List<NewsItem.BodyBean.ItemsBean>news;
	/**
	 * Created once and reused, so the three fragments that share it all see each replaceAll.
	 */
	QuickAdapter<NewsItem.BodyBean.ItemsBean> newsAdapter;
	/**
	 * Order matters: init must look up the fragments before hideAll and the network calls touch
	 * them, and hideAll runs first so no tab is visible until getBottom's reply shows the allowed
	 * ones.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		ButterKnife.inject(this);
		init();
		hideAll();
		getBottom();
		initNews();
		// Marks the data as fresh so the next onResume does not fetch it again.
		WebInterface.updateTag="0";

		AppHelper.getInstance().checkForUpdate(this);
	}
	/**
	 * 初始化界面组件、监听器
	 */
	private void init(){
		beans =  new ArrayList<>();
		// The fragments are declared in activity_main_new, so these lookups only work after
		// setContentView; every show and hide method uses these references directly.
		fgMainBottom= (MainBottomFragment) getSupportFragmentManager().findFragmentById(R.id.fg_main_bottom);
		fgMainApplication= (ApplicationFragment) getSupportFragmentManager().findFragmentById(R.id.fg_main_application);
		fgMainSchool= (SchoolFragment) getSupportFragmentManager().findFragmentById(R.id.fg_main_school);
		fgMainBigdata= (BigdataFragment) getSupportFragmentManager().findFragmentById(R.id.fg_main_bigdata);
		fgMainCircle= (CircleFragment) getSupportFragmentManager().findFragmentById(R.id.fg_main_circle);
		fgMainDynamic= (DynamicFragment) getSupportFragmentManager().findFragmentById(R.id.fg_main_dynamic);
		// Registers this activity to receive bottom-bar clicks in onBotomClick.
		fgMainBottom.setBottomClick(this);
		// The adapter is built only once; each row binds an item's title and summary into the
		// hp_listview_item layout.
		if (newsAdapter == null) {
			newsAdapter = new QuickAdapter<NewsItem.BodyBean.ItemsBean>(mActivity, R.layout.hp_listview_item) {
				@Override
				protected void convert(BaseAdapterHelper helper, NewsItem.BodyBean.ItemsBean item) {
					helper.setText(R.id.hp_no_title, item.getCTitle());
					helper.setText(R.id.hp_no_text, item.getCSummary());
				}
			};
		}

	}
	/**
	 * Re-runs the startup refresh only when updateTag is "1", then clears it; any other value just
	 * logs and keeps the current tabs and news.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(WebInterface.updateTag.equals("1")){
			hideAll();
			getBottom();
			initNews();
			WebInterface.updateTag="0";
		}else {
			Log.d("JPush", "无需刷新");
		}
	}

	/**
	 * Posts the saved token, or an empty string if none is saved, with a 5 s connect timeout. A
	 * failure only logs and shows a toast. A reply succeeds only when the header status is "200"
	 * and the message equals the expected success text; otherwise a toast names the failed check
	 * and the tabs stay hidden.
	 */
	private void getBottom() {
		Log.d(LOG_TAG, UrlConfig.getBottom());
		OkHttpUtils
				.post()
				.url(UrlConfig.getBottom())
				.tag(this)
				.addHeader("Accept", "Application/json")
				.addParams("token", share.getString("token", ""))
				.build()
				.connTimeOut(5000)
				.execute(new MainBottomCallBack() {
					@Override
					public void onError(Request request, Exception e) {
						Log.d(LOG_TAG, "" + e.getMessage());
						Toast.makeText(mActivity, "无可用网络", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onResponse(MainBottom response) {
						if (response.getHeader().getStatus().equals("200")) {
							if (response.getHeader().getMessage().equals("请求成功")) {
								// refreshView runs before showFirst so the bar's icons and
								// fragments are set before one tab is picked; with an empty list
								// nothing is selected.
								beans = response.getBody();
								refreshView(beans);
								if (!beans.isEmpty()) {
									showFirst(beans.get(0));
								}
							} else {
								Toast.makeText(mActivity, "请求失败" , Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mActivity, "服务器连接失败" , Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Requests a page of 3 items of type 7 with the saved token, using 5 s connect and read
	 * timeouts; any status other than "200" keeps the current list and shows a toast.
	 */
	private void initNews() {
		Log.d(LOG_TAG, UrlConfig.getMessageNews());
		 OkHttpUtils
				.post()
				.tag(mActivity)
				.url(UrlConfig.getMessageNews())
				.addHeader("Accept", "Application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("pageSize","3")
                .addParams("typeValue", "7")
				.build()
				.connTimeOut(5000)
				.readTimeOut(5000)
				.execute(new NewsCallBack() {
					@Override
					public void onError(Request request, Exception e) {
						Log.d(LOG_TAG, "" + e.getMessage());
						Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onResponse(NewsItem response) {
						if (response.getHeader().getStatus().equals("200")) {
							// A null item list becomes an empty one, so replaceAll clears the rows
							// instead of receiving null.
							news = response.getBody().getItems()==null? new ArrayList<NewsItem.BodyBean.ItemsBean>():response.getBody().getItems();
							newsAdapter.replaceAll(news);
							refreshNews(newsAdapter);
						} else {
							Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
						}
					}


				});
	}

	/**
	 * Hands the one shared adapter to three fragments; the circle and dynamic tabs get no news.
	 */
	private void refreshNews(QuickAdapter<NewsItem.BodyBean.ItemsBean> newsAdapter) {
		fgMainSchool.refreshNews(newsAdapter);
		fgMainApplication.refreshNews(newsAdapter);
		fgMainBigdata.refreshNews(newsAdapter);
	}


	/**
	 * Finds the tab index of the entry's name, and an unknown name leaves first at 0, which opens
	 * the application tab. Example: a name equal to items[2] gives first = 2, so showBigData runs
	 * and the bar marks position 2. Index 3 shows no fragment and calls IntentUtils.toContacter
	 * instead.
	 */
	private void showFirst(MainBottom.BodyBean bean) {
		int first=0;
		for(int i=0;i<items.length;i++){
			if(bean.getName().equals(items[i])){
				first=i;
			}
		}
		switch (first){
			case 0 : showApp();
				break;
			case 1 : showSchool();
				break;
			case 2 : showBigData();
				break;
			case 3 :IntentUtils.toContacter(mActivity);
				break;
			case 4 : showDynamic();
				break;
			default :break;
		}
		// The bar is marked with first even in case 3, where control goes to
		// IntentUtils.toContacter.
		fgMainBottom.setSelected(first);
	}

	/**
	 * 刷新  底部的 图标 logo  逻辑为根据名字的不同做相应的变化
	 */
	private void refreshView(List<MainBottom.BodyBean> list) {
		// A list of exactly two entries opens the login screen and builds no tab. For any other
		// size, each entry whose name matches a label in items goes to showBottom with that
		// label's index, and entries with other names are skipped. getBottom still calls showFirst
		// afterwards.
		if(list.size()==2){
			IntentUtils.toLogin(mActivity);
		}
		else{
			for (MainBottom.BodyBean bd :list
					) {

				for(int i=0;i<items.length;i++){
					if(bd.getName().equals(items[i])){
						showBottom(i,bd);
					}
				}
			}
		}

	}
	/**
	 * 刷新底部的 图标 logo
	 */
	public   void showBottom(int i, MainBottom.BodyBean bean) {
		// Each case commits its own transaction with commitAllowingStateLoss, so this can run from
		// a network callback after the activity's state has been saved.
		FragmentTransaction fragemtTransaction=getSupportFragmentManager().beginTransaction();
		// The icon address is mainUrl joined to the entry's logoBlack path with a slash; for
		// example, a logoBlack of "img/a.png" gives mainUrl + "/img/a.png".
		String url=UrlConfig.mainUrl+"/"+bean.getLogoBlack();
		switch (i){
			// Tabs 0 to 2 also receive the entry so their fragment can fill in its details, while
			// tabs 3 and 4 only get the icon and become visible; indices outside 0 to 4 change
			// nothing.
			case 0 :
				fgMainBottom.showApp(url);
				fgMainApplication.showAppInfo(bean);
				fragemtTransaction.show(fgMainApplication);
				fragemtTransaction.commitAllowingStateLoss();
				break;
			case 1 :
				fgMainBottom.showSchool(url);
				fgMainSchool.showSchool(bean);
				fragemtTransaction.show(fgMainSchool);
				fragemtTransaction.commitAllowingStateLoss();
				break;
			case 2 :
				fgMainBigdata.showBigDataInfo(bean);
				fgMainBottom.showBigData(url);
				fragemtTransaction.show(fgMainBigdata);
				fragemtTransaction.commitAllowingStateLoss();
				break;
			case 3 :
				fgMainBottom.showCircle(url);
				fragemtTransaction.show(fgMainCircle);
				fragemtTransaction.commitAllowingStateLoss();
				break;
			case 4:
				fgMainBottom.showDynamic(url);
				fragemtTransaction.show(fgMainDynamic);
				fragemtTransaction.commitAllowingStateLoss();
				break;
			default :
				break;
		}

	}
	/**
	 * Hides all five tab fragments in one transaction and asks the bar to hide its items, leaving
	 * the screen blank until showBottom or a show method reveals a tab.
	 */
	public void hideAll() {
		FragmentTransaction fragemtTransaction=getSupportFragmentManager().beginTransaction();
		fragemtTransaction.hide(fgMainApplication);
		fragemtTransaction.hide(fgMainSchool);
		fragemtTransaction.hide(fgMainBigdata);
		fragemtTransaction.hide(fgMainCircle);
		fragemtTransaction.hide(fgMainDynamic);
		fragemtTransaction.commit();
		fgMainBottom.hideALL();

	}
	/**
	 * Each show method runs one transaction that makes its own fragment visible and hides the
	 * other four, so exactly one tab is on screen afterwards.
	 */
	public void showApp() {
		FragmentTransaction fragemtTransaction=getSupportFragmentManager().beginTransaction();
		fragemtTransaction.show(fgMainApplication);
		fragemtTransaction.hide(fgMainSchool);
		fragemtTransaction.hide(fgMainBigdata);
		fragemtTransaction.hide(fgMainCircle);
		fragemtTransaction.hide(fgMainDynamic);
		fragemtTransaction.commitAllowingStateLoss();

	}

	public void showSchool() {
		FragmentTransaction fragemtTransaction=getSupportFragmentManager().beginTransaction();
		fragemtTransaction.hide(fgMainApplication);
		fragemtTransaction.show(fgMainSchool);
		fragemtTransaction.hide(fgMainBigdata);
		fragemtTransaction.hide(fgMainCircle);
		fragemtTransaction.hide(fgMainDynamic);
		fragemtTransaction.commitAllowingStateLoss();

	}
	public void showBigData() {
		FragmentTransaction fragemtTransaction=getSupportFragmentManager().beginTransaction();
		fragemtTransaction.hide(fgMainApplication);
		fragemtTransaction.hide(fgMainSchool);
		fragemtTransaction.show(fgMainBigdata);
		fragemtTransaction.hide(fgMainCircle);
		fragemtTransaction.hide(fgMainDynamic);
		fragemtTransaction.commitAllowingStateLoss();

	}
	public void showCircle() {
		FragmentTransaction fragemtTransaction=getSupportFragmentManager().beginTransaction();
		fragemtTransaction.hide(fgMainApplication);
		fragemtTransaction.hide(fgMainSchool);
		fragemtTransaction.hide(fgMainBigdata);
		fragemtTransaction.show(fgMainCircle);
		fragemtTransaction.hide(fgMainDynamic);
		fragemtTransaction.commit();

	}
	public void showDynamic() {
		FragmentTransaction fragemtTransaction=getSupportFragmentManager().beginTransaction();
		fragemtTransaction.hide(fgMainApplication);
		fragemtTransaction.hide(fgMainSchool);
		fragemtTransaction.hide(fgMainBigdata);
		fragemtTransaction.hide(fgMainCircle);
		fragemtTransaction.show(fgMainDynamic);
		fragemtTransaction.commitAllowingStateLoss();

	}

	/**
	 * Positions 0, 1, 2 and 4 switch to their tab; position 3 and any other value leave the
	 * current tab as it is.
	 */
	@Override
	public void onBotomClick(View view, int positiion) {
		switch (positiion) {
			case 0:
				showApp();
				break;
			case 1:
				showSchool();
				break;
			case 2:
				showBigData();
				break;
			case 4:
				showDynamic();
			default:
				break;
		}
	}
	/**
	 * Exiting takes two back presses within 2 s. A press more than 2000 ms after the last hint
	 * shows the hint again and records the time. A press, say, 1500 ms after the hint sets
	 * updateTag to "1" and ends the process. The back key is always consumed here, and other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				WebInterface.updateTag="1";
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
