/*
 * Binds the views and click handlers of a UserMsgListFragment to its inflated layout. inject looks
 * up each required view by id, stores the list view and back text view in the target's fields, and
 * wires three click listeners that call back into the fragment. reset nulls the two stored fields
 * so the fragment keeps no view references once its view is gone.
 */
package draravo.iess.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import draravo.iess.R;

public class UserMsgListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UserMsgListFragment target, Object source) {
        View view;
        // The description string names the field or method that needs this id, for the error
        // raised when the view is missing.
        view = finder.findRequiredView(source, R.id.data_list_view, "field 'mDataListView'");
        target.mDataListView = (SwipeMenuListView) view;
        view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
        target.tvLeftBack = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.back();
                    }
                });
        // The two header buttons are only given listeners and never stored, so reset has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.header_menu_btn, "method 'showHomeMenu'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.showHomeMenu();
                    }
                });
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'toSend'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.toSend();
                    }
                });
    }

    public static void reset(UserMsgListFragment target) {
        target.mDataListView = null;
        target.tvLeftBack = null;
    }
}
