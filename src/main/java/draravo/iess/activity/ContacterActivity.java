package draravo.iess.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.fragment.ContacterFragment;
import draravo.iess.fragment.UserMsgListFragment;

/**
 * Contacts screen: hosts ContacterFragment (friends, groups, phone contacts) and, on a second
 * bottom tab, UserMsgListFragment (recent chats); IntentUtils.toContacter opens the chat client
 * just before starting it. The contacts permission is asked by the fragment on this activity, so
 * the result is passed on to the fragment.
 */
public class ContacterActivity extends BaseActivity implements View.OnClickListener {
    ContacterFragment fgContacter;
    UserMsgListFragment fgMsgList;
    TextView tvTabContacter;
    TextView tvTabMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacter_host);
        fgContacter = (ContacterFragment) getSupportFragmentManager().findFragmentById(R.id.fg_contacter);
        fgMsgList = (UserMsgListFragment) getSupportFragmentManager().findFragmentById(R.id.fg_msg_list);
        tvTabContacter = (TextView) findViewById(R.id.tv_tab_contacter);
        tvTabMsg = (TextView) findViewById(R.id.tv_tab_msg);
        tvTabContacter.setOnClickListener(this);
        tvTabMsg.setOnClickListener(this);
        onClick(tvTabContacter);
    }

    @Override
    public void onClick(View v) {
        boolean msg = v.getId() == R.id.tv_tab_msg;
        getSupportFragmentManager().beginTransaction()
                .show(msg ? fgMsgList : fgContacter)
                .hide(msg ? fgContacter : fgMsgList)
                .commit();
        tvTabContacter.setTextColor(Color.parseColor(msg ? "#B8B8B8" : "#00cccc"));
        tvTabMsg.setTextColor(Color.parseColor(msg ? "#00cccc" : "#B8B8B8"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fgContacter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
