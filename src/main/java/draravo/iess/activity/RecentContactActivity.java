/*
 * Shows the recent-contact layout, with a title bar and a list, and binds its views in onCreate;
 * its one action is the back view closing the screen. No adapter is set on the list in this class.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import draravo.iess.BaseActivity;
import draravo.iess.R;

public class RecentContactActivity extends BaseActivity {

    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_register)
    TextView titleRegister;
    @InjectView(R.id.lv_recent_contact)
    ListView lvRecentContact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_contact);
        // This must follow setContentView, because injection looks the views up in the layout just
        // set.
        ButterKnife.inject(this);

    }


    @OnClick(R.id.tv_left_back)
    public void back(){
        finish();
    }

}
