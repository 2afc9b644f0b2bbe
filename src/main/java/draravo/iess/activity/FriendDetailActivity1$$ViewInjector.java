/*
 * Binds the detail screen's views into the given FriendDetailActivity1 fields, wires its two click
 * handlers, and clears those fields again. inject looks up each view by id through the ButterKnife
 * finder, casts it to the field's type and stores it. The back label and the name row also get
 * listeners that forward to the activity's onClick and changeNickName. reset nulls the same ten
 * fields so the activity keeps no view references after unbinding.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.CircleImageView;

public class FriendDetailActivity1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendDetailActivity1 target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id, and the text passed names the
    // field and method for that error; every lookup reuses the single view variable.
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'onClick'");
    target.tvLeftBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The tapped view p0 is ignored because the activity's onClick takes no arguments.
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_friend_backgroud, "field 'ivFriendBackgroud'");
    target.ivFriendBackgroud = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ci_friend_icon, "field 'ciFriendIcon'");
    target.ciFriendIcon = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.badgeview, "field 'badgeview'");
    target.badgeview = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'");
    target.tvFriendName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_friend_detail, "field 'tvFriendDetail'");
    target.tvFriendDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    // Tapping the name row opens the remark dialog.
    view = finder.findRequiredView(source, R.id.rv_friend_detail, "field 'rvFriendDetail' and method 'changeNickName'");
    target.rvFriendDetail = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Forwards to the no-argument changeNickName, which opens the dialog rather than sending
          // a remark.
          target.changeNickName();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_friend_id, "field 'tvFriendId'");
    target.tvFriendId = (TextView) view;
  }

  /**
   * Must list the same fields as inject so that every bound view reference is dropped.
   */
  public static void reset(FriendDetailActivity1 target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.ivFriendBackgroud = null;
    target.ciFriendIcon = null;
    target.badgeview = null;
    target.tvFriendName = null;
    target.tvFriendDetail = null;
    target.linearLayout = null;
    target.rvFriendDetail = null;
    target.tvFriendId = null;
  }
}
