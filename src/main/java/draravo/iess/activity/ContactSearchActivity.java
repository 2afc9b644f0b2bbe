/*
 * Builds an in-memory list of rows from the JSON the launching screen passes, shows it under a
 * search box, and narrows it on every keystroke without using the network. onCreate turns each of
 * the three entity shapes into the same four-string row, so the adapter, the filter and the click
 * handler all work on one format whatever the tag. Only a tap on a group row calls the server:
 * qunConversition posts the group ID with the stored token, gets back a chat conversation ID, sets
 * up the chat manager for the signed-in member, and then opens the matching conversation.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.activity.chat.MyChatActivity;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.entity.AddressItem;
import draravo.iess.http.callback.entity.ContacterItem;
import draravo.iess.http.callback.entity.QunItem;
import draravo.iess.http.callback.entity.User;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local search over the list ContacterFragment passes: extra "TAG" "1" friends, "2" groups,
 * "3" phone contacts, extra "Data" that list as JSON. Typing filters by name and phone (or group
 * description); a row opens what the same row opens in ContacterFragment.
 */
public class ContactSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * The TAG extra, kept after onCreate so the click handler can tell group rows, which open a
     * chat, from person rows, which open a detail screen.
     */
    String tag;
    /**
     * One row per item: name, detail, icon URL, member or group ID.
     */
    List<String[]> rows = new ArrayList<>();
    /**
     * Holds the rows currently shown; onQueryTextChange replaces its contents, so the positions
     * the click listener receives index the filtered list, not rows.
     */
    QuickAdapter<String[]> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        tag = getIntent().getStringExtra("TAG");
        String data = getIntent().getStringExtra("Data");
        Gson gson = new Gson();
        // Chooses the entity type Gson decodes into; a tag other than the three handled values
        // leaves rows empty and the list blank.
        switch (tag) {
            case "1":
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BodyBean objects rather than plain maps.
                List<ContacterItem.BodyBean> friends = gson.fromJson(data, new TypeToken<List<ContacterItem.BodyBean>>() {}.getType());
                for (ContacterItem.BodyBean b : friends)
                    rows.add(new String[]{b.getRemark() == null ? b.getRealName() : b.getRemark(), b.getMobile(), b.getUserImgUrl(), b.getMemberID()});
                break;
            case "2":
                List<QunItem.BodyBean> quns = gson.fromJson(data, new TypeToken<List<QunItem.BodyBean>>() {}.getType());
                for (QunItem.BodyBean b : quns)
                    rows.add(new String[]{b.getGroupName(), b.getGroupDesc(), b.getGroupImgUrl(), b.getGroupID()});
                break;
            case "3":
                List<AddressItem.BodyBean> addresses = gson.fromJson(data, new TypeToken<List<AddressItem.BodyBean>>() {}.getType());
                for (AddressItem.BodyBean b : addresses)
                    rows.add(new String[]{b.getRealName(), b.getMobile(), b.getUserImgUrl(), b.getMemberID()});
                break;
        }
        ((TextView) findViewById(R.id.title_text)).setText("搜索");
        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expanded from the start with no submit button, so filtering happens only through
        // onQueryTextChange.
        SearchView searchView = (SearchView) findViewById(R.id.ev_search_friend);
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);
        adapter = new QuickAdapter<String[]>(this, R.layout.contacter_listview_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, String[] row) {
                ImageLoaderHelper.displayImage(row[2], (ImageView) helper.getView(R.id.ci_adress_list_icon), ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                helper.setText(R.id.tv_address_list_name, row[0]);
                helper.setText(R.id.tv_address_list_detail, row[1]);
                // The shared row layout has a time view that search rows have no value for, so it
                // is removed from the layout.
                helper.getView(R.id.tv_time).setVisibility(View.GONE);
            }
        };
        // Shows every row before the first keystroke.
        adapter.replaceAll(rows);
        ListView listView = (ListView) findViewById(R.id.lv_friend_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's current, possibly filtered data, so the tapped
                // position maps to the right row after a search.
                String[] row = adapter.getItem(position);
                if (tag.equals("2")) {
                    qunConversition(row[3]);
                } else {
                    IntentUtils.toFriendDetail(mActivity, row[3]);
                }
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks a submit as handled; the list is filtered only by text changes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is a case-sensitive substring test on name and detail joined by a space: typing
        // "138" keeps a row whose mobile is "13800000000", and an empty query matches every row,
        // which brings back the full list.
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if ((row[0] + " " + row[1]).contains(newText))
                found.add(row);
        }
        adapter.replaceAll(found);
        return false;
    }

    /**
     * Opens the group's chat, as ContacterFragment.qunConversition does.
     */
    private void qunConversition(String qunId) {
        Log.d(LOG_TAG, UrlConfig.findLearnCloudID());
        // Sends token and groupID as form parameters, tags the request with the activity, and sets
        // both the connect and read timeouts to 5000 ms.
        OkHttpUtils.post()
                .url(UrlConfig.findLearnCloudID())
                .tag(mActivity)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Network failures, and answers that JSONCallBack cannot parse as JSON,
                        // both end here with a toast.
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only header.status 200 counts as success; any other status shows a
                            // failure toast, and a missing key throws JSONException, which is only
                            // printed.
                            if (response.getJSONObject("header").getInt("status") == 200) {
                                final String conversationId = response.getJSONObject("body").getString("learnCloudID");
                                // The signed-in member is rebuilt from the memberInfo JSON saved
                                // in preferences, and the chat manager is set up with that member
                                // ID before the conversation is queried.
                                User.BodyBean.MemberInfoBean memberInfoBean = new Gson().fromJson(share.getString("memberInfo", null), User.BodyBean.MemberInfoBean.class);
                                ChatManager.getInstance().setupManagerWithUserId(memberInfoBean.getMemberID());
                                ConversationManager.getInstance().getConversationById(conversationId, new AVIMConversationQueryCallback() {
                                    @Override
                                    public void done(List<AVIMConversation> list, AVIMException e) {
                                        // An empty result shows a toast; otherwise each returned
                                        // conversation whose ID equals the requested one opens a
                                        // chat screen.
                                        if (list.size() == 0)
                                            Toast.makeText(mActivity, "查询会话为空", Toast.LENGTH_SHORT).show();
                                        for (AVIMConversation conv : list) {
                                            if (conv.getConversationId().equals(conversationId)) {
                                                MyChatActivity.chatByConversation(mActivity, conv);
                                            }
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(mActivity, "获取群聊信息失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
