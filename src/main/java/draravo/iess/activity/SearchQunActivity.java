/*
 * Lets the user search groups by name and shows the matches in a list; tapping a row opens that
 * group's detail screen. It follows the same flow as the friend search: onCreate injects the
 * views, then initView sets the title, the hint, the SearchView and the adapter. Every non-empty
 * text change posts a search request. Unlike the friend search, a non-200 response empties the
 * list. Row clicks are resolved through the list field, which is kept equal to the adapter's
 * contents.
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
import butterknife.OnItemClick;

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
import draravo.iess.http.callback.QunCallback;
import draravo.iess.http.callback.entity.QunItem;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

public class SearchQunActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * Values for the searchType request parameter. requestData always sends SEARCH_TYPE_ALL.
     */
    public static final String SEARCH_TYPE_SELF = "1";
    public static final String SEARCH_TYPE_ALL = "2";
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_right)
    TextView titleRegister;
    @InjectView(R.id.ev_search_friend)
    SearchView evSearchQun;
    @InjectView(R.id.lv_friend_list)
    ListView lvQunList;
    QuickAdapter<QunItem.BodyBean> qunAdapter;
    /**
     * Assigned together with each qunAdapter.replaceAll call, so list positions match the rows
     * shown. It stays null until the first response arrives.
     */
    List<QunItem.BodyBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        initView();
    }
    @OnItemClick(R.id.lv_friend_list)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        IntentUtils.toQunDetail(mActivity,list.get(position).getGroupID());
    }
    /**
     * Posts the typed text as searchName with 5-second read and connect timeouts. Each call is
     * independent, so overlapping requests are applied in the order they finish.
     */
    private void requestData(String s) {
        Log.d(LOG_TAG, UrlConfig.searchQuns());
        OkHttpUtils.post()
                .url(UrlConfig.searchQuns())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("searchName", s)
                .addParams("searchType", SearchQunActivity.SEARCH_TYPE_ALL)
                .build()
                .readTimeOut(5000L)
                .connTimeOut(5000L)
                .execute(new QunCallback(mActivity) {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(QunItem response) {
                        // The status is compared as the string "200". The body becomes an empty
                        // list when the server omits it.
                        if (response.getHeader().getStatus().equals("200")) {
                            list=response.getBody()==null?new ArrayList<QunItem.BodyBean>():response.getBody();
                            qunAdapter.replaceAll(list);
                        } else {
                            // A failed status clears the rows. Because list is replaced at the
                            // same time, click positions stay consistent with the empty adapter.
                            list=new ArrayList<>();
                            qunAdapter.replaceAll(list);
                        }
                    }
                });
    }

    private void initView() {
        titleText.setText("查找群");
        // Set here because activity_search is shared with the friend search, so the title and hint
        // give the screen its group wording.
        evSearchQun.setQueryHint("请输入群号");
        evSearchQun.setIconifiedByDefault(false);
        evSearchQun.setOnQueryTextListener(this);
        evSearchQun.setSubmitButtonEnabled(false);
        if (evSearchQun != null) {
            try {
                // Reads the SearchView's private mSearchPlate field by reflection to make its
                // underline transparent. Any failure is printed and the default background is
                // kept.
                Field underlineField = evSearchQun.getClass().getDeclaredField("mSearchPlate");
                underlineField.setAccessible(true);
                View view = (View) underlineField.get(evSearchQun);
                view.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (qunAdapter == null) {
            // Uses a row layout distinct from the friend search's. The group name goes in the
            // nickname slot and the description in the name slot.
            qunAdapter = new QuickAdapter<QunItem.BodyBean>(this, R.layout.qun_listview_item1) {
                @Override
                protected void convert(BaseAdapterHelper helper, QunItem.BodyBean item) {
                    ImageView imageView = helper.getView(R.id.ci_qun_member_icon);
                    ImageLoader loader = ImageLoader.getInstance();
                    // Joins a relative path onto the server root. For example, "g/1.png" becomes
                    // mainUrl + "/g/1.png".
                    String imgUrl = UrlConfig.mainUrl + "/" + item.getGroupImgUrl();
                    Log.d(LOG_TAG,imgUrl);
                    loader.displayImage(imgUrl, imageView, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    helper.setText(R.id.tv_qun_member_nickname, item.getGroupName());
                    helper.setText(R.id.tv_qun_member_name, item.getGroupDesc());
                }
            };
        }
        lvQunList.setAdapter(qunAdapter);
        lvQunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses list rather than the adapter. This is valid because onResponse always sets
                // list and the adapter contents together.
                QunItem.BodyBean item = list.get(position);
                String groupId = item.getGroupID();
                IntentUtils.toQunDetail(mActivity, groupId);
            }
        });

    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit; results already follow each text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query sends nothing, leaving the last results visible.
        if(!newText.equals(""))
        requestData(newText);
        // Returning false keeps the SearchView's default handling of the change.
        return false;
    }
    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();
    }
}
