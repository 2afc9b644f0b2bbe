/*
 * Binds the recent-contact screen's four views to fields of a RecentContactActivity. inject looks
 * each one up by id, casts it and stores it, and makes a tap on the back view call back(). reset
 * nulls the same four fields.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;

public class RecentContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final draravo.iess.activity.RecentContactActivity target, Object source) {
    View view;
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
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    // The register view and the list get no listener, so only the back view reacts to taps here.
    view = finder.findRequiredView(source, R.id.title_register, "field 'titleRegister'");
    target.titleRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_recent_contact, "field 'lvRecentContact'");
    target.lvRecentContact = (ListView) view;
  }

  public static void reset(draravo.iess.activity.RecentContactActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRegister = null;
    target.lvRecentContact = null;
  }
}
