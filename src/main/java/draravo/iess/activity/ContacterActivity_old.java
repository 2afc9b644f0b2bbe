/*
 * Shows a contacts screen with three swipeable lists (friends, groups and phone contacts) in a
 * ViewPager, with three tab headers above it that follow the current page. onCreate binds the
 * views, builds the adapters and pages in init, fills the group and contact lists with the fixed
 * rows from initdata, and then starts three POST requests that carry the stored token. Only the
 * group request feeds its list: a status of 200 replaces the rows and clears the badges recorded
 * by the group adapter. Tab clicks and page swipes both go through restart, which greys every tab
 * before one is highlighted, and the title menu opens screens to add friends or to join or create
 * a group.
 */
package draravo.iess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.adpater.ContacterPagerAdapter;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.QunCallback;
import draravo.iess.http.callback.entity.ContacterItem;
import draravo.iess.http.callback.entity.MyAddressItem;
import draravo.iess.http.callback.entity.QunItem;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

public class ContacterActivity_old extends BaseActivity implements ViewPager.OnPageChangeListener, SearchView.OnQueryTextListener {


    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_right)
    TextView titleRight;
    @InjectView(R.id.ev_search_contact)
    SearchView evSearchContact;
    @InjectView(R.id.iv_friend_logo)
    ImageView ivFriendLogo;
    @InjectView(R.id.tv_friend_text)
    TextView tvFriendText;
    @InjectView(R.id.friend)
    RelativeLayout friend;
    @InjectView(R.id.iv_qun_logo)
    ImageView ivQunLogo;
    @InjectView(R.id.tv_qun_text)
    TextView tvQunText;
    @InjectView(R.id.qun)
    RelativeLayout qun;
    @InjectView(R.id.iv_address_list_logo)
    ImageView ivAddressListLogo;
    @InjectView(R.id.tv_address_list_text)
    TextView tvAddressListText;
    @InjectView(R.id.address_list)
    RelativeLayout addressList;
    @InjectView(R.id.tv_detail_text)
    TextView tvDetailText;
    @InjectView(R.id.vp_bottom)
    ViewPager viewPager;

    /**
     * Badges of group rows. convert adds one on every bind, including when a recycled row is bound
     * again, so the list can hold more entries than there are groups.
     */
    List<BadgeView> qunBadge;
    List<ContacterItem> contacters;
    /**
     * quns and addresses start empty rather than null because initdata appends to them before any
     * response arrives; requestQun later replaces quns as a whole.
     */
    List<QunItem.BodyBean> quns = new ArrayList<>();
    List<MyAddressItem> addresses = new ArrayList<>();
    QuickAdapter<ContacterItem> contacterAdapter;
    QuickAdapter<QunItem.BodyBean> qunAdapter;
    QuickAdapter<MyAddressItem> addressAdapter;
    List<View> list;
    ContacterPagerAdapter pagerAdapter;
    ListView lvFriend, lvQun, lvAdresssList;
    /**
     * The menu labels; the which index that menu() switches on is a position in this array, so the
     * order here must match cases 0 to 2.
     */
    String[] items = {"添加好友", "加入群", "创建群"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacter);
        ButterKnife.inject(this);
        init();
        initdata();
        requestFriends();
        requestQun();
        requestAddressList();
    }

    private void init() {
        // Keeps the search field expanded rather than collapsed to an icon, routes query events to
        // this activity and hides the submit button.
        evSearchContact.setIconifiedByDefault(false);
        evSearchContact.setOnQueryTextListener(this);
        evSearchContact.setSubmitButtonEnabled(false);
        if (evSearchContact != null) {
            // If the SearchView has no field by that name, getDeclaredField throws and the catch
            // only prints the exception, so the plate keeps its default background.
            try {    //--拿到字节码
                Class<?> argClass = evSearchContact.getClass();
                //--指定某个私有属性
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(evSearchContact);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Holds the badges created by qunAdapter.convert. clearBadge empties it when the group list
        // loads.
        qunBadge = new ArrayList<>();
        // The null checks let a second call to init reuse the existing adapters and their rows
        // instead of replacing them.
        if (contacterAdapter == null) {
            contacterAdapter = new QuickAdapter<ContacterItem>(this, R.layout.contacter_listview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, ContacterItem item) {
                }
            };
        }
        if (qunAdapter == null) {
            qunAdapter = new QuickAdapter<QunItem.BodyBean>(this, R.layout.contacter_listview_item) {
                @Override
                protected void convert(final BaseAdapterHelper helper, QunItem.BodyBean item) {
                    // Each bind loads the group image into the row's icon through the shared
                    // ImageLoader, using the avatar display options from ImageLoaderHelper.
                    ImageView icon = helper.getView(R.id.ci_adress_list_icon);
                    ImageLoader imageLoader = ImageLoader.getInstance();

                    String iconUrl = item.getGroupImgUrl();
                    imageLoader.displayImage(iconUrl, icon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    // A new BadgeView is made for the row's badge anchor on every bind and is
                    // recorded in qunBadge, so clearBadge can hide it when a new group list
                    // arrives.
                    BadgeView badgeView = new BadgeView(mActivity, helper.getView(R.id.badgeview));
                    // When the count has text, the anchor is made visible and the badge shows that
                    // text, so a count of 14 shows 14; otherwise the badge is hidden.
                    if (!item.getCount().equals("")) {
                        helper.getView(R.id.badgeview).setVisibility(View.VISIBLE);
                        badgeView.setText(item.getCount());
                        badgeView.show();
                    }
                    else {
                        badgeView.hide();
                    }
                    qunBadge.add(badgeView);
                    helper.setText(R.id.tv_address_list_name, item.getGroupName());
                    helper.setText(R.id.tv_address_list_detail, item.getGroupDesc());
                    // Only the second space-separated part is shown, so a create time made of a
                    // day, a space and 11:35 displays 11:35. A null time skips setText, which
                    // leaves whatever text the reused row last had.
                    String creatTime = item.getCreateTime();
                    if (creatTime != null)
                        helper.setText(R.id.tv_time, creatTime.split(" ")[1]);
                }
            };
        }
        if (addressAdapter == null) {
            // Binds the avatar, name, phone and status of each contact; unlike group rows, these
            // rows get no badge.
            addressAdapter = new QuickAdapter<MyAddressItem>(this, R.layout.address_list_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, MyAddressItem item) {
                    ImageView icon = helper.getView(R.id.ci_adress_list_icon);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(item.url, icon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    helper.setText(R.id.tv_address_list_name, item.name);
                    helper.setText(R.id.tv_address_list_detail, item.phone);
                    helper.setText(R.id.tv_qun_state, item.status);
                }
            };
        }

        list = new ArrayList<>();

        // Each page inflates the same listview layout and takes its ListView from it, so the three
        // pages differ only in their adapter and click handler.
        View fiends = View.inflate(this, R.layout.listview, null);
        lvFriend = (ListView) fiends.findViewById(R.id.listview);
        lvFriend.setAdapter(contacterAdapter);
        lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String group = share.getString("memberInfo", null);
                List<String> ids = new ArrayList<>();
                ids.add("123");
                ids.add("124");
                ids.add("678");
            }
        });


        View qun = View.inflate(this, R.layout.listview, null);
        lvQun = (ListView) qun.findViewById(R.id.listview);
        lvQun.setAdapter(qunAdapter);
        lvQun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String group = share.getString("memberInfo", null);
                List<String> ids = new ArrayList<>();
                ids.add("123");
                ids.add("124");
                ids.add("678");
            }
        });


        View address = View.inflate(this, R.layout.listview, null);
        lvAdresssList = (ListView) address.findViewById(R.id.listview);
        lvAdresssList.setAdapter(addressAdapter);
        lvAdresssList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String group = share.getString("memberInfo", null);
                List<String> ids = new ArrayList<>();
                ids.add("123");
                ids.add("124");
                ids.add("678");
            }
        });

        // The order of adding sets the page indices that onClick and onPageSelected rely on:
        // friends 0, groups 1, contacts 2.
        list.add(fiends);
        list.add(qun);
        list.add(address);

        pagerAdapter = new ContacterPagerAdapter(list);

        // Registers this activity so that swipes restyle the tab headers through onPageSelected.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Posts the stored token, or an empty string when none is saved, with connect and read
     * timeouts of 5000 ms. The response is only logged and no list is updated.
     */
    private void requestAddressList() {
        Log.d(LOG_TAG, UrlConfig.getFriends());
        OkHttpUtils.post().tag(this).url(UrlConfig.getFriends()).addHeader("Accept", "application/json").addParams("token", share.getString("token", ""))
                .build().connTimeOut(5 * 1000).readTimeOut(5 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (e != null)
                            Log.d(LOG_TAG, "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG_TAG, response);
                    }
                });
    }

    private void requestQun() {
        Log.d(LOG_TAG, UrlConfig.getQun());
        // Same request shape as the other two, but QunCallback parses the reply into a QunItem
        // before onResponse runs.
        OkHttpUtils.post().url(UrlConfig.getQun()).tag(this).addHeader("Accept", "application/json").addParams("token", share.getString("token", ""))
                .build().readTimeOut(5 * 1000).connTimeOut(5 * 1000)
                .execute(new QunCallback(mActivity) {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (e != null) {
                            Log.d(LOG_TAG, "" + e.getMessage());
                        }
                        // Every failure shows the network toast, even when e is null; only the log
                        // line needs e.
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(QunItem response) {
                        // The status is compared as the string "200". Any other value keeps the
                        // current rows and shows a failure toast. A null body becomes an empty
                        // list, so the group page is emptied instead of keeping old rows.
                        if (response.getHeader().getStatus().equals("200")) {
                            quns = response.getBody() == null ? new ArrayList<QunItem.BodyBean>() : response.getBody();
                            // clearBadge runs before replaceAll so that the badges from earlier
                            // binds are hidden and forgotten before the rows are bound again and
                            // record new ones.
                            clearBadge(qunBadge);
                            qunAdapter.replaceAll(quns);
                        } else {
                            Toast.makeText(mActivity, "获取群列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestFriends() {
        Log.d(LOG_TAG, UrlConfig.getFriends());
        // Like requestAddressList, except that a failure also shows the network toast; a
        // successful response is only logged.
        OkHttpUtils.post().url(UrlConfig.getFriends()).tag(this).addHeader("Accept", "application/json").addParams("token", share.getString("token", ""))
                .build().connTimeOut(5 * 1000).readTimeOut(5 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (e != null)
                            Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG_TAG, response);
                    }
                });
    }

    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();

    }

    @OnClick(R.id.title_right)
    public void menu() {
        // Each item index opens one screen: 0 searches for friends, 1 searches for groups and 2
        // creates a group.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        IntentUtils.toSearchFriend(mActivity);
                        break;
                    case 1:
                        IntentUtils.toSearchQun(mActivity);
                        break;
                    case 2:
                        IntentUtils.toCreateQun(mActivity);
                        break;
                }
            }
        }).create().show();
    }

    /**
     * Resets all three tab headers to their normal icon and grey text. Each caller then highlights
     * a single tab, so only one stays highlighted.
     */
    public void restart() {
        ivFriendLogo.setBackgroundResource(R.drawable.contacter_normal);
        ivQunLogo.setBackgroundResource(R.drawable.qun_normal);
        ivAddressListLogo.setBackgroundResource(R.drawable.address_list_normal);
        tvFriendText.setTextColor(getResources().getColor(R.color.grey_text));
        tvQunText.setTextColor(getResources().getColor(R.color.grey_text));
        tvAddressListText.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @OnClick({R.id.friend, R.id.qun, R.id.address_list})
    public void onClick(View view) {
        // setCurrentItem also makes the pager call onPageSelected when the page changes, which
        // applies the same styling a second time.
        restart();
        switch (view.getId()) {
            case R.id.friend:
                ivFriendLogo.setBackgroundResource(R.drawable.contacter_checked);
                tvFriendText.setTextColor(getResources().getColor(R.color.blue_lighter));
                tvDetailText.setText("我的好友");
                viewPager.setCurrentItem(0);
                break;
            case R.id.qun:
                ivQunLogo.setBackgroundResource(R.drawable.qun_checked);
                tvQunText.setTextColor(getResources().getColor(R.color.gold));
                tvDetailText.setText("我的群");
                viewPager.setCurrentItem(1);
                break;
            case R.id.address_list:
                ivAddressListLogo.setBackgroundResource(R.drawable.address_list_checked);
                tvAddressListText.setTextColor(getResources().getColor(R.color.contact_text_color));
                tvDetailText.setText("通讯录好友");
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three pages, position is already 0 to 2, so the modulo leaves it unchanged; for
        // example, position 1 highlights the group tab. Unlike onClick, this does not move the
        // pager, because the swipe already did.
        int i = position % 3;
        restart();
        switch (i) {
            case 0:
                ivFriendLogo.setBackgroundResource(R.drawable.contacter_checked);
                tvFriendText.setTextColor(getResources().getColor(R.color.blue_lighter));
                tvDetailText.setText("我的好友");
                break;
            case 1:
                ivQunLogo.setBackgroundResource(R.drawable.qun_checked);
                tvQunText.setTextColor(getResources().getColor(R.color.gold));
                tvDetailText.setText("我的群");
                break;
            case 2:
                ivAddressListLogo.setBackgroundResource(R.drawable.address_list_checked);
                tvAddressListText.setTextColor(getResources().getColor(R.color.contact_text_color));
                tvDetailText.setText("通讯录好友");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The lists are not filtered when the query text changes either.
        return false;
    }

    /**
     * Each badge is hidden before the clear so that rows still on screen stop showing old counts.
     * The list is emptied in place, so the caller's qunBadge reference stays usable.
     */
    public void clearBadge(List<BadgeView> list) {
        for (BadgeView v : list) {
            v.hide();
        }
        list.clear();
    }

    /**
     * Runs before the requests return, so these group rows stay until a group response replaces
     * quns. The contact row is not replaced by any response in this class.
     */
    private void initdata() {
        QunItem.BodyBean qunItem = new QunItem.BodyBean();
        qunItem.setGroupImgUrl("http://thumb.takefoto.cn/wp-content/uploads/2014/11/201411281328552695.jpg");
        qunItem.setCount("14");
        qunItem.setGroupName("泰迪");
        qunItem.setGroupDesc("贵宾犬曾经是贵妇人的宠物");
        qunItem.setCreateTime("2014-04-21 11:35");
        quns.add(qunItem);
        quns.add(qunItem);
        qunAdapter.replaceAll(quns);

        MyAddressItem addressItem = new MyAddressItem();
        addressItem.url = "http://d.hiphotos.baidu.com/baike/pic/item/2cf5e0fe9925bc31278e2d1658df8db1ca137068.jpg";
        addressItem.name = "泰迪";
        addressItem.phone = "12345678901";
        addressItem.status = "未添加";
        addresses.add(addressItem);
        addressAdapter.replaceAll(addresses);
    }
}
