/*
 * Shows one friend's profile, fetched from the server for the id in the launching intent, and lets
 * the user set a remark name for that friend. onCreate binds the views and calls init, which reads
 * the friend id and the stored member info and starts requestData. That request's callback keeps
 * the response body in bodyBean and draws it through refreshUI. refreshUI makes the name row
 * clickable only for an AGREE status; a tap there opens a dialog whose confirmed text is posted by
 * changeNickName(String), which on success writes the remark into bodyBean and redraws.
 */
package draravo.iess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.customview.CircleImageView;
import draravo.iess.http.callback.FriendDetailCallback;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.entity.FriendDetailItem;
import draravo.iess.http.callback.entity.User;
import draravo.iess.util.ImageLoaderHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailActivity1 extends BaseActivity {

    public static final String NEW_TAG = "3";
    public static final String AGREE_TAG = "2";
    public static final String NONE_TAG = "1";

    @InjectView(R.id.badgeview)
    TextView badgeview;
    @InjectView(R.id.ci_friend_icon)
    CircleImageView ciFriendIcon;
    @InjectView(R.id.iv_friend_backgroud)
    ImageView ivFriendBackgroud;
    @InjectView(R.id.tv_friend_name)
    TextView tvFriendName;
    @InjectView(R.id.tv_left_back) TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.tv_friend_detail) TextView tvFriendDetail;
    @InjectView(R.id.linearLayout) LinearLayout linearLayout;
    @InjectView(R.id.rv_friend_detail)
    RelativeLayout rvFriendDetail;
    @InjectView(R.id.tv_friend_id)
    TextView tvFriendId;

    /**
     * Member info parsed in init from the memberInfo entry of share.
     */
    User.BodyBean.MemberInfoBean userInfo;
    /**
     * Id of the friend shown, read from the FriendId intent extra; both requests send it as
     * friendMemberID.
     */
    String friendId;
    /**
     * Body of the last successful requestData reply; changeNickName(String) updates its remark in
     * place and redraws from it, and the row that leads there is clickable only after this is set.
     */
    FriendDetailItem.BodyBean bodyBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail1);
        // Injection must come before init, because init reads rvFriendDetail.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        friendId = getIntent().getStringExtra("FriendId");
        // The row takes no taps until refreshUI sees an AGREE status.
        rvFriendDetail.setClickable(false);
        Gson gson = new Gson();
        userInfo = gson.fromJson(share.getString("memberInfo",""),User.BodyBean.MemberInfoBean.class);
        requestData();
    }

    private void requestData() {
        Log.d(LOG_TAG, UrlConfig.getFriendDetail());
        // Posts the token and friend id with 5000 ms connect and read timeouts, tagged with this
        // activity; FriendDetailCallback hands the parsed FriendDetailItem to onResponse.
        OkHttpUtils.post().url(UrlConfig.getFriendDetail())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", share.getString("token", "")))
                .addParams("friendMemberID", friendId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new FriendDetailCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity,"无网络连接",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(FriendDetailItem response) {
                        // Only a header status of "200" counts as success; any other status leaves
                        // the screen unchanged and shows a failure toast.
                        if(response.getHeader().getStatus().equals("200")){
                            bodyBean = response.getBody();
                            refreshUI(bodyBean);
                        }else {
                            Toast.makeText(mActivity,"获取对象信息失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Draws bean into the views and decides whether the name row accepts taps, so a remark can be
     * edited only for an AGREE friend. For AGREE the remark is shown, falling back to the real
     * name when the remark is null; NONE and NEW show the real name. A status other than these
     * three leaves clickability and the name text as they were, while the avatar, phone and id are
     * still updated.
     */
    public void refreshUI(FriendDetailItem.BodyBean bean){
        ImageLoaderHelper.displayImage(bean.getUserImgUrl(),ciFriendIcon);
        String status = bean.getStatusCode();
        if(status.equals("NONE")){
            rvFriendDetail.setClickable(false);
            tvFriendName.setText(bean.getRealName());
        }else if (status.equals("AGREE")){
            rvFriendDetail.setClickable(true);
            tvFriendName.setText(bean.getRemark()==null?bean.getRealName():bean.getRemark());
        }else if (status.equals("NEW")){
            rvFriendDetail.setClickable(false);
            tvFriendName.setText(bean.getRealName());
        }
        tvFriendDetail.setText("电话号码:"+bean.getMobile());
        tvFriendId.setText(bean.getMemberID());
    }

    @OnClick({R.id.tv_left_back})
    public void onClick() {
        finish();
    }

    @OnClick(R.id.rv_friend_detail)
    public void changeNickName(){
        showInputDialogForNickName();
    }

    private void showInputDialogForNickName() {
        // Declared final so the positive button's listener can read the typed text once the user
        // confirms.
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("修改备注")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the String overload, not the no-argument click handler; whatever
                        // was typed, even an empty entry, is sent as the remark.
                        changeNickName(et.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Posts remark s for friendId, and when the header status is "200" stores s in bodyBean and
     * redraws, so the name row shows it without refetching; s is final so the callback can use it.
     */
    private void changeNickName(final String s) {
        Log.d(LOG_TAG, UrlConfig.changeNickName());
        OkHttpUtils.post().url(UrlConfig.changeNickName())
                .tag(this)
                .addHeader("Accept","application/json")
                .addParams("token", share.getString("token", share.getString("token", "")))
                .addParams("friendMemberID", friendId)
                .addParams("remark",s)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity,"无网络连接",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getJSONObject("header").getString("status").equals("200")){
                                Toast.makeText(mActivity,"修改成功!",Toast.LENGTH_SHORT).show();
                                bodyBean.setRemark(s);
                                refreshUI(bodyBean);
                            }else {
                                Toast.makeText(mActivity,"修改失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply lacking the header object or its status is only logged, and
                            // no toast is shown.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
