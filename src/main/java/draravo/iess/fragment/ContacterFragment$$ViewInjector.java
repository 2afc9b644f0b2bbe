/*
 * Binds ContacterFragment's views from a layout and wires its click handlers. inject looks up each
 * view by id in source, casts it to the field's declared type and assigns it to the fragment. It
 * attaches listeners that call back(), menu() or onClick(View) on the fragment. reset clears the
 * same fifteen fields, so the fragment stops holding those views once they are released.
 */
package draravo.iess.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;

public class ContacterFragment$$ViewInjector {
  /**
   * The views are looked up and assigned in layout order, and each listener captures target, so a
   * click after reset still calls into the same fragment object.
   */
  public static void inject(ButterKnife.Finder finder, final draravo.iess.fragment.ContacterFragment target, Object source) {
    View view;
    // The description string names the field and method bound to this id; ButterKnife's finder
    // puts it in the exception it throws when source holds no such view, so a missing id fails
    // here rather than later.
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    // The cast fails with ClassCastException if the layout gives this id a different view type.
    target.tvLeftBack = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'menu'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.menu();
        }
      });
    view = finder.findRequiredView(source, R.id.ev_search_contact, "field 'evSearchContact'");
    target.evSearchContact = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_friend_logo, "field 'ivFriendLogo'");
    target.ivFriendLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_friend_text, "field 'tvFriendText'");
    target.tvFriendText = (TextView) view;
    // The friend, qun and addressList rows share one handler; onClick(View) tells them apart by
    // the view's id, so p0 must be passed through unchanged.
    view = finder.findRequiredView(source, R.id.friend, "field 'friend' and method 'onClick'");
    target.friend = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_qun_logo, "field 'ivQunLogo'");
    target.ivQunLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_text, "field 'tvQunText'");
    target.tvQunText = (TextView) view;
    view = finder.findRequiredView(source, R.id.qun, "field 'qun' and method 'onClick'");
    target.qun = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_address_list_logo, "field 'ivAddressListLogo'");
    target.ivAddressListLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_address_list_text, "field 'tvAddressListText'");
    target.tvAddressListText = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressList' and method 'onClick'");
    target.addressList = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_detail_text, "field 'tvDetailText'");
    target.tvDetailText = (TextView) view;
    // No listener is attached here; the fragment registers itself as the page-change listener on
    // this ViewPager.
    view = finder.findRequiredView(source, R.id.vp_bottom, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  /**
   * Nulls every field set by inject; any use of these fields after this call throws
   * NullPointerException until inject runs again.
   */
  public static void reset(draravo.iess.fragment.ContacterFragment target) {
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
