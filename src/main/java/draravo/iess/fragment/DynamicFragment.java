package draravo.iess.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import draravo.iess.R;

/**
 * Content of the 动态 tab; MainActivity_new only shows and hides it, so it shows the tab's title.
 */
public class DynamicFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
        ((TextView) view.findViewById(R.id.tv_main_tab_title)).setText("动态");
        return view;
    }
}
