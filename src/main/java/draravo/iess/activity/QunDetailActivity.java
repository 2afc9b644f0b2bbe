/*
 * Shows one group screen, identified by the "GroupId" intent extra, and lets the current user act
 * on it according to their membership status and role. Each onResume posts the detail request.
 * Only a successful detail response triggers the member request, and only a successful member
 * response calls refreshView. refreshView fills the header, picks the bottom button's text and tag
 * from the status code, and passes up to five members to the grid adapter. The status code also
 * decides, through checkPermission, what the title-right menu offers. manageQun, bottom and
 * updateNickName turn those choices into dialogs and POST requests that send the stored token and
 * qunId as groupID.
 */
package draravo.iess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.config.UrlConfig;
import draravo.iess.customview.CircleImageView;
import draravo.iess.http.callback.JSONCallBack;
import draravo.iess.http.callback.QunDetailCallbak;
import draravo.iess.http.callback.QunMemberCallBack;
import draravo.iess.http.callback.entity.QunDetailItem;
import draravo.iess.http.callback.entity.QunMemberItem;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QunDetailActivity extends BaseActivity {
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_right)
    TextView titleRight;

    /**
     * Menu labels for the title-right dialog, rebuilt by checkPermission on each refresh for a
     * member with AGREE status. manageQun matches the chosen label by its text, so these strings
     * and the cases in its switch must stay identical.
     */
    List<String> permisons;

    @InjectView(R.id.title)
    RelativeLayout title;
    @InjectView(R.id.iv_qun_icon)
    CircleImageView ivQunIcon;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.linearLayout)
    LinearLayout linearLayout;
    @InjectView(R.id.tv_qun_detail)
    TextView tvQunDetail;
    @InjectView(R.id.tv_qun_text)
    TextView tvQunText;
    @InjectView(R.id.iv_qun_master_logo)
    CircleImageView ivQunMasterLogo;
    @InjectView(R.id.tv_qun_master_name)
    TextView tvQunMasterName;
    @InjectView(R.id.tv_qun_menber_text)
    TextView tvQunMenberText;
    @InjectView(R.id.tv_qun_nmenber_info)
    TextView tvQunNmenberInfo;
    @InjectView(R.id.tv_check_qun_menber)
    TextView tvCheckQunMenber;
    @InjectView(R.id.gv_qun_menber)
    GridView gvQunMenber;
    @InjectView(R.id.tv_qun_menber_detail)
    TextView tvQunMenberDetail;
    @InjectView(R.id.tv_qun_name)
    TextView tvQunName;
    @InjectView(R.id.tv_qun_name_text)
    TextView tvQunNameText;
    @InjectView(R.id.tv_erweima_text)
    TextView tvErweimaText;
    @InjectView(R.id.tv_qun_erweima_detail)
    TextView tvQunErweimaDetail;
    @InjectView(R.id.rv_qun_nickname)
    RelativeLayout rvQunNickname;
    @InjectView(R.id.rv_qun_erweima)
    RelativeLayout rvQunErweima;
    @InjectView(R.id.btn_share_qun)
    Button btnShareQun;
    @InjectView(R.id.rv_qun_member)
    RelativeLayout rvQunMember;
    @InjectView(R.id.rv_qun_detail)
    RelativeLayout rvQunDetail;

    /**
     * Read once in init from the "GroupId" extra and sent as groupID by every request this class
     * makes.
     */
    String qunId;
    @InjectView(R.id.rv_bottom)
    LinearLayout rvBottom;

    /**
     * Tags stored on btnShareQun by refreshView and compared with equals in bottom. NEW_TAG and
     * MASTER_TAG hold the same value, and bottom acts only on AGREE_TAG and NONE_TAG.
     */
    public static final String AGREE_TAG = "2";
    public static final String NEW_TAG = "3";
    public static final String MASTER_TAG = "3";
    public static final String NONE_TAG = "1";
    /**
     * Grid adapter over showmembers. It is built once in init and refilled through replaceAll on
     * each refresh.
     */
    QuickAdapter<QunMemberItem.BodyBean> quickAdapter;
    /**
     * Full member list from the last successful member response. showmembers is the preview cut
     * from it, holding at most five agreed non-owners.
     */
    List<QunMemberItem.BodyBean> members;
    List<QunMemberItem.BodyBean> showmembers;
    /**
     * Starts as an empty object in init and is replaced by the detail body on each successful
     * detail response. The grid adapter reads its group member to decide which cell is the current
     * user.
     */
    QunDetailItem.BodyBean info;

    /**
     * Order matters: setContentView must come before ButterKnife.inject so the ids resolve, and
     * inject must come before init, which uses gvQunMenber.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_detail);
        ButterKnife.inject(this);
        init();
    }

    /**
     * Fetches on every resume, including the first one after onCreate, so changes made on screens
     * opened from here show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }


    /**
     * Posts the token and groupID to the detail endpoint with 5000 ms connect and read timeouts. A
     * network error or a status other than "200" only shows a toast and leaves the screen as it
     * was.
     */
    private void requestData() {
        Log.d(LOG_TAG, UrlConfig.qunDetail());
        OkHttpUtils
                .post()
                .url(UrlConfig.qunDetail())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new QunDetailCallbak() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());

                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(QunDetailItem response) {
                        // The status is compared here as the string "200"; the JSONCallBack
                        // handlers below read it with getInt and compare it to the number 200.
                        if (response.getHeader().getStatus().equals("200")) {
                            // Stored in the field before chaining, because the grid adapter's
                            // convert reads the field rather than the parameter.
                            info = response.getBody();
                            requestQunMember(info);
                        } else {
                            Toast.makeText(mActivity, "获取群数据失败，请刷新界面", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Runs only after a successful detail fetch and passes that detail through to refreshView, so
     * the screen is never filled with members but no detail. On status "200" the full list
     * replaces the members field; otherwise only a toast is shown.
     */
    private void requestQunMember(final QunDetailItem.BodyBean info) {
        Log.d(LOG_TAG, UrlConfig.qunMember());
        OkHttpUtils
                .post()
                .url(UrlConfig.qunMember())
                .tag(this)
                .addHeader("Accept", "application/json")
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
                            members = response.getBody();
                            refreshView(info, members);
                        } else {
                            Toast.makeText(mActivity, "获取群成员失败，请刷新界面", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Fills the whole screen from one detail and member list. It can run many times, so each step
     * overwrites what the last refresh set.
     */
    private void refreshView(QunDetailItem.BodyBean info, List<QunMemberItem.BodyBean> members) {
        ImageLoader.getInstance().displayImage(info.getGroupImgUrl(), ivQunIcon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
        titleText.setText(info.getGroupName());
        tv.setText("群号:" + info.getGroupID());
        tvQunText.setText(info.getGroupDesc());
        // Only AGREE members get the menu entries and an editable nickname. For other statuses the
        // nickname text is disabled, so its click handler does not fire, and the branches below
        // also hide rvQunNickname.
        if (info.getGroupMember().getStatusCode().equals("AGREE")) {
            checkPermission(info.getGroupMember());
            tvQunNameText.setEnabled(true);
            tvQunNameText.setFocusable(true);
        } else {
            tvQunNameText.setEnabled(false);
            tvQunNameText.setFocusable(false);
        }
        QunDetailItem.BodyBean.GroupMemberBean bean = info.getGroupMember();
        // Handles the status codes AGREE, NONE and NEW; any other code leaves the button text, tag
        // and row visibility as the previous refresh left them.
        if (bean.getStatusCode().equals("AGREE")) {
            tvQunNameText.setText(bean.getNickName());
            // With AGREE_TAG, a tap makes bottom hide the button; rvBottom is also hidden here.
            btnShareQun.setTag(AGREE_TAG);
            btnShareQun.setClickable(true);
            btnShareQun.setText("分享群");
            rvQunNickname.setVisibility(View.VISIBLE);
            rvQunErweima.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.GONE);

        } else if (bean.getStatusCode().equals("NONE")) {
            btnShareQun.setText("加入群");
            btnShareQun.setClickable(true);
            rvQunNickname.setVisibility(View.GONE);
            btnShareQun.setTag(NONE_TAG);
            rvBottom.setVisibility(View.VISIBLE);

        } else if (bean.getStatusCode().equals("NEW")) {
            btnShareQun.setText("等待同意");
            // Not clickable while the request is pending, so bottom is not called in this state.
            btnShareQun.setClickable(false);
            btnShareQun.setTag(NEW_TAG);
            rvQunNickname.setVisibility(View.GONE);
            rvBottom.setVisibility(View.VISIBLE);

        }
        // Shows the list size minus one; for example, a response with 6 entries shows "(5)".
        tvQunNmenberInfo.setText("(" + (members.size() - 1) + ")");
        // Cleared first so each refresh replaces the preview instead of adding to the previous
        // one.
        showmembers.clear();
        int count = 0;
        // Only AGREE entries are considered. The OWNER entry fills the owner row instead of the
        // grid, and every other agreed member is added to the preview until five have been added,
        // at which point the loop stops. The owner row is therefore filled only if the OWNER entry
        // comes before the fifth agreed non-owner in the list.
        for (QunMemberItem.BodyBean m :
                members) {
            if (m.getStatusCode().equals("AGREE")) {
                if (m.getGroupRole().equals("OWNER")) {
                    ImageLoader.getInstance().displayImage(m.getHeadPortrait(), ivQunMasterLogo, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    // Shows the nickname when it is non-null and falls back to the real name
                    // otherwise; an empty nickname is still shown.
                    tvQunMasterName.setText(m.getNickName() == null ? m.getRealName() : m.getNickName());
                    // Highlights the owner's name when the owner is the user viewing the screen,
                    // matching by memberID against the detail's group member.
                    if (m.getMemberID().equals(info.getGroupMember().getMemberID())) {
                        tvQunMasterName.setTextColor(Color.parseColor("#ffaa00"));
                    } else {
                        tvQunMasterName.setTextColor(Color.parseColor("#555555"));
                    }
                } else {
                    showmembers.add(m);
                    count++;
                }
                // count only grows in the non-owner branch, so the check sits inside the AGREE
                // block and stops after exactly five previewed members.
                if (count == 5) {
                    break;
                }
            }
        }
        // An empty preview hides both member sections; any previewed member shows them again on a
        // later refresh.
        if (showmembers.size() == 0) {
            rvQunMember.setVisibility(View.GONE);
            rvQunDetail.setVisibility(View.GONE);
        } else {
            rvQunMember.setVisibility(View.VISIBLE);
            rvQunDetail.setVisibility(View.VISIBLE);
        }
        // Hands the new preview to the adapter, which redraws the grid from it.
        quickAdapter.replaceAll(showmembers);

    }

    /**
     * Must run after injection. It creates the lists that refreshView clears and fills, and an
     * empty detail so the info field is non-null before the first response.
     */
    private void init() {

        permisons = new ArrayList<>();
        qunId = getIntent().getStringExtra("GroupId");
        info = new QunDetailItem.BodyBean();
        members = new ArrayList<>();
        showmembers = new ArrayList<>();
        // In a new activity instance the adapter is still null here, so it is built once per
        // instance.
        if (quickAdapter == null) {
            quickAdapter = new QuickAdapter<QunMemberItem.BodyBean>(this, R.layout.hp_gridview_item) {
                // Binds one preview member: the avatar, then the nickname or real name, coloured
                // gold when the member is the current user.
                @Override
                protected void convert(BaseAdapterHelper helper, QunMemberItem.BodyBean item) {

                    ImageLoader
                            .getInstance()
                            .displayImage(item.getHeadPortrait(),
                                    (ImageView) helper.getView(R.id.hp_sm_image),
                                    ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    helper.setText(R.id.hp_sm_text, item.getNickName() == null ? item.getRealName() : item.getNickName());
                    TextView textView = (TextView) helper.getView(R.id.hp_sm_text);
                    // Reads the info field at bind time, so the colouring follows the latest
                    // detail response.
                    if (item.getMemberID().equals(info.getGroupMember().getMemberID())) {
                        textView.setTextColor(getResources().getColor(R.color.gold));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.qun_nickname_text));
                    }
                }
            };
        }
        gvQunMenber.setAdapter(quickAdapter);
        // Every cell opens the same member screen for the group, whatever position was tapped.
        gvQunMenber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtils.toQunMenber(mActivity, qunId);
            }
        });
    }

    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();
    }


    /**
     * Rebuilds the menu from the role: OWNER gets four entries, ADMIN three and GENERAL two, and
     * any other role leaves the list empty. titleRight is made visible in every case, and
     * manageQun then does nothing when the list is empty.
     */
    private void checkPermission(QunDetailItem.BodyBean.GroupMemberBean bean) {
        permisons.clear();
        switch (bean.getGroupRole()) {
            case "OWNER":
                permisons.add("群管理");
                permisons.add("修改群资料");
                permisons.add("解散群");
                permisons.add("邀请群成员");
                break;

            case "ADMIN":
                permisons.add("群管理");
                permisons.add("退出群");
                permisons.add("邀请群成员");
                break;
            case "GENERAL":
                permisons.add("退出群");
                permisons.add("邀请群成员");
                break;
        }
        titleRight.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a list dialog of the current labels and dispatches on the chosen label's text.
     */
    @OnClick(R.id.title_right)
    public void manageQun() {
        if (permisons.size() != 0) {
            // The array is the snapshot that the dialog shows and that the listener indexes with
            // which, so both always agree even if permisons is rebuilt later.
            final String[] permissions = permisons.toArray(new String[permisons.size()]);
            new AlertDialog.Builder(mActivity).setItems(permissions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (permissions[which]) {
                        case "群管理":
                            // This checks showmembers, the preview, so the entry is blocked
                            // whenever there is no agreed non-owner in it, even if members holds
                            // other entries.
                            if (showmembers.size() == 0) {
                                Toast.makeText(mActivity, "没有群成员", Toast.LENGTH_SHORT).show();
                            } else {
                                IntentUtils.toQunMenber(mActivity, qunId);
                            }
                            break;
                        case "修改群资料":
                            IntentUtils.toModifyQun(mActivity, qunId);
                            break;
                        case "解散群":
                            checkFordissolveQun();
                            break;
                        case "邀请群成员":
                            IntentUtils.toInvertFriendToQun(mActivity,qunId);
                            break;
                        case "退出群":
                            checkForQuitOffQun();
                            break;
                        default:
                            break;
                    }
                }
            }).create().show();
        }
    }

    /**
     * Asks for confirmation before leaving. The request is sent from the confirm handler before
     * the dialog is dismissed; cancel only closes it.
     */
    private void checkForQuitOffQun() {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("是否退出该群").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                quitOffQun();
                sweetAlertDialog.dismiss();
            }
        }).setCancelText("取消").setCancelable(true);
        sweetAlertDialog.show();
    }

    /**
     * Same confirm-then-request pattern as checkForQuitOffQun, leading to dissolveQun.
     */
    private void checkFordissolveQun() {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("群主，是否解散该群").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dissolveQun();
                sweetAlertDialog.dismiss();
            }
        }).setCancelText("取消").setCancelable(true);
        sweetAlertDialog.show();
    }

    /**
     * Reads the tag that refreshView set. AGREE_TAG hides the button, and NONE_TAG asks for an
     * optional reason; an empty reason is allowed and is passed unchanged to addQun. Any other tag
     * value does nothing.
     */
    @OnClick(R.id.btn_share_qun)
    public void bottom(View view) {
        String tag = (String) view.getTag();
        if (tag.equals(AGREE_TAG)) {
            btnShareQun.setVisibility(View.GONE);
        } else if (tag.equals(NONE_TAG)) {
            final EditText et = new EditText(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("输入申请理由(可不输入)")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(et)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String joinQunMessage = et.getText().toString();
                            addQun(joinQunMessage);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

    }

    /**
     * Posts the dissolve request. On header status 200 it shows the server's message and moves on
     * through IntentUtils.toContacter; another status shows a toast, and a JSONException is only
     * printed.
     */
    private void dissolveQun() {
        Log.d(LOG_TAG, UrlConfig.dissolveQun());
        OkHttpUtils
                .post()
                .url(UrlConfig.dissolveQun())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        JSONObject header = null;
                        try {
                            header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                IntentUtils.toContacter(mActivity);
                            } else {
                                Toast.makeText(mActivity, "加群失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the reason as applyReason, even when it is empty. On success it refetches through
     * requestData, so the button reflects whatever status the server now reports.
     */
    private void addQun(String joinQunMessage) {
        Log.d(LOG_TAG, UrlConfig.joinQun());
        OkHttpUtils
                .post()
                .url(UrlConfig.joinQun())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .addParams("applyReason", joinQunMessage)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        JSONObject header = null;
                        try {
                            header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                requestData();
                            } else {
                                Toast.makeText(mActivity, "加群失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the exit request. On status 200 it shows the server message and moves on through
     * IntentUtils.toContacter; any other status shows nothing, and a JSONException is only
     * printed.
     */
    private void quitOffQun() {
        Log.d(LOG_TAG, UrlConfig.exitQun());
        OkHttpUtils
                .post()
                .url(UrlConfig.exitQun())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        JSONObject header = null;
                        try {
                            header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                IntentUtils.toContacter(mActivity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Opens the nickname dialog. Empty input is rejected with a toast, while any other text,
     * including only spaces, is passed to the String overload.
     */
    @OnClick({R.id.tv_qun_name_text, R.id.rv_qun_nickname})
    public void updateNickName() {
        final EditText editText = new EditText(mActivity);
        new AlertDialog.Builder(mActivity)
                .setTitle("请输入昵称")
                .setView(editText)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nickName = editText.getText().toString();
                        if (!nickName.equals("")) {
                            updateNickName(nickName);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(mActivity, "请输入有效内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Posts the new nickName. On status 200 it refetches, so tvQunNameText shows the value the
     * server returns; otherwise it shows a failure toast.
     */
    private void updateNickName(String nickName) {
        Log.d(LOG_TAG, UrlConfig.modifyGroupNickName());
        OkHttpUtils
                .post()
                .url(UrlConfig.modifyGroupNickName())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .addParams("nickName", nickName)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        JSONObject header = null;
                        try {
                            header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                requestData();
                            } else {
                                Toast.makeText(mActivity, "修改群昵称失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The clicked view is ignored; both bound views open the member screen for qunId.
     */
    @OnClick({R.id.tv_qun_nmenber_info, R.id.tv_qun_menber_detail})
    public void qunMember(View view) {
        IntentUtils.toQunMenber(mActivity,qunId);
    }


}
