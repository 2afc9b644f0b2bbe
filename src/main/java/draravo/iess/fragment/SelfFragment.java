/*
 * Inflates the personal page, looks up the user-info row with its icon, name and phone views, and
 * registers the fragment as the row's click listener. It extends the platform Fragment, unlike the
 * support Fragment used by SchoolFragment.
 */
package draravo.iess.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import draravo.iess.R;
import draravo.iess.customview.CircleImageView;
import draravo.iess.customview.ScrollViewListView;

public class SelfFragment extends Fragment implements View.OnClickListener {
    TextView userName;
    TextView userPhone;
    CircleImageView userIcon;
    ScrollViewListView self_function;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.self_fragment,null);
        LinearLayout userInf = (LinearLayout) view.findViewById(R.id.self_inf);
        userInf.setOnClickListener(this);
        userIcon = (CircleImageView) view.findViewById(R.id.self_inf_icon);
        userName = (TextView) view.findViewById(R.id.self_inf_name);
        userPhone = (TextView) view.findViewById(R.id.self_inf_phone);

        return view;
    }

    /**
     * Receives clicks from the info row, the only view this listener is registered on.
     */
    @Override
    public void onClick(View v) {

    }
}
