/*
 * Binds BigdataFragment's view fields and click handlers to the inflated layout, and unbinds them
 * again. inject looks up each required view in the source by resource id and casts it to the
 * field's type. It also gives the three header views click listeners that call the target's
 * handler methods. reset nulls the same ten fields. BigdataFragment calls inject in onCreateView,
 * after inflating, and pairs reset with onDestroyView so the fragment holds no views from a
 * destroyed layout.
 */
package draravo.iess.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.CircleImageView;
import draravo.iess.customview.ScrollViewGridView;
import draravo.iess.customview.ScrollViewListView;

public class BigdataFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can call back into it; each quoted string
   * names the field, and the method where there is one, that the lookup serves.
   */
  public static void inject(ButterKnife.Finder finder, final BigdataFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homepager_function_gridview, "field 'homepagerFunctionGridview'");
    target.homepagerFunctionGridview = (ScrollViewGridView) view;
    view = finder.findRequiredView(source, R.id.homepager_nf_listview, "field 'homepagerNfListview'");
    target.homepagerNfListview = (ScrollViewListView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.mainlayout, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) view;
    // The left, centre and right header views are both stored in a field and made clickable, each
    // routing to a different handler on the target.
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'selfCenter'");
    target.tvTitleLeft = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.selfCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter' and method 'centerOrg'");
    target.tvTitleCenter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Only centerOrg receives the clicked view; selfCenter and message take no arguments.
          target.centerOrg(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'message'");
    target.tvTitleRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.message();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'tvNotificationTitle'");
    target.tvNotificationTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_more_orgs, "field 'ivMoreOrgs'");
    target.ivMoreOrgs = (ImageView) view;
  }

  /**
   * Clears exactly the fields set in inject, so none of the fragment's view references outlive the
   * view they came from.
   */
  public static void reset(BigdataFragment target) {
    target.homepagerFunctionGridview = null;
    target.homepagerNfListview = null;
    target.viewPager = null;
    target.title = null;
    target.mainLayout = null;
    target.tvTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvTitleRight = null;
    target.tvNotificationTitle = null;
    target.ivMoreOrgs = null;
  }
}
