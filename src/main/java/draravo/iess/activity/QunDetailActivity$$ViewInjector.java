/*
 * Binds the views of QunDetailActivity's layout to its fields and routes their clicks to its
 * methods. inject looks up each id in source through the finder, casts the result to the field's
 * type and stores it on the target. For the seven views that also have a handler, it attaches a
 * click listener that calls back into the target. reset nulls each of the 26 fields that inject
 * assigns, so it undoes an earlier inject.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.CircleImageView;

public class QunDetailActivity$$ViewInjector {
  /**
   * When called through ButterKnife.inject(this) from onCreate, the activity itself is the source,
   * so the layout must already be set or every lookup fails. The quoted description is what
   * findRequiredView reports if an id is missing, so a renamed or removed layout id surfaces here
   * at inject time rather than later as a null field.
   */
  public static void inject(ButterKnife.Finder finder, final QunDetailActivity target, Object source) {
    // One local is reused for every lookup; each listener captures target, not view, so
    // reassigning it does not change which method a later click calls.
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    target.tvLeftBack = (TextView) view;
    // back takes no argument, so the clicked view is dropped here.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'manageQun'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.manageQun();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_qun_icon, "field 'ivQunIcon'");
    // Each cast assumes the layout declares the view with exactly this type or a subtype; a
    // mismatch throws ClassCastException during inject.
    target.ivQunIcon = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_qun_detail, "field 'tvQunDetail'");
    target.tvQunDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_text, "field 'tvQunText'");
    target.tvQunText = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_qun_master_logo, "field 'ivQunMasterLogo'");
    target.ivQunMasterLogo = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_master_name, "field 'tvQunMasterName'");
    target.tvQunMasterName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_menber_text, "field 'tvQunMenberText'");
    target.tvQunMenberText = (TextView) view;
    // tvQunNmenberInfo and tvQunMenberDetail below both call qunMember with the clicked view, so
    // both open the same member screen.
    view = finder.findRequiredView(source, R.id.tv_qun_nmenber_info, "field 'tvQunNmenberInfo' and method 'qunMember'");
    target.tvQunNmenberInfo = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.qunMember(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_qun_menber, "field 'tvCheckQunMenber'");
    target.tvCheckQunMenber = (TextView) view;
    view = finder.findRequiredView(source, R.id.gv_qun_menber, "field 'gvQunMenber'");
    target.gvQunMenber = (GridView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_menber_detail, "field 'tvQunMenberDetail' and method 'qunMember'");
    target.tvQunMenberDetail = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.qunMember(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qun_name, "field 'tvQunName'");
    target.tvQunName = (TextView) view;
    // tvQunNameText and rvQunNickname further down share updateNickName, which gives the nickname
    // text and its row the same tap target.
    view = finder.findRequiredView(source, R.id.tv_qun_name_text, "field 'tvQunNameText' and method 'updateNickName'");
    target.tvQunNameText = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.updateNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_erweima_text, "field 'tvErweimaText'");
    target.tvErweimaText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_erweima_detail, "field 'tvQunErweimaDetail'");
    target.tvQunErweimaDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_qun_nickname, "field 'rvQunNickname' and method 'updateNickName'");
    target.rvQunNickname = (RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.updateNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_qun_erweima, "field 'rvQunErweima'");
    target.rvQunErweima = (RelativeLayout) view;
    // bottom receives the button itself so it can read the tag that refreshView stores on it.
    view = finder.findRequiredView(source, R.id.btn_share_qun, "field 'btnShareQun' and method 'bottom'");
    target.btnShareQun = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.bottom(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_qun_member, "field 'rvQunMember'");
    target.rvQunMember = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_qun_detail, "field 'rvQunDetail'");
    target.rvQunDetail = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_bottom, "field 'rvBottom'");
    target.rvBottom = (LinearLayout) view;
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views themselves.
   */
  public static void reset(QunDetailActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRight = null;
    target.title = null;
    target.ivQunIcon = null;
    target.tv = null;
    target.linearLayout = null;
    target.tvQunDetail = null;
    target.tvQunText = null;
    target.ivQunMasterLogo = null;
    target.tvQunMasterName = null;
    target.tvQunMenberText = null;
    target.tvQunNmenberInfo = null;
    target.tvCheckQunMenber = null;
    target.gvQunMenber = null;
    target.tvQunMenberDetail = null;
    target.tvQunName = null;
    target.tvQunNameText = null;
    target.tvErweimaText = null;
    target.tvQunErweimaDetail = null;
    target.rvQunNickname = null;
    target.rvQunErweima = null;
    target.btnShareQun = null;
    target.rvQunMember = null;
    target.rvQunDetail = null;
    target.rvBottom = null;
  }
}
