/*
 * Shows the member's friends, groups and phone-book contacts who are registered members, as three
 * ViewPager pages under three tab rows. Once the activity exists it builds the adapters and pages
 * and asks for READ_CONTACTS; each resume posts the stored token to fetch friends and groups, and
 * reads the address book or reuses numbers already read to fetch matching members. Responses
 * replace adapter data. Tab clicks and swipes are kept in step through onClick and onPageSelected,
 * which also set the tag and JSON that the search field passes on.
 */
package draravo.iess.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import draravo.iess.R;
import draravo.iess.activity.ContacterActivity;
import draravo.iess.activity.chat.MyChatActivity;
import draravo.iess.adpater.ContacterPagerAdapter;
import draravo.iess.config.UrlConfig;
import draravo.iess.entity.PhoneContacter;
import draravo.iess.http.callback.AddressCallBack;
import draravo.iess.http.callback.ContacterCallback;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.QunCallback;
import draravo.iess.http.callback.QunMemberCallBack;
import draravo.iess.http.callback.entity.AddressItem;
import draravo.iess.http.callback.entity.ContacterItem;
import draravo.iess.http.callback.entity.QunItem;
import draravo.iess.http.callback.entity.User;
import draravo.iess.util.ChatUtil;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the ViewPager's page listener so that swipes update the tab highlight and
 * the search payload.
 */
