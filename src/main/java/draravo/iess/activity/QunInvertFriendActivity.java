/*
 * Shows the user's friends who are not yet members of one group and lets each one be invited to
 * it. onCreate binds the views, and init reads the group id from the "GroupId" extra and builds
 * the list adapter. requestQunMember then loads the members, and only on success does
 * requestFriends load the friends, drop those already in members and hand the rest to the adapter.
 * A successful invite reruns the whole member-then-friend chain, so the invited friend leaves the
 * list. The network callbacks and the adapter share members and contacters, and each successful
 * load replaces those lists rather than merging into them.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.ContacterCallback;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.QunMemberCallBack;
import draravo.iess.http.callback.entity.ContacterItem;
import draravo.iess.http.callback.entity.QunMemberItem;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QunInvertFriendActivity extends BaseActivity {

    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_register)
    TextView titleRegister;
    @InjectView(R.id.lv_recent_contact)
    ListView lvRecentContact;
    /**
     * Set once in init and sent as groupID with the member and invite requests; getStringExtra
     * gives null when the extra is absent.
     */
    String qunId;
    QuickAdapter<ContacterItem.BodyBean> quickAdapter;
    /**
     * Starts empty, and each successful member response replaces it; a response with no body
     * becomes an empty list.
     */
    List<QunMemberItem.BodyBean> members;
    /**
     * Friends for the list; selectContacters filters it in place before the adapter receives it.
     */
    List<ContacterItem.BodyBean> contacters;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_contact);
        // Views must be bound before init, which calls setAdapter on lvRecentContact.
        ButterKnife.inject(this);
        init();
        // Starts the load chain; the list stays empty until both the member and the friend
        // requests have succeeded.
        requestQunMember();
    }

    private void init() {
        qunId = getIntent().getStringExtra("GroupId");
        members = new ArrayList<>();
        contacters = new ArrayList<>();

        // The null check keeps an existing adapter if init runs again, so rows are not rebuilt
        // with a second adapter.
        if (quickAdapter == null) {
            quickAdapter = new QuickAdapter<ContacterItem.BodyBean>(mActivity,
                    R.layout.contacter_listview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, final ContacterItem.BodyBean item) {
                    ImageView icon = helper.getView(R.id.ci_adress_list_icon);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(item.getUserImgUrl(), icon,
                            ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    // The remark wins when it is non-null, even if it is an empty string; only
                    // null falls back to the real name.
                    helper.setText(R.id.tv_address_list_name,
                            item.getRemark() == null ? item.getRealName() : item.getRemark());
                    helper.setText(R.id.tv_address_list_detail, item.getMobile());
                    TextView status = helper.getView(R.id.tv_time);
                    status.setVisibility(View.VISIBLE);
                    // Membership decides the status cell: a member gets a fixed non-clickable
                    // label, and anyone else gets a clickable label that invites this row's member
                    // id.
                    if (checMembers(item)) {
                        status.setText("已经添加");
                        status.setClickable(false);
                    } else {
                        status.setText("邀请");
                        status.setClickable(true);
                        status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addFriendToQun(item.getMemberID());
                            }
                        });
                    }
                }
            };
        }
        lvRecentContact.setAdapter(quickAdapter);
        lvRecentContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the position maps into the filtered list
                // rather than the raw friend list.
                IntentUtils.toFriendDetail1(mActivity, quickAdapter.getItem(position).getMemberID());
            }
        });
    }

    /**
     * Linear search by member id, so one call costs O(members) and returns false when members is
     * empty; because selectContacters calls it once per friend, filtering costs O(friends ×
     * members).
     */
    private boolean checMembers(ContacterItem.BodyBean item) {

        for (QunMemberItem.BodyBean bean : members) {
            if (bean.getMemberID().equals(item.getMemberID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the token, groupID and memberID, and reads header.status as an integer from the reply.
     * On 200 the server's message is toasted and the member list is reloaded, which refetches and
     * refilters the friends. Any other status only shows the message. A reply with no header,
     * status or message raises JSONException, which is only printed.
     */
    private void addFriendToQun(String id) {

        Log.d(LOG_TAG, UrlConfig.invitFriendToGroup());
        OkHttpUtils.post()
                .url(UrlConfig.invitFriendToGroup())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .addParams("memberID", id)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                                // Reloading from the server, rather than editing the lists
                                // locally, keeps both lists matching the server after the invite.
                                requestQunMember();
                            } else {
                                Toast.makeText(mActivity, header.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * First step of the load chain. Here the status is compared as the string "200", not as an
     * integer. Any other status stops the chain with a toast and leaves the current lists and
     * adapter contents as they were.
     */
    private void requestQunMember() {

        Log.d(LOG_TAG, UrlConfig.qunMember());
        OkHttpUtils.post()
                .url(UrlConfig.qunMember())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new QunMemberCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(QunMemberItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            // A null body counts as no members, so the filter then keeps every
                            // friend.
                            members = response.getBody() == null ? new ArrayList<QunMemberItem.BodyBean>() :
                                    response.getBody();
                            // Friends are fetched only after members has been replaced, so the
                            // filter always sees the new member list.
                            requestFriends();
                        } else {
                            Toast.makeText(mActivity, "获取群成员失败，请刷新界面", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    /**
     * Sends only the token, because the friend list does not depend on the group.
     */
    private void requestFriends() {
        Log.d(LOG_TAG, UrlConfig.getFriends());
        OkHttpUtils.post()
                .url(UrlConfig.getFriends())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", ""))
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new ContacterCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(ContacterItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            contacters = response.getBody() == null ? new ArrayList<ContacterItem.BodyBean>()
                                    : response.getBody();
                            // Filtering must come before replaceAll, or the adapter would list
                            // people who are already members.
                            selectContacters();
                            quickAdapter.replaceAll(contacters);
                        } else {
                            Toast.makeText(mActivity, "获取好友列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Removes every friend whose member id appears in members. It uses the iterator's remove so
     * that the list can shrink during the loop without a ConcurrentModificationException. Example:
     * friends A, B and C with member B leave A and C.
     */
    private void selectContacters() {
        for(Iterator<ContacterItem.BodyBean> iter = contacters.iterator();iter.hasNext();){
            ContacterItem.BodyBean bean = iter.next();
            if(checMembers(bean)){
                iter.remove();
            }
        }
    }

    /**
     * The injector binds this to the back view; it closes the screen.
     */
    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();
    }

}
