/*
 * Draws a two-tab bottom bar with a home tab and a self-centre tab, and reports tab clicks to the
 * host. A click on either icon restyles both tabs so the clicked one shows the pressed drawable
 * and highlight colour while the other returns to normal and grey. It then stores the tab number,
 * 0 or 1 as in HOME_PAGER and SELF_CENTER, in position, and passes it with the clicked view to the
 * registered listener.
 */
package draravo.iess.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import draravo.iess.R;

public class BottomFragment extends Fragment implements View.OnClickListener {
    public static final int HOME_PAGER = 0;
    public static final int SELF_CENTER = 1;


    private TextView homepagerIcon;
    private TextView selfIcon;
    private TextView selfText;
    private TextView homepagerText;
    /**
     * The last selected tab; it is 0, the home tab, until the first click.
     */
    public int position = 0;
    private OnButtomClickListener listener;

    public interface OnButtomClickListener {
        public void onBottomClick(int position,View v);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.main_fragment_bottom, null);
        homepagerIcon = (TextView) view.findViewById(R.id.main_homepage_bottom);
        homepagerText = (TextView) view.findViewById(R.id.main_text_homepager);
        homepagerIcon.setOnClickListener(this);
        // The tags hold 0 and 1, but onClick chooses the tab by view id, not by tag.
        homepagerIcon.setTag(0);
        selfIcon = (TextView) view.findViewById(R.id.main_self_bottom);
        selfText= (TextView)view.findViewById(R.id.main_text_self);
        selfIcon.setOnClickListener(this);
        selfIcon.setTag(1);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any other view id leaves position unchanged and restyles nothing, but the listener is
        // still called with the current position.
        switch (v.getId()) {
            case R.id.main_homepage_bottom:
                position = 0;
                homepagerIcon.setBackgroundResource(R.drawable.main_bottom_pressed);
                homepagerText.setTextColor(Color.parseColor("#00cccc"));
                selfIcon.setBackgroundResource(R.drawable.self_normal);
                selfText.setTextColor(Color.parseColor("#B8B8B8"));
                break;
            case R.id.main_self_bottom:
                position = 1;
                selfIcon.setBackgroundResource(R.drawable.self_pressed);
                selfText.setTextColor(Color.parseColor("#00cccc"));
                homepagerIcon.setBackgroundResource(R.drawable.main_bottom_normal);
                homepagerText.setTextColor(Color.parseColor("#B8B8B8"));
                break;
        }
        // The listener is optional; position and the tab styling are updated even when none is
        // set.
        if (listener != null) {
            listener.onBottomClick(position, v);
        }
    }

    /**
     * Keeps only the latest listener; passing null stops click reports.
     */
    public void setOnBottomClickListener(
            OnButtomClickListener clicklistner) {
        listener = clicklistner;
    }
}
