/*
 * Binds QunMemberActivity's views from a source by resource id, hooks four of them to click
 * handlers, and clears the bindings again on reset. inject looks up each id through the finder,
 * casts the view to its field's widget type and stores it on the target. reset nulls the same
 * eleven fields, so the target no longer holds any view after it runs.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;

public class QunMemberActivity$$ViewInjector {
  /**
   * Each lookup passes a string that names the field and method. findRequiredView uses that string
   * in the error it throws when the view is missing from the layout. The shared view variable is
   * reused, so each listener attaches to the view that was just looked up.
   */
  public static void inject(ButterKnife.Finder finder, final QunMemberActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    target.tvLeftBack = (TextView) view;
    // target is captured by the anonymous listener, which is why the parameter is final. The click
    // ignores the view and calls a no-argument handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'functionItems'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.functionItems();
        }
      });
    target.title = (RelativeLayout) finder.findRequiredView(source, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_remove_qun, "field 'tvRemoveQun' and method 'qunBottomLeft'");
    target.tvRemoveQun = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.qunBottomLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel_qun, "field 'tvCancelQun' and method 'qunBottomRight'");
    target.tvCancelQun = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.qunBottomRight();
        }
      });
    target.qunBottom = (RelativeLayout) finder.findRequiredView(source, R.id.qun_bottom, "field 'qunBottom'");
    view = finder.findRequiredView(source, R.id.lv_qun_member, "field 'lvQunMember'");
    target.lvQunMember = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_manager, "field 'tvManager'");
    target.tvManager = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'");
    target.tvNormal = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_qun_normal, "field 'lvQunNormal'");
    target.lvQunNormal = (ListView) view;
  }

  /**
   * reset must null exactly the fields that inject sets. A field added to one method needs the
   * matching line in the other.
   */
  public static void reset(QunMemberActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRight = null;
    target.title = null;
    target.tvRemoveQun = null;
    target.tvCancelQun = null;
    target.qunBottom = null;
    target.lvQunMember = null;
    target.tvManager = null;
    target.tvNormal = null;
    target.lvQunNormal = null;
  }
}
