/*
 * Screen for changing a group, shown with the group-creation layout, with its views bound through
 * ButterKnife in onCreate. init reads the group's name and id from the launching intent. When a
 * name is present it becomes the title; otherwise the title keeps the layout's text. Tapping the
 * back view only closes the screen.
 */
package draravo.iess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.customview.CircleImageView;

/**
 * 修改群组activity
 */
public class ModifyQunActivity extends BaseActivity {
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title)
    RelativeLayout title;
    @InjectView(R.id.tv_qun_logo_choice)
    TextView tvQunLogoChoice;
    @InjectView(R.id.tv_qun_logo_add)
    CircleImageView tvQunLogoAdd;
    @InjectView(R.id.tv_qun_name)
    TextView tvQunName;
    @InjectView(R.id.tv_qun_name_text)
    EditText tvQunNameText;
    @InjectView(R.id.tv_qun_detail)
    TextView tvQunDetail;
    @InjectView(R.id.tv_qun_detail_text)
    EditText tvQunDetailText;
    @InjectView(R.id.bv_create_qun)
    Button bvCreateQun;
/**
 * Filled from the "GroupName" and "groupID" intent extras; either one is null when its extra is
 * absent.
 */
String qunName,qunId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qun);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        Intent it=getIntent();
        qunName=it.getStringExtra("GroupName");
        qunId = it.getStringExtra("groupID");
        if(qunName!=null){
            titleText.setText(qunName);
        }

    }

    @OnClick(R.id.tv_left_back)
    public void back() {
        finish();
    }
}
