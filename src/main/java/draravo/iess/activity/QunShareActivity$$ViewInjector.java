/*
 * Binds the share screen's views to fields of a QunShareActivity and wires two title-bar taps.
 * inject looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. It also attaches listeners that call back() and copyToLoacl() on the target. reset sets
 * every field that inject filled back to null. inject must run before the activity reads any of
 * these fields, as its onCreate does right after setting the layout.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.CircleImageView;

public class QunShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final draravo.iess.activity.QunShareActivity target, Object source) {
    View view;
    // The quoted text names the field and method, so a missing view fails with an error that says
    // which binding broke; findRequiredView throws rather than returning null.
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    target.tvLeftBack = (TextView) view;
    // The listener captures the final target, so a tap calls back() on the activity that was
    // injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'copyToLoacl'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.copyToLoacl();
        }
      });
    target.title = (RelativeLayout) finder.findRequiredView(source, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_qun_share_qr, "field 'ivQunShareQr'");
    target.ivQunShareQr = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_qun_logo, "field 'ivQunLogo'");
    target.ivQunLogo = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_nickname, "field 'tvQunNickname'");
    target.tvQunNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_number, "field 'tvQunNumber'");
    target.tvQunNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_share_text, "field 'tvQunShareText'");
    target.tvQunShareText = (TextView) view;
  }

  /**
   * Clears all nine fields; the click listeners stay attached to the views themselves.
   */
  public static void reset(draravo.iess.activity.QunShareActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRight = null;
    target.title = null;
    target.ivQunShareQr = null;
    target.ivQunLogo = null;
    target.tvQunNickname = null;
    target.tvQunNumber = null;
    target.tvQunShareText = null;
  }
}