public class ContacterFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int TAG_PERMISSION = 1023;
    //init view
    public SharedPreferences share;
    @InjectView(R.id.tv_left_back) TextView tvLeftBack;
    @InjectView(R.id.title_text) TextView titleText;
    public Activity mActivity;
    @InjectView(R.id.title_right) TextView titleRight;
    @InjectView(R.id.ev_search_contact) EditText evSearchContact;
    @InjectView(R.id.iv_friend_logo) ImageView ivFriendLogo;
    @InjectView(R.id.tv_friend_text) TextView tvFriendText;
    @InjectView(R.id.friend) RelativeLayout friend;
    @InjectView(R.id.iv_qun_logo) ImageView ivQunLogo;
    @InjectView(R.id.tv_qun_text) TextView tvQunText;
    @InjectView(R.id.qun) RelativeLayout qun;
    @InjectView(R.id.iv_address_list_logo) ImageView ivAddressListLogo;
    @InjectView(R.id.tv_address_list_text) TextView tvAddressListText;
    @InjectView(R.id.address_list) RelativeLayout addressList;
    @InjectView(R.id.tv_detail_text) TextView tvDetailText;
    @InjectView(R.id.vp_bottom) ViewPager viewPager;
    //init list
    List<View> list;
    //list
    ContacterPagerAdapter pagerAdapter;
    ListView lvFriend;
    ListView lvQun;
    ListView lvAdresssList;

    /**
     * The three lists hold the latest server bodies; each is replaced, not appended to, when its
     * response arrives, and the search payload is built from them.
     */
    List<QunItem.BodyBean> quns;
    List<ContacterItem.BodyBean> contacters;
    List<AddressItem.BodyBean> addresses;
    QuickAdapter<QunItem.BodyBean> qunAdapter;
    QuickAdapter<ContacterItem.BodyBean> contacterAdapter;
    QuickAdapter<AddressItem.BodyBean> addressAdapter;

    /**
     * Holds every BadgeView made while binding group rows, so they can all be hidden before the
     * group list is replaced.
     */
    List<BadgeView> qunBadge;
    /**
     * Filled together, one entry per phone row read: phoneAddress holds the space-stripped numbers
     * sent to the server, phoneContacts pairs each number with its contact name.
     */
    List<PhoneContacter> phoneContacts;
    List<String> phoneAddress;
    /**
     * tag is "1", "2" or "3" for friends, groups or address book, and data is the matching list as
     * JSON; both are passed to the search screen.
     */
    String tag;
    String data;

    /**
     * The "TAG" extra from the starting intent; back() treats any non-null value as a request to
     * go to login.
     */
    String isNull;

    public String LOG_TAG ;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contacter, container, false);
        // Fills the @InjectView fields from the inflated view; init() uses them, so injection must
        // happen before onActivityCreated.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init() must run first: it sets mActivity, LOG_TAG and the lists that the permission
        // check and onResume rely on.
        init();
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS)) {
                Log.d(LOG_TAG,"deny for what???");
            } else{
                Log.d(LOG_TAG, "show the request popupwindow");
                // WRITE_CONTACTS is requested together, but only the first result, READ_CONTACTS,
                // is checked in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.READ_CONTACTS,android.Manifest.permission.WRITE_CONTACTS},TAG_PERMISSION);
            }
        }else{
            Log.d(LOG_TAG, "agree");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so returning from search, add-friend or chat screens
        // shows the server's current lists.
        initdata();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending OkHttpUtils requests filed under this tag when the fragment pauses.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private void init() {
        LOG_TAG = ContacterActivity.LOG_TAG;
        mActivity = getActivity();
        contacters = new ArrayList<>();
        quns = new ArrayList<>();
        addresses = new ArrayList<>();
        phoneAddress = new ArrayList<>();
        phoneContacts = new ArrayList<>();
        // Read here so back() can decide between returning to login and finishing.
        isNull = mActivity.getIntent().getStringExtra("TAG");
        share = mActivity.getSharedPreferences("User", Context.MODE_PRIVATE);
        //初始化联系人listview
        evSearchContact.setInputType(InputType.TYPE_NULL);
        // With InputType.TYPE_NULL the field shows no keyboard and acts as a button that opens the
        // search screen.
        evSearchContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any page is selected tag is null, so the first tap defaults to the
                // friends page and captures the current friends list; later taps reuse whatever
                // onPageSelected last stored.
                if (tag == null) {
                    tag = "1";
                    data = new Gson().toJson(contacters);
                }
                IntentUtils.toSearchContactActivity(mActivity,tag,data);
            }
        });
        // The null checks keep adapters that already exist; init() itself runs once per
        // onActivityCreated.
        if (contacterAdapter == null) {
            contacterAdapter = new QuickAdapter<ContacterItem.BodyBean>(mActivity, R.layout.contacter_listview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, ContacterItem.BodyBean item) {
                    ImageView icon = helper.getView(R.id.ci_adress_list_icon);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(item.getUserImgUrl(), icon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    // A remark, when set, takes the place of the real name; the time column is
                    // hidden for friends.
                    helper.setText(R.id.tv_address_list_name, item.getRemark() == null ? item.getRealName() : item.getRemark());
                    helper.setText(R.id.tv_address_list_detail, item.getMobile());
                    helper.getView(R.id.tv_time).setVisibility(View.GONE);
                }
            };
        }
        //初始化群listview
        qunBadge = new ArrayList<>();
        if (qunAdapter == null) {
            qunAdapter = new QuickAdapter<QunItem.BodyBean>(mActivity, R.layout.contacter_listview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, QunItem.BodyBean item) {
                    ImageView icon = helper.getView(R.id.ci_adress_list_icon);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    String iconUrl = item.getGroupImgUrl();
                    imageLoader.displayImage(iconUrl, icon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    // A new BadgeView is made on every bind and attached to the row's badgeview
                    // anchor.
                    BadgeView badgeView = new BadgeView(mActivity, helper.getView(R.id.badgeview));
                    // A non-empty count string shows as a badge, for example "3"; an empty string
                    // hides it.
                    if(!item.getCount().equals("")){
                        helper.getView(R.id.badgeview).setVisibility(View.VISIBLE);
                        badgeView.setText(item.getCount());
                        badgeView.show();
                    }else {
                        badgeView.hide();
                    }
                    // Every badge made is kept so that clearBadge can hide it before the next
                    // group list is shown.
                    qunBadge.add(badgeView);

                    helper.setText(R.id.tv_address_list_name, item.getGroupName());
                    helper.setText(R.id.tv_address_list_detail, item.getGroupDesc());
                    String  creatTime = item.getCreateTime();
                    // Only the part of createTime after the first space is shown, so for "a b" the
                    // row shows "b".
                    if(creatTime != null)
                        helper.setText(R.id.tv_time,creatTime.split(" ")[1]);
                }
            };
        }
        //初始化地址listview
        if (addressAdapter == null) {
            addressAdapter = new QuickAdapter<AddressItem.BodyBean>(mActivity, R.layout.address_list_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, final AddressItem.BodyBean item) {
                    ImageView icon = helper.getView(R.id.ci_adress_list_icon);
                    ImageLoaderHelper.displayImage(item.getUserImgUrl(), icon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    if(item.getRealName() == null){
                        helper.getView(R.id.tv_address_list_name).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.tv_address_list_name).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_address_list_name, item.getRealName());
                    }
                    helper.setText(R.id.tv_address_list_detail, item.getMobile());
                    TextView status = helper.getView(R.id.tv_qun_state);
                    // The old listener is removed first because rows are reused, and a row that
                    // showed "add friend" could otherwise keep its handler.
                    status.setOnClickListener(null);
                    // Status decides the button: NONE offers an add-friend request, NEW shows a
                    // grey pending label that ignores taps, AGREE opens a one-to-one chat.
                    switch (item.getStatusCode()){
                        case "NONE":
                            status.setText("添加好友");
                            status.setBackgroundColor(Color.parseColor("#ffaa00"));
                            status.setClickable(true);
                            status.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addFriends(item);
                                }
                            });
                            break;
                        case "NEW":
                            status.setText("正在审核");
                            status.setBackgroundColor(Color.parseColor("#B5B5B5"));
                            status.setClickable(false);
                            break;
                        case "AGREE":
                            status.setText("聊天");
                            status.setBackgroundColor(Color.parseColor("#ffaa00"));
                            status.setClickable(true);
                            status.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The signed-in member's info is stored as JSON under
                                    // "memberInfo" and parsed on each tap; ChatUtil needs it
                                    // together with the contact's item.
                                    String info = share.getString("memberInfo", null);
                                    Gson gson = new Gson();
                                    User.BodyBean.MemberInfoBean memberInfoBean = gson.fromJson(info, User.BodyBean.MemberInfoBean.class);
                                    ChatUtil.toSingleChat(mActivity,item,memberInfoBean);
                                }
                            });
                            break;
                        default:
                            break;
                    }


                }
            };
        }
        //viewpager
        list = new ArrayList<>();
        // The three pages are inflated from the same single-list layout; their order in list,
        // friends then groups then address book, must match the indexes 0, 1 and 2 used by onClick
        // and onPageSelected.
        View fiends = View.inflate(mActivity, R.layout.listview, null);
        lvFriend = (ListView) fiends.findViewById(R.id.listview);
        lvFriend.setAdapter(contacterAdapter);
        lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String info = share.getString("memberInfo", null);
                Gson gson = new Gson();
                User.BodyBean.MemberInfoBean bean = gson.fromJson(info,User.BodyBean.MemberInfoBean.class);
                // The friend's detail screen is opened with the member id of the adapter row at
                // that position.
                IntentUtils.toFriendDetail(mActivity,contacterAdapter.getItem(position).getMemberID());
            }
        });
        View qun = View.inflate(mActivity, R.layout.listview, null);
        lvQun = (ListView) qun.findViewById(R.id.listview);
        lvQun.setAdapter(qunAdapter);
        lvQun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QunItem.BodyBean bean = qunAdapter.getItem(position);
                // Tapping a group asks the server for its chat conversation id and then opens the
                // chat.
                qunConversition(bean.getGroupID());
            }
        });
        View address = View.inflate(mActivity, R.layout.listview, null);
        lvAdresssList = (ListView) address.findViewById(R.id.listview);
        lvAdresssList.setAdapter(addressAdapter);
        lvAdresssList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the addresses list, which requestAddressList sets to the
                // same list passed to addressAdapter.
                AddressItem.BodyBean bean = addresses.get(position);
                IntentUtils.toFriendDetail(mActivity,bean.getMemberID());
            }
        });
        list.add(fiends);
        list.add(qun);
        list.add(address);
        pagerAdapter = new ContacterPagerAdapter(list);
        // The listener is added before the adapter is set so the pager reports page changes from
        // the start.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

    }

    //切换返回Activity的时候加载
    private void initdata() {
        // Friends and groups are fetched on every resume with the stored token; each response
        // replaces its adapter's contents.
        requestFriends();
        requestQun();
        //判断地址list是否为空
        // The address book is read once, and only with READ_CONTACTS; until it is granted, the
        // permission answer reads it. Later resumes ask the server again with the numbers read.
        if(phoneAddress.size() == 0 && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED)
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestAdress();
            }
        }).start();
        else
            requestAddressList();
    }


    @OnClick(R.id.tv_left_back)
    public void back() {
        // When the screen was opened with the "TAG" extra, back goes to login instead of only
        // closing the activity.
        if (isNull != null) {
            IntentUtils.toLogin(mActivity);
        } else {
            mActivity.finish();
        }
    }


    //fragement右上角menu
    String[] items = new String[]{
            "添加好友",
            "加入群",
            "创建群"
    };

    @OnClick(R.id.title_right)
    public void menu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items: 0 searches for a friend, 1 searches for a group,
                // 2 creates a group.
                switch (which) {
                    case 0:
                        IntentUtils.toSearchFriend(mActivity);
                        break;
                    case 1 :
                        IntentUtils.toSearchQun(mActivity);
                        break;
                    case 2:
                        IntentUtils.toCreateQun(mActivity);
                        break;
                }
            }
        }).create().show();
    }

    //恢复颜色
    public void restart() {
        //icon
        ivFriendLogo.setBackgroundResource(R.drawable.contacter_normal);
        ivQunLogo.setBackgroundResource(R.drawable.qun_normal);
        ivAddressListLogo.setBackgroundResource(R.drawable.address_list_normal);
        //字体颜色
        tvFriendText.setTextColor(getResources().getColor(R.color.grey_text));
        tvQunText.setTextColor(getResources().getColor(R.color.grey_text));
        tvAddressListText.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @OnClick({R.id.friend, R.id.qun, R.id.address_list})
    public void onClick(View view) {
        // All three tabs are reset to the grey normal look first, so only the chosen tab is
        // highlighted afterwards.
        restart();
        switch (view.getId()) {
            case R.id.friend:
                ivFriendLogo.setBackgroundResource(R.drawable.contacter_checked);
                tvFriendText.setTextColor(getResources().getColor(R.color.blue_lighter));
                tvDetailText.setText("我的好友");
                // Changing the page also fires onPageSelected, which repeats the highlight and
                // updates tag and data.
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
        // The pager has three pages, so position is already 0 to 2; for example position 2 gives i
        // = 2, the address book tab.
        final int i = position % 3;
        restart();
        switch (i) {
            case 0:
                ivFriendLogo.setBackgroundResource(R.drawable.contacter_checked);
                tvFriendText.setTextColor(getResources().getColor(R.color.blue_lighter));
                tvDetailText.setText("我的好友");
                // data is a JSON snapshot of the list at selection time; if the list reloads
                // later, the search screen still gets this snapshot until the page is selected
                // again.
                tag = "1";
                data = new Gson().toJson(contacters);
                break;
            case 1:
                ivQunLogo.setBackgroundResource(R.drawable.qun_checked);
                tvQunText.setTextColor(getResources().getColor(R.color.gold));
                tvDetailText.setText("我的群");
                data = new Gson().toJson(quns);
                tag = "2";
                break;
            case 2:
                ivAddressListLogo.setBackgroundResource(R.drawable.address_list_checked);
                tvAddressListText.setTextColor(getResources().getColor(R.color.contact_text_color));
                tvDetailText.setText("通讯录好友");
                data = new Gson().toJson(addresses);
                tag = "3";
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hides each badge and then empties the list, so badges kept from earlier binds are not shown
     * again.
     */
    public void clearBadge(List<BadgeView> list){
        for (BadgeView v : list){
            v.hide();
        }
        list.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case TAG_PERMISSION:
                // grantResults[0] is the answer for READ_CONTACTS, the first permission requested;
                // a cancelled request gives an empty array and counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(mActivity,"allow",Toast.LENGTH_SHORT).show();
                    // Runs the address book read on the calling thread, unlike onResume, which
                    // starts it on a new thread.
                    requestAdress();
                }else {
                    Toast.makeText(mActivity, "deny", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void requestAdress() {
        ContentResolver cr = mActivity.getContentResolver();
        // First every contact's id and display name are read, then a second query per contact gets
        // its phone numbers by CONTACT_ID.
        Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI,new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME},null,null,null);
        if(c != null){
            while (c.moveToNext()){
                int id = c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID));
                Log.i("info","_id:" + id);
                Log.i("info","name:" + c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                Cursor c1 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.TYPE},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"="+id,null,null);
                if(c1 != null){
                    while (c1.moveToNext()){
                        int type = c1.getInt(c1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        // Spaces are removed so the number matches server mobiles, for example "12
                        // 34" becomes "1234".
                        String number = c1.getString(c1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ","");
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // One entry is added per phone row, so a contact with two numbers adds two
                        // entries and repeated numbers are kept.
                        phoneAddress.add(number);
                        phoneContacts.add(new PhoneContacter(number,name));
                    }
                    c1.close();
                }
            }
            // The server request is sent only after every contact has been read, so phoneAddress
            // holds the whole book.
            requestAddressList();
            c.close();
        }
    }

    //添加好友功能
    private void addFriends(final AddressItem.BodyBean item) {
        final EditText et = new EditText(mActivity);
        new AlertDialog.Builder(mActivity).setTitle("添加好友验证信息")
                .setView(et)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(LOG_TAG,UrlConfig.addFriend());
                        // Posts the token, the target member id and the typed reason to the
                        // add-friend endpoint, with 5-second connect and read timeouts.
                        OkHttpUtils
                                .post()
                                .url(UrlConfig.addFriend())
                                .tag(mActivity)
                                .addHeader("Accept", "application/json")
                                .addParams("token", share.getString("token", share.getString("token", "")))
                                .addParams("friendMemberID", item.getMemberID())
                                .addParams("applyReason", et.getText().toString())
                                .build()
                                .connTimeOut(5000)
                                .readTimeOut(5000)
                                .execute(new JSONCallBack() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        Log.d(LOG_TAG,e.getMessage());
                                        Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // The header status is compared as the string "200";
                                            // any other value shows the failure toast.
                                            if(response.getJSONObject("header").getString("status").equals("200")){
                                                Toast.makeText(mActivity, "添加成功,等待对方审核!", Toast.LENGTH_SHORT).show();
                                                // The row changes to NEW locally and the adapter
                                                // redraws it as a grey, untappable pending label
                                                // without asking the server again.
                                                item.setStatusCode("NEW");
                                                addressAdapter.notifyDataSetChanged();
                                            }else {
                                                Toast.makeText(mActivity, "添加失败", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    //    招到conversiation进入聊天页面
    public void qunConversition(final String qunId){
        Log.d(LOG_TAG, UrlConfig.findLearnCloudID());
        OkHttpUtils.post()
                .url(UrlConfig.findLearnCloudID())
                .tag(mActivity)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token",""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG,e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d(LOG_TAG,response.toString());
                            // Here the status is read as an int; on 200 the body's learnCloudID is
                            // taken as the group conversation id.
                            if(response.getJSONObject("header").getInt("status") == 200){
                                final String conversationId = response.getJSONObject("body").getString("learnCloudID");
                                String info = share.getString("memberInfo", null);
                                Gson gson = new Gson();
                                User.BodyBean.MemberInfoBean memberInfoBean = gson.fromJson(info, User.BodyBean.MemberInfoBean.class);
                                // The chat manager is set up with the signed-in member's id, read
                                // from the stored member info, before the conversation is looked
                                // up.
                                ChatManager.getInstance().setupManagerWithUserId(memberInfoBean.getMemberID());
                                ConversationManager.getInstance().getConversationById(conversationId, new AVIMConversationQueryCallback() {
                                    @Override
                                    public void done(List<AVIMConversation> list, AVIMException e) {
                                        // A failed lookup gives no list.
                                        if (e != null) {
                                            Toast.makeText(mActivity, "获取群聊信息失败", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // An empty result shows a toast; otherwise only a
                                        // conversation whose id equals the one requested opens a
                                        // chat.
                                        if(list.size() == 0)
                                            Toast.makeText(mActivity, "查询会话为空", Toast.LENGTH_SHORT).show();
                                        for (AVIMConversation conv: list){
                                            if (conv.getConversationId().equals(conversationId)) {
                                                MyChatActivity.chatByConversation(mActivity,conv);
                                            }
                                        }
                                    }
                                });
                            }else {
                                Toast.makeText(mActivity, "获取群聊信息失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Posts the token and the group's id to the group-member endpoint; the caller's callback
     * receives the result.
     */
    private void requestQunMember(final QunItem.BodyBean bean, QunMemberCallBack callback) {
        Log.d(LOG_TAG,UrlConfig.qunMember());
        OkHttpUtils.post()
                .url(UrlConfig.qunMember())
                .tag(mActivity)
                .addHeader("Accept", "application/json")
                .addParams("token",share.getString("token",""))
                .addParams("groupID",bean.getGroupID())
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(callback);
    }
    //获取注册过的通讯录好友
    private void requestAddressList() {
        // Nothing is sent until at least one phone number has been read; an empty address book
        // leaves the address list as it was.
        if(phoneAddress.size() != 0){
            // The numbers go to the server as one JSON array string, for example ["1234","5678"],
            // in the "mobiles" field.
            String strings  = new Gson().toJson(phoneAddress);
            Log.d(LOG_TAG,UrlConfig.getMemberListNotFriendByMobile());
            Log.d(LOG_TAG,strings);
            OkHttpUtils.post()
                    .tag(mActivity)
                    .url(UrlConfig.getMemberListNotFriendByMobile())
                    .addHeader("Accept", "application/json")
                    .addParams("token",share.getString("token",""))
                    .addParams("mobiles",strings)
                    .build()
                    .connTimeOut(5000)
                    .readTimeOut(5000)
                    .execute(new AddressCallBack() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.d(LOG_TAG,e.getMessage());
                            Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(AddressItem response) {
                            if(response.getHeader().getStatus().equals("200")){
                                // A null body is turned into an empty list, so the adapter clears
                                // instead of failing.
                                addresses = (response.getBody() == null) ? new ArrayList<AddressItem.BodyBean>() : response.getBody();
                                // Filtering must happen before replaceAll so removed entries never
                                // reach the adapter.
                                selectAddress();
                                addressAdapter.replaceAll(addresses);
                            }else {
                                Toast.makeText(mActivity, "获取通讯录好友失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void selectAddress() {
        Iterator<AddressItem.BodyBean> it = addresses.iterator();
        while (it.hasNext()){
            AddressItem.BodyBean item = it.next();
            String myNumber = share.getString("username","");
            // Members already accepted as friends and the member's own number, stored under
            // "username", are dropped from the list.
            if(item.getStatusCode().equals("AGREE") || item.getMobile().equals(myNumber)){
                it.remove();
            }
            // Each number is checked against every phone contact, so the name shown is the
            // phone-book name; when several contacts share a number the last one read wins.
            for (PhoneContacter p : phoneContacts){
                if(item.getMobile().equals(p.phoneNumber)){
                    item.setRealName(p.name);
                }
            }
        }
    }

    private void requestQun() {
        Log.d(LOG_TAG,UrlConfig.getQun());

        OkHttpUtils.post()
                .url(UrlConfig.getQun())
                .tag(mActivity)
                .addHeader("Accept", "application/json")
                .addParams("token",share.getString("token",""))
                .build()
                .readTimeOut(5000)
                .connTimeOut(5000)
                .execute(new QunCallback(mActivity) {
                    @Override
                     public void onError(Request request, Exception e) {
                        if (e != null)
                            Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(QunItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            // A null body becomes an empty list; the old badges are cleared before
                            // the new rows are bound and create their own.
                            quns = (response.getBody() == null) ? new ArrayList<QunItem.BodyBean>() : response.getBody();
                            clearBadge(qunBadge);
                            qunAdapter.replaceAll(quns);
                        } else {
                            Toast.makeText(mActivity, "获取群列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestFriends() {
        Log.d(LOG_TAG,UrlConfig.getFriends());
        OkHttpUtils.post()
                .url(UrlConfig.getFriends())
                .tag(mActivity)
                .addHeader("Accept", "application/json")
                .addParams("token",share.getString("token",""))
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new ContacterCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if(e != null)
                        Log.d(LOG_TAG,e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ContacterItem response) {
                        if(response.getHeader().getStatus().equals("200")){
                            // A null body becomes an empty list, so the friends page clears; the
                            // search payload built from contacters picks up the new list the next
                            // time it is taken.
                            contacters = (response.getBody() == null) ? new ArrayList<ContacterItem.BodyBean>() : response.getBody();
                            contacterAdapter.replaceAll(contacters);
                        }else {
                            Toast.makeText(mActivity, "获取好友列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

}
