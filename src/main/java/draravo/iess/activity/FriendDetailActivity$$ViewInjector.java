/*
 * Connects the views of FriendDetailActivity's layout to its fields and routes four clicks to its
 * handlers. inject looks up twelve ids in source, casts each view to its field's type, and sets
 * listeners on the back arrow, the title-right entry, the remark row and the add/delete button.
 * reset clears the same twelve fields. inject needs the activity's layout to be in place, so that
 * each required id can be found.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.CircleImageView;

public class FriendDetailActivity$$ViewInjector {
  /**
   * Each lookup goes through finder.findRequiredView, so every id must exist in source. The quoted
   * text names the field, and the method where there is one, so that a missing id can be reported.
   */
  public static void inject(ButterKnife.Finder finder, final FriendDetailActivity target, Object source) {
    View view;
    // The local view is reused for each view that needs both a field and a listener, so the cast
    // value and the listener land on the same object.
    view = (View) finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'onClick'");
    target.tvLeftBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // The clicked view is ignored; the activity's no-argument onClick finishes the screen.
          target.onClick();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    view = (View) finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'deleteFriend'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // The click only opens a confirmation; the delete request is sent from inside that
          // dialog.
          target.deleteFriend();
        }
      });
    target.ivFriendBackgroud = (ImageView) finder.findRequiredView(source, R.id.iv_friend_backgroud, "field 'ivFriendBackgroud'");
    view = (View) finder.findRequiredView(source, R.id.ci_friend_icon, "field 'ciFriendIcon'");
    target.ciFriendIcon = (CircleImageView) view;
    view = (View) finder.findRequiredView(source, R.id.badgeview, "field 'badgeview'");
    target.badgeview = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'");
    target.tvFriendName = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.tv_friend_detail, "field 'tvFriendDetail'");
    target.tvFriendDetail = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = (View) finder.findRequiredView(source, R.id.rv_friend_detail, "field 'rvFriendDetail' and method 'changeNickName'");
    target.rvFriendDetail = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // This listener is always attached, but the activity controls whether the row takes
          // clicks through setClickable.
          target.changeNickName();
        }
      });
    target.tvFriendId = (TextView) finder.findRequiredView(source, R.id.tv_friend_id, "field 'tvFriendId'");
    view = (View) finder.findRequiredView(source, R.id.bt_add_delete_friend, "field 'btAddDeleteFriend' and method 'onAddDelete'");
    target.btAddDeleteFriend = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Only this handler receives the clicked view, because onAddDelete decides what to do
          // from the button's tag.
          target.onAddDelete(p0);
        }
      });
  }

  /**
   * Nulls every field that inject assigned. The listeners stay on the views themselves.
   */
  public static void reset(FriendDetailActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRight = null;
    target.ivFriendBackgroud = null;
    target.ciFriendIcon = null;
    target.badgeview = null;
    target.tvFriendName = null;
    target.tvFriendDetail = null;
    target.linearLayout = null;
    target.rvFriendDetail = null;
    target.tvFriendId = null;
    target.btAddDeleteFriend = null;
  }
}
