/*
 * Builds the five tab views in one loop and stores each tab's index in its tag, so a single click
 * handler can tell the tabs apart. The show methods make one tab visible and load its icon from a
 * URL, and hideALL hides all five. The host receives taps through the listener it registers with
 * setBottomClick.
 */
package draravo.iess.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import draravo.iess.R;
import draravo.iess.util.ImageLoaderHelper;
import draravo.iess.util.IntentUtils;

/**
 * Bottom tab bar of the home screen with five tabs (0 应用, 1 学校, 2 大数据, 3 圈子, 4 动态). The
 * tabs stay hidden until the menu from the backend shows them. A tap on 圈子 opens the contacts;
 * a tap on any other tab highlights it and reports it to the listener.
 */
public class MainBottomFragment extends Fragment implements View.OnClickListener {
    /**
     * Index of the tab that the click handler sends to the contacts screen instead of selecting
     * it.
     */
    public static final int CIRCLE = 3;

    /**
     * The three arrays run in parallel, indexed by tab position 0 to 4. They are filled in
     * onCreateView, so the other methods need the view to have been created first.
     */
    private View[] tabs = new View[5];
    private ImageView[] icons = new ImageView[5];
    private TextView[] texts = new TextView[5];
    private MainBottomClickListener listener;

    public interface MainBottomClickListener {
        public void onBotomClick(View view, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_bottom_tabs, container, false);
        // The three ID arrays must list the tabs in the same order, because index i ties a tab to
        // its icon and text and becomes the tab's tag.
        int[] tabIds = {R.id.application, R.id.school, R.id.big_data, R.id.circle, R.id.dynamic};
        int[] iconIds = {R.id.iv_application_icon, R.id.iv_school_icon, R.id.iv_big_data_icon, R.id.iv_circle_icon, R.id.iv_dynamic_icon};
        int[] textIds = {R.id.tv_application_text, R.id.tv_school_text, R.id.tv_big_data_text, R.id.tv_circle_text, R.id.tv_dynamic_text};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = view.findViewById(tabIds[i]);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            icons[i] = (ImageView) view.findViewById(iconIds[i]);
            texts[i] = (TextView) view.findViewById(textIds[i]);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag set in onCreateView gives back the tab's index.
        int position = (Integer) v.getTag();
        if (position == CIRCLE) {
            IntentUtils.toContacter(getActivity());
            return;
        }
        setSelected(position);
        // The listener is called without a null check, so setBottomClick must run before any tap
        // on a tab other than 圈子.
        listener.onBotomClick(v, position);
    }

    public void setBottomClick(MainBottomClickListener clickListener) {
        listener = clickListener;
    }

    /**
     * Selected tab text is #00cccc, the others #B8B8B8.
     */
    public void setSelected(int index) {
        for (int i = 0; i < texts.length; i++) {
            texts[i].setTextColor(Color.parseColor(i == index ? "#00cccc" : "#B8B8B8"));
        }
    }

    public void showApp(String iconUrl) {
        show(0, iconUrl);
    }

    public void showSchool(String iconUrl) {
        show(1, iconUrl);
    }

    public void showBigData(String iconUrl) {
        show(2, iconUrl);
    }

    public void showCircle(String iconUrl) {
        show(CIRCLE, iconUrl);
    }

    public void showDynamic(String iconUrl) {
        show(4, iconUrl);
    }

    private void show(int index, String iconUrl) {
        // Makes the tab visible and loads its icon into the matching ImageView at the same index.
        tabs[index].setVisibility(View.VISIBLE);
        ImageLoaderHelper.displayImage(iconUrl, icons[index]);
    }

    public void hideALL() {
        for (View tab : tabs) {
            tab.setVisibility(View.GONE);
        }
    }
}
