/*
 * Shows a group's members in two lists: managers, with the owner first and then the admins, and
 * general members. It also lets the viewing user change roles or remove members according to their
 * own role. onCreate binds the views, init builds the shared lists and adapters, and
 * requestUserIonfo loads the group details. requestQunMember is first called from that request's
 * success handler, so info is set before any member rows exist. The tag on tvRemoveQun is the
 * shared mode: functionItems sets it, both adapters read it when binding rows, and each successful
 * server action resets it to TAG_NORMAL and reloads.
 */
package draravo.iess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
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

public class QunMemberActivity extends BaseActivity {
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_right)
    TextView titleRight;
    @InjectView(R.id.title)
    RelativeLayout title;
    @InjectView(R.id.tv_remove_qun)
    TextView tvRemoveQun;
    @InjectView(R.id.tv_cancel_qun)
    TextView tvCancelQun;
    @InjectView(R.id.qun_bottom)
    RelativeLayout qunBottom;
    @InjectView(R.id.lv_qun_normal)
    ListView lvQunNormal;

    String qunId;
    /**
     * These mode values are stored as the tag of tvRemoveQun and switched on in convert.
     * TAG_NORMAL hides the checkboxes, TAG_MANAGE toggles admin status, TAG_MEMBER collects
     * members to remove, and TAG_MASTER picks a new owner.
     */
    public static final String TAG_NORMAL = "0";
    public static final String TAG_MANAGE = "1";
    public static final String TAG_MEMBER = "2";
    public static final String TAG_MASTER = "3";

    /**
     * sortMembers rebuilds members as managers followed by normals. managers and normals are the
     * lists the two adapters show, and the item click handlers index them by row position.
     */
    List<QunMemberItem.BodyBean> members;
    QuickAdapter<QunMemberItem.BodyBean> quickAdapter;
    QuickAdapter<QunMemberItem.BodyBean> normalAdapter;
    /**
     * Holds the member IDs ticked in TAG_MEMBER mode. It is cleared each time that mode is chosen
     * and is sent by deleteGroupMember.
     */
    List<String> deleteMembers;
    List<QunMemberItem.BodyBean> managers;
    List<QunMemberItem.BodyBean> normals;

    /**
     * Holds the menu labels for the title-right dialog, filled by refreshUI. functionItems matches
     * them as exact strings, so the text in both places must stay identical.
     */
    List<String> permisons;
    /**
     * Holds the group details from the last successful detail request. convert compares each row
     * against info's member ID to highlight the viewer's own row.
     */
    QunDetailItem.BodyBean info;
    @InjectView(R.id.lv_qun_member)
    ListView lvQunMember;
    @InjectView(R.id.tv_manager)
    TextView tvManager;
    @InjectView(R.id.tv_normal)
    TextView tvNormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject needs the inflated layout, and init touches injected views. init also has to run
        // before the request, because the callbacks use the lists and adapters it creates.
        setContentView(R.layout.activity_qun_member);
        ButterKnife.inject(this);
        init();
        requestUserIonfo();
    }

    /**
     * Posts the token and group ID to the group-detail endpoint. On status "200" it stores info,
     * sets the title and menu, and then chains the member request. Any other status, or a network
     * error, only shows a toast and leaves the lists unchanged.
     */
    private void requestUserIonfo() {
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
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(QunDetailItem response) {
                        // The typed response is compared as the string "200", whereas the
                        // JSONCallBack handlers below read the status as an int.
                        if (response.getHeader().getStatus().equals("200")) {
                            info = response.getBody();
                            refreshUI(info);
                            requestQunMember();
                        } else {
                            Toast.makeText(mActivity, "获取群数据失败，请刷新界面", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds the menu from the viewer's membership. Status "NONE" hides the menu button, OWNER
     * gets three actions, ADMIN gets only member removal, and GENERAL gets the button hidden. The
     * list is cleared first so repeated reloads do not stack duplicate labels. A role outside
     * these three leaves the button's visibility as it was.
     */
    private void refreshUI(QunDetailItem.BodyBean info) {
        titleText.setText(info.getGroupName());
        QunDetailItem.BodyBean.GroupMemberBean bean = info.getGroupMember();
        if (bean.getStatusCode().equals("NONE")) {
            titleRight.setVisibility(View.GONE);
        } else {
            permisons.clear();
            if (bean.getGroupRole().equals("OWNER")) {
                permisons.add("设置管理员");
                permisons.add("转让群主");
                permisons.add("踢出成员");
                titleRight.setVisibility(View.VISIBLE);
            } else if (bean.getGroupRole().equals("ADMIN")) {
                permisons.add("踢出成员");
                titleRight.setVisibility(View.VISIBLE);
            } else if (bean.getGroupRole().equals("GENERAL")) {
                titleRight.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.title_right)
    public void functionItems() {
        // The labels are copied into an array so the click handler can look one up by the index
        // the dialog reports.
        final String[] permissions = permisons.toArray(new String[permisons.size()]);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setItems(permissions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the tag on tvRemoveQun holds the current list mode read by the adapters
                switch (permissions[which]) {
                    // Only removal mode clears earlier selections and shows the bottom bar. In the
                    // other modes each checkbox change acts at once.
                    case "设置管理员":
                        tvRemoveQun.setTag(TAG_MANAGE);
                        break;
                    case "转让群主":
                        tvRemoveQun.setTag(TAG_MASTER);
                        break;
                    case "踢出成员":
                        tvRemoveQun.setTag(TAG_MEMBER);
                        deleteMembers.clear();
                        qunBottom.setVisibility(View.VISIBLE);
                        break;
                }
                // Handing the same lists back to the adapters makes every visible row run convert
                // again under the new mode.
                quickAdapter.replaceAll(managers);
                normalAdapter.replaceAll(normals);
            }
        });
        alertDialog.create().show();
    }

    /**
     * Fetches the member list for qunId. A null body becomes an empty list, so sortMembers and
     * both adapters see zero rows instead of a null.
     */
    private void requestQunMember() {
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
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(QunMemberItem response) {
                        if (response.getHeader().getStatus().equals("200")) {
                            // The field is replaced here, and sortMembers then reorders this new
                            // list in place.
                            members = response.getBody() == null ? new ArrayList<QunMemberItem.BodyBean>() : response.getBody();
                            sortMembers(members);
                            quickAdapter.replaceAll(managers);
                            normalAdapter.replaceAll(normals);
                        } else {
                            Toast.makeText(mActivity, "获取群成员失败，请刷新界面", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Splits the list by role: OWNER is inserted at the front of managers, ADMIN is appended to
     * managers, GENERAL goes to normals, and any other role is dropped. The passed list, which is
     * the members field, is then cleared and refilled as managers followed by normals. Example:
     * [ADMIN a, GENERAL b, OWNER c] gives managers [c, a], normals [b] and members [c, a, b].
     */
    private void sortMembers(List<QunMemberItem.BodyBean> members) {
        // Clearing first keeps a reload from appending a second copy of every member.
        managers.clear();
        normals.clear();
        for (QunMemberItem.BodyBean bean : members) {
            if (bean.getGroupRole().equals("OWNER"))
                managers.add(0, bean);//群主放到群首
            else if (bean.getGroupRole().equals("ADMIN"))
                managers.add(bean);
            else if (bean.getGroupRole().equals("GENERAL"))
                normals.add(bean);
        }
        members.clear();
        members.addAll(managers);
        members.addAll(normals);
    }

    /**
     * qunId comes from the intent's "groupID" extra and is sent with every request. A missing
     * extra leaves it null.
     */
    private void init() {
        deleteMembers = new ArrayList<>();
        qunId = getIntent().getStringExtra("groupID");
        members = new ArrayList<>();
        // The bottom bar stays hidden until removal mode is chosen.
        qunBottom.setVisibility(View.GONE);
        permisons = new ArrayList<>();
        managers = new ArrayList<>();
        normals = new ArrayList<>();
        intAdapter();
        lvQunMember.setAdapter(quickAdapter);
        lvQunMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes managers directly, which matches quickAdapter's rows
                // because both receive the same list in replaceAll.
                IntentUtils.toFriendDetail1(mActivity, managers.get(position).getMemberID());
            }
        });
        lvQunNormal.setAdapter(normalAdapter);
        lvQunNormal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes normals in the same way for the second list.
                IntentUtils.toFriendDetail1(mActivity, normals.get(position).getMemberID());
            }
        });
    }

    /**
     * Builds two adapters with the same row logic. quickAdapter renders managers and normalAdapter
     * renders normals.
     */
    private void intAdapter() {
        // getItemViewType only delegates to the superclass, so every row shares one view type and
        // one layout.
        quickAdapter = new QuickAdapter<QunMemberItem.BodyBean>(mActivity, R.layout.qun_listview_item1) {
            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }

            @Override
            protected void convert(BaseAdapterHelper helper, final QunMemberItem.BodyBean item) {
                // The mode is read each time a row is bound, so a mode change shows only once rows
                // are rebound.
                String tag = ((String) tvRemoveQun.getTag());
                final CheckBox checked = helper.getView(R.id.rb_qun_checked);
                // Recycled row views keep the last row's listener. Removing it before setChecked
                // stops the state set below from firing a request or editing deleteMembers for the
                // wrong member.
                checked.setOnCheckedChangeListener(null);
                switch (tag) {
                    case TAG_NORMAL:
                        checked.setVisibility(View.GONE);
                        break;
                    // The owner's row has no checkbox. An admin starts ticked and a general member
                    // starts unticked, so ticking grants admin and unticking revokes it through
                    // setManager.
                    case TAG_MANAGE:
                        if (item.getGroupRole().equals("OWNER"))
                            checked.setVisibility(View.GONE);
                        else if (item.getGroupRole().equals("ADMIN")) {
                            checked.setVisibility(View.VISIBLE);
                            checked.setChecked(true);
                        } else if (item.getGroupRole().equals("GENERAL")) {
                            checked.setVisibility(View.VISIBLE);
                            checked.setChecked(false);
                        }
                        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked)
                                    setManager(item.getMemberID(), UrlConfig.setManager());
                                else
                                    setManager(item.getMemberID(), UrlConfig.cancelManager());
                            }
                        });
                        break;
                    // Every row starts unticked. Ticking the owner's row is undone with a toast,
                    // and ticking any other row asks for confirmation before changeQunOwner.
                    case TAG_MASTER:
                        checked.setVisibility(View.VISIBLE);
                        checked.setChecked(false);
                        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                if (isChecked) {
                                    if (item.getGroupRole().equals("OWNER")) {
                                        Toast.makeText(mActivity, "您已经是群主", Toast.LENGTH_SHORT).show();
                                        // Unticking here fires this listener again with isChecked
                                        // false, which this branch ignores.
                                        checked.setChecked(false);
                                    } else {
                                        SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
                                        dialog.setContentText("是否转让群主")
                                                .setTitleText("提醒")
                                                .setConfirmText("确认")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        changeQunOwner(item.getMemberID());
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setCancelText("取消")
                                                .setCancelable(true);
                                        dialog.show();
                                    }
                                }
                            }
                        });
                        break;
                    // Ticking adds the member ID to deleteMembers, and unticking removes it by
                    // value. Admin and owner rows are refused and unticked.
                    case TAG_MEMBER:
                        checked.setVisibility(View.VISIBLE);
                        checked.setChecked(false);
                        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (item.getGroupRole().equals("ADMIN")) {
                                        Toast.makeText(mActivity, "不可删除管理员", Toast.LENGTH_SHORT).show();
                                        // The forced untick re-enters the listener and calls
                                        // deleteMembers.remove for an ID that was never added,
                                        // which changes nothing.
                                        checked.setChecked(false);
                                    } else if (item.getGroupRole().equals("OWNER")) {
                                        Toast.makeText(mActivity, "不可删除群主", Toast.LENGTH_SHORT).show();
                                        checked.setChecked(false);
                                    } else
                                        deleteMembers.add(item.getMemberID());
                                } else {
                                    deleteMembers.remove(item.getMemberID());
                                }
                            }
                        });
                        break;
                }
                ImageLoaderHelper.displayImage(item.getHeadPortrait(), ((CircleImageView) helper.getView(R.id.ci_qun_member_icon)), ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                TextView name = helper.getView(R.id.tv_qun_member_nickname);
                // Shows the nickname, or the real name when the nickname is null. The description
                // line is blank when the description is null.
                helper.setText(R.id.tv_qun_member_nickname, item.getNickName() == null ? item.getRealName() : item.getNickName());
                helper.setText(R.id.tv_qun_member_name, item.getMemberDesc() == null ? "" : item.getMemberDesc());
                // The row whose member ID equals the viewer's own ID gets the first color; all
                // other rows get the second.
                if (item.getMemberID().equals(info.getGroupMember().getMemberID()))
                    name.setTextColor(Color.parseColor("#ffaa00"));
                else
                    name.setTextColor(Color.parseColor("#555555"));

            }
        };

        // Its convert body repeats quickAdapter's line for line. A behavior change in one must be
        // copied to the other, or the two lists will act differently in the same mode.
        normalAdapter = new QuickAdapter<QunMemberItem.BodyBean>(mActivity, R.layout.qun_listview_item1) {
            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }

            @Override
            protected void convert(BaseAdapterHelper helper, final QunMemberItem.BodyBean item) {
                String tag = ((String) tvRemoveQun.getTag());
                final CheckBox checked = helper.getView(R.id.rb_qun_checked);
                // The listener is removed before the checked state is set, for the same
                // recycled-view reason as in quickAdapter.
                checked.setOnCheckedChangeListener(null);
                switch (tag) {
                    case TAG_NORMAL:
                        checked.setVisibility(View.GONE);
                        break;
                    case TAG_MANAGE:
                        if (item.getGroupRole().equals("OWNER"))
                            checked.setVisibility(View.GONE);
                        else if (item.getGroupRole().equals("ADMIN")) {
                            checked.setVisibility(View.VISIBLE);
                            checked.setChecked(true);
                        } else if (item.getGroupRole().equals("GENERAL")) {
                            checked.setVisibility(View.VISIBLE);
                            checked.setChecked(false);
                        }
                        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked)
                                    setManager(item.getMemberID(), UrlConfig.setManager());
                                else
                                    setManager(item.getMemberID(), UrlConfig.cancelManager());
                            }
                        });
                        break;
                    case TAG_MASTER:
                        checked.setVisibility(View.VISIBLE);
                        checked.setChecked(false);
                        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (item.getGroupRole().equals("OWNER")) {
                                        Toast.makeText(mActivity, "您已经是群主", Toast.LENGTH_SHORT).show();
                                        checked.setChecked(false);
                                    } else {
                                        SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
                                        dialog.setContentText("是否转让群主")
                                                .setTitleText("提醒")
                                                .setConfirmText("确认")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        changeQunOwner(item.getMemberID());
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setCancelText("取消")
                                                .setCancelable(true);
                                        dialog.show();
                                    }
                                }
                            }
                        });
                        break;
                    case TAG_MEMBER:
                        checked.setVisibility(View.VISIBLE);
                        checked.setChecked(false);
                        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (item.getGroupRole().equals("ADMIN")) {
                                        Toast.makeText(mActivity, "不可删除管理员", Toast.LENGTH_SHORT).show();
                                        checked.setChecked(false);
                                    } else if (item.getGroupRole().equals("OWNER")) {
                                        Toast.makeText(mActivity, "不可删除群主", Toast.LENGTH_SHORT).show();
                                        checked.setChecked(false);
                                    } else
                                        deleteMembers.add(item.getMemberID());
                                } else {
                                    deleteMembers.remove(item.getMemberID());
                                }
                            }
                        });
                        break;
                }
                // Avatar, name, description and highlight are set the same way as in quickAdapter.
                ImageLoaderHelper.displayImage(item.getHeadPortrait(), ((CircleImageView) helper.getView(R.id.ci_qun_member_icon)), ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                TextView name = helper.getView(R.id.tv_qun_member_nickname);
                helper.setText(R.id.tv_qun_member_nickname, item.getNickName() == null ? item.getRealName() : item.getNickName());
                helper.setText(R.id.tv_qun_member_name, item.getMemberDesc() == null ? "" : item.getMemberDesc());
                if (item.getMemberID().equals(info.getGroupMember().getMemberID()))
                    name.setTextColor(Color.parseColor("#ffaa00"));
                else
                    name.setTextColor(Color.parseColor("#555555"));
            }
        };
    }

    /**
     * Sends the ticked IDs as one JSON array string in the memberIDs parameter. For example,
     * selections "7" and "9" go out as ["7","9"]. On status 200 it shows the server message, hides
     * the menu button and bottom bar, resets the mode and reloads.
     */
    private void deleteGroupMember() {
        Log.d(LOG_TAG, UrlConfig.deleteQunMember());
        String members = new Gson().toJson(deleteMembers);
        Log.d(LOG_TAG, members);
        OkHttpUtils
                .post()
                .url(UrlConfig.deleteQunMember())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .addParams("memberIDs", members)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        try {
                            JSONObject header = response.getJSONObject("header");
                            // A missing header or status throws JSONException, which is only
                            // printed, so the screen stays in its current mode.
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                // The menu button is hidden before the reload. refreshUI shows it
                                // again if the reloaded role allows it.
                                titleRight.setVisibility(View.GONE);
                                requestUserIonfo();
                                qunBottom.setVisibility(View.GONE);
                                tvRemoveQun.setTag(TAG_NORMAL);
                            } else {
                                Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server to make memberId the owner. On success the mode is reset, and
     * requestUserIonfo rebuilds the menu from the role the server now reports for the viewer.
     */
    public void changeQunOwner(String memberId) {
        Log.d(LOG_TAG, UrlConfig.changeQunOwner());
        OkHttpUtils
                .post()
                .url(UrlConfig.changeQunOwner())
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .addParams("memberID", memberId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        try {
                            JSONObject header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                titleRight.setVisibility(View.GONE);
                                requestUserIonfo();
                                tvRemoveQun.setTag(TAG_NORMAL);
                            } else {
                                Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The url chooses between grant and revoke, and both send the same parameters. Each checkbox
     * change sends one request. Success leaves manage mode and reloads, so later changes need the
     * menu again.
     */
    public void setManager(String memberId, String url) {
        Log.d(LOG_TAG, url);
        OkHttpUtils
                .post()
                .url(url)
                .tag(this)
                .addHeader("Accept", "application/json")
                .addParams("token", share.getString("token", ""))
                .addParams("groupID", qunId)
                .addParams("memberID", memberId)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .execute(new JSONCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(LOG_TAG, "" + e.getMessage());
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, response.toString());
                        try {
                            JSONObject header = response.getJSONObject("header");
                            if (header.getInt("status") == 200) {
                                Toast.makeText(mActivity, header.getString("message"), Toast.LENGTH_SHORT).show();
                                tvRemoveQun.setTag(TAG_NORMAL);
                                titleRight.setVisibility(View.GONE);

                                requestUserIonfo();
                            } else {
                                Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Asks for confirmation before deleteGroupMember. The request sends whatever deleteMembers
     * holds when the user confirms, including an empty list.
     */
    @OnClick(R.id.tv_remove_qun)
    public void qunBottomLeft() {
        SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("是否清除该成员")
                .setTitleText("提醒")
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteGroupMember();
                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelText("取消")
                .setCancelable(true);
        dialog.show();
    }

    /**
     * Leaves removal mode without sending anything. Reloading the members rebinds every row
     * unticked. deleteMembers keeps its contents until removal mode is chosen again.
     */
    @OnClick(R.id.tv_cancel_qun)
    public void qunBottomRight() {
        tvRemoveQun.setTag(TAG_NORMAL);
        requestQunMember();
        qunBottom.setVisibility(View.GONE);
    }
}
