/*
 * Binds the views of the contacts screen to fields of a ContacterActivity_old and wires up their
 * clicks. inject looks up each id in source through the ButterKnife finder, casts the result to
 * the field's type and stores it on target. For the back text, the menu text and the three tab
 * layouts, it also attaches listeners that call back(), menu() or onClick(View). reset sets the
 * same fifteen fields back to null.
 */
package draravo.iess.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;

public class ContacterActivity_old$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContacterActivity_old target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the text names the field
    // and method so that the error points at the binding that broke.
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    target.tvLeftBack = (TextView) view;
    // The anonymous listener keeps a reference to target, which is why the parameter is final; a
    // click on the back text closes the screen through back().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.back();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'menu'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.menu();
        }
      });
    target.evSearchContact = (SearchView) finder.findRequiredView(source, R.id.ev_search_contact, "field 'evSearchContact'");
    view = finder.findRequiredView(source, R.id.iv_friend_logo, "field 'ivFriendLogo'");
    target.ivFriendLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_friend_text, "field 'tvFriendText'");
    target.tvFriendText = (TextView) view;
    // The three tab layouts share one handler: each passes the clicked view p0 on, and the
    // activity chooses the tab by that view's id.
    view = finder.findRequiredView(source, R.id.friend, "field 'friend' and method 'onClick'");
    target.friend = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    target.ivQunLogo = (ImageView) finder.findRequiredView(source, R.id.iv_qun_logo, "field 'ivQunLogo'");
    view = finder.findRequiredView(source, R.id.tv_qun_text, "field 'tvQunText'");
    target.tvQunText = (TextView) view;
    view = finder.findRequiredView(source, R.id.qun, "field 'qun' and method 'onClick'");
    target.qun = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    target.ivAddressListLogo = (ImageView) finder.findRequiredView(source, R.id.iv_address_list_logo, "field 'ivAddressListLogo'");
    view = finder.findRequiredView(source, R.id.tv_address_list_text, "field 'tvAddressListText'");
    target.tvAddressListText = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressList' and method 'onClick'");
    target.addressList = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    target.tvDetailText = (TextView) finder.findRequiredView(source, R.id.tv_detail_text, "field 'tvDetailText'");
    // The pager is bound here with the other views, and init then gives it the three list pages.
    view = finder.findRequiredView(source, R.id.vp_bottom, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  /**
   * Drops only the view references; the click listeners attached in inject stay on the views.
   */
  public static void reset(ContacterActivity_old target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRight = null;
    target.evSearchContact = null;
    target.ivFriendLogo = null;
    target.tvFriendText = null;
    target.friend = null;
    target.ivQunLogo = null;
    target.tvQunText = null;
    target.qun = null;
    target.ivAddressListLogo = null;
    target.tvAddressListText = null;
    target.addressList = null;
    target.tvDetailText = null;
    target.viewPager = null;
  }
}
