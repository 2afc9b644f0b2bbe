/*
 * Lets the user search for other members and shows the matches in a list; tapping a row opens that
 * member's detail screen. onCreate injects the views with ButterKnife before calling init, because
 * init configures those injected views and the adapter. Each non-empty text change in the
 * SearchView posts the typed text and the stored token to the friend-search URL. A successful
 * response replaces the adapter's whole contents.
 */
package draravo.iess.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.FriendCallback;
import draravo.iess.http.callback.entity.SearchFriendItem;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

public class SearchFriendActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_right)
    TextView titleRight;
    @InjectView(R.id.ev_search_friend)
    SearchView evSearchFriend;
    @InjectView(R.id.lv_friend_list)
    ListView lvFriendList;
    /**
     * Holds the latest successful result. It is reassigned on each accepted response and becomes
     * an empty list when the server sends no body.
     */
    List<SearchFriendItem.BodyBean> list;
    /**
     * Built once in init; its rows change only through replaceAll in onResponse.
     */
    QuickAdapter<SearchFriendItem.BodyBean> quickAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        init();
    }

    /**
     * Must run after ButterKnife.inject, since every view field used here is still null before
     * injection.
     */
    private void init() {
        // Keeps the field expanded so typing can start at once. With the submit button off,
        // results come only from onQueryTextChange.
        evSearchFriend.setIconifiedByDefault(false);
        evSearchFriend.setOnQueryTextListener(this);
        evSearchFriend.setSubmitButtonEnabled(false);
        if (evSearchFriend != null) {
            // mSearchPlate is a private field of the platform SearchView, reached by reflection so
            // its underline background can be made transparent. If the field is absent on a given
            // Android version, the exception is printed and the default look stays.
            try {
                Field underlineField = evSearchFriend.getClass().getDeclaredField("mSearchPlate");
                underlineField.setAccessible(true);
                View view = (View) underlineField.get(evSearchFriend);
                view.setBackgroundColor(Color.TRANSPARENT);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        list=new ArrayList<>();
        // quickAdapter is null on the first and only call from onCreate, so a new adapter is
        // created here.
        if(quickAdapter==null){
            quickAdapter=new QuickAdapter<SearchFriendItem.BodyBean>(this,R.layout.address_list_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, SearchFriendItem.BodyBean item) {
                    ImageView imageView=helper.getView(R.id.ci_adress_list_icon);
                    ImageLoader loader=ImageLoader.getInstance();
                    // The server returns a relative image path that is appended after a slash. For
                    // example, "img/a.png" becomes mainUrl + "/img/a.png".
                    String imgUrl= UrlConfig.mainUrl+"/"+item.getUserImgUrl();
                    loader.displayImage(imgUrl,imageView,ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    helper.setText(R.id.tv_address_list_name,item.getMemberID());
                    helper.setText(R.id.tv_address_list_detail,item.getMobile());
                    // The shared row layout includes a group-state label that friend rows do not
                    // use.
                    helper.getView(R.id.tv_qun_state).setVisibility(View.GONE);

                }
            };
        }
        lvFriendList.setAdapter(quickAdapter);
        lvFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the adapter, so the position always matches what the list is
                // displaying.
                SearchFriendItem.BodyBean bodyBean=quickAdapter.getItem(position);
                IntentUtils.toFriendDetail(mActivity,bodyBean.getMemberID());
            }
        });
    }

    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled; searching already happens as the text
        // changes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the field sends no request, so the previous results stay on screen.
        if(!newText.equals("")){
            requestFriends(newText);
        }
        // Returning false leaves the SearchView's default handling of the change in place.
        return false;
    }

    private void requestFriends(String number) {
        Log.d(LOG_TAG, UrlConfig.searchFriends());
        // Each keystroke posts its own request with 5-second connect and read timeouts. Responses
        // are applied in the order they arrive, so the last one to arrive decides what is shown.
        OkHttpUtils.post()
                .url(UrlConfig.searchFriends())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token",share.getString("token",""))
                .addParams("searchNumber",number)
                .build()
                .connTimeOut(5000L)
                .readTimeOut(5000L)
                .execute(new FriendCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG,e.getMessage());
                        Toast.makeText(mActivity,"网络连接失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SearchFriendItem response) {
                        // The status is compared as the string "200". Any other status shows a
                        // toast and leaves the current list unchanged.
                        if(response.getHeader().getStatus().equals("200")) {
                            // A missing body is turned into an empty list, so replaceAll clears
                            // the rows instead of receiving null.
                            list=response.getBody()==null?new ArrayList<SearchFriendItem.BodyBean>():response.getBody();
                            quickAdapter.replaceAll(list);
                        }else
                            Toast.makeText(mActivity,"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
