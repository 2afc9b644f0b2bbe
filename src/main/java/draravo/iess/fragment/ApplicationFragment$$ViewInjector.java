/*
 * Binds the views of an ApplicationFragment layout to its fields and wires two click handlers.
 * inject looks up each id in source through the Finder, casts the view to the field's type and
 * assigns it. reset nulls the same ten fields so the fragment drops its view references. Butter
 * Knife routes the fragment's ButterKnife.inject and ButterKnife.reset calls to these two methods.
 */
package draravo.iess.fragment;

import android.view.View;

import butterknife.ButterKnife;

import draravo.iess.R;

// Generated code from Butter Knife. Do not modify!
public class ApplicationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final draravo.iess.fragment.ApplicationFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing, so the
    // layout must hold every id below.
    view = finder.findRequiredView(source, R.id.homepager_function_gridview, "field 'homepagerFunctionGridview'");
    target.homepagerFunctionGridview = (draravo.iess.customview.ScrollViewGridView) view;
    view = finder.findRequiredView(source, R.id.homepager_nf_listview, "field 'homepagerNfListview'");
    target.homepagerNfListview = (draravo.iess.customview.ScrollViewListView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    // Two fields take the one mainlayout view, so mainLayout and mainlayout always name the same
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.mainlayout, "field 'mainLayout' and field 'mainlayout'");
    target.mainLayout = (android.widget.LinearLayout) view;
    target.mainlayout = (android.widget.LinearLayout) view;
    // The listener keeps target and calls selfCenter on each tap; reset clears the fields but
    // leaves the listener on the view.
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'selfCenter'");
    target.tvTitleLeft = (draravo.iess.customview.CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.selfCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = (android.widget.TextView) view;
    // Same pattern: taps on the right title view call message.
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'message'");
    target.tvTitleRight = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.message();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'tvNotificationTitle'");
    target.tvNotificationTitle = (android.widget.TextView) view;
  }

  public static void reset(draravo.iess.fragment.ApplicationFragment target) {
    target.homepagerFunctionGridview = null;
    target.homepagerNfListview = null;
    target.viewPager = null;
    target.title = null;
    target.mainLayout = null;
    target.mainlayout = null;
    target.tvTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvTitleRight = null;
    target.tvNotificationTitle = null;
  }
}
