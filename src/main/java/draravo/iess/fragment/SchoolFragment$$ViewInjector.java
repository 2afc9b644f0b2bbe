/*
 * Copies the views of an inflated SchoolFragment layout into the fragment's fields and wires three
 * header views to its click methods. reset clears the same fields. inject must run after the
 * layout is inflated, since each lookup searches source. reset goes with the view being torn down,
 * so that the fragment holds no views of a discarded layout.
 */
package draravo.iess.fragment;

import android.view.View;

import butterknife.ButterKnife;

import draravo.iess.R;

public class SchoolFragment$$ViewInjector {
  /**
   * Each lookup goes through finder against source, and its result is cast to the field's declared
   * type, so a view of another class at that id fails at the cast. The quoted text names the
   * field, and for clickable views also the method, for the error raised when a required id is
   * absent.
   */
  public static void inject(ButterKnife.Finder finder, final draravo.iess.fragment.SchoolFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homepager_function_gridview, "field 'homepagerFunctionGridview'");
    target.homepagerFunctionGridview = (draravo.iess.customview.ScrollViewGridView) view;
    view = finder.findRequiredView(source, R.id.homepager_nf_listview, "field 'homepagerNfListview'");
    target.homepagerNfListview = (draravo.iess.customview.ScrollViewListView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mainlayout, "field 'mainLayout'");
    target.mainLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'selfCenter'");
    target.tvTitleLeft = (draravo.iess.customview.CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.selfCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter' and method 'centerOrg'");
    target.tvTitleCenter = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          // Only centerOrg receives the clicked view; selfCenter and message are called with no
          // argument.
          target.centerOrg(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'message'");
    target.tvTitleRight = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.message();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'tvNotificationTitle'");
    target.tvNotificationTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_more_orgs, "field 'ivMoreOrgs'");
    target.ivMoreOrgs = (android.widget.ImageView) view;
  }

  /**
   * Nulls the ten fields that inject set, and no others.
   */
  public static void reset(draravo.iess.fragment.SchoolFragment target) {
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
