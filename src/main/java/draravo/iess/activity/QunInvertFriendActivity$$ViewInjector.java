/*
 * Binds the four views that QunInvertFriendActivity reads from its layout into that activity's
 * fields, and wires the back view's click to back(); reset nulls the same fields. inject must run
 * after the content view is set, because every lookup is required and the finder fails on a
 * missing id.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;

public class QunInvertFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final draravo.iess.activity.QunInvertFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    target.tvLeftBack = (TextView) view;
    // The click is forwarded to back() on the target captured when inject ran.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_register, "field 'titleRegister'");
    target.titleRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_recent_contact, "field 'lvRecentContact'");
    target.lvRecentContact = (ListView) view;
  }

  /**
   * Only the fields are cleared; the listener set on the back view stays attached to it.
   */
  public static void reset(draravo.iess.activity.QunInvertFriendActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRegister = null;
    target.lvRecentContact = null;
  }
}
