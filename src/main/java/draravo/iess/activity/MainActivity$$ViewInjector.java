/*
 * Binds MainActivity's view fields to views found by id and wires up its tab touch handlers and
 * button click handlers. reset clears those fields again. inject works through a fixed list of
 * ids: it asks the finder for each required view, casts it to the field's declared type and stores
 * it on the target. It attaches a listener right after each view that needs one. Six bottom tab
 * layouts pass every touch to MainActivity.onClick, and two text views pass clicks to onSelf.
 * reset only drops the activity's references; the listeners stay attached to the views.
 */
package draravo.iess.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.MyWebView;

/**
 * The activity's fields are package-private, which is what lets this class in the same package
 * assign them directly.
 */
public class MainActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners below capture it. source is whatever the
   * finder searches, such as an activity's content after setContentView. findRequiredView fails
   * with an error naming the quoted description when the id is absent, so every id listed here
   * must exist in the layout that source holds.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // Each assignment below casts to the field's declared type, so the layout must declare that id
    // with a compatible view class. Otherwise a ClassCastException is thrown at injection time.
    view = finder.findRequiredView(source, R.id.wv_application, "field 'wvApplication'");
    target.wvApplication = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.wv_school, "field 'wvSchool'");
    target.wvSchool = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.wv_big_data, "field 'wvBigData'");
    target.wvBigData = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.wv_circle, "field 'wvCircle'");
    target.wvCircle = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.wv_dynamic, "field 'wvDynamic'");
    target.wvDynamic = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.fl_homepager, "field 'flHomepager'");
    target.flHomepager = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_application_icon, "field 'ivApplicationIcon'");
    target.ivApplicationIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_application_text, "field 'tvApplicationText'");
    target.tvApplicationText = (TextView) view;
    // The description names both the field and the handler, so a missing view is reported against
    // both bindings.
    view = finder.findRequiredView(source, R.id.application, "field 'application' and method 'onClick'");
    target.application = (RelativeLayout) view;
    // A touch listener rather than a click listener is used, so onClick's boolean return decides
    // whether the listener consumes the event. For every non-circle tab onClick returns false,
    // which lets the view's own touch handling run as well.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_school_icon, "field 'ivSchoolIcon'");
    target.ivSchoolIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_school_text, "field 'tvSchoolText'");
    target.tvSchoolText = (TextView) view;
    // Same pattern as the application tab: bind the field, then route touches to the shared
    // onClick, which tells tabs apart by view id.
    view = finder.findRequiredView(source, R.id.school, "field 'school' and method 'onClick'");
    target.school = (RelativeLayout) view;
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_big_data_icon, "field 'ivBigDataIcon'");
    target.ivBigDataIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_big_data_text, "field 'tvBigDataText'");
    target.tvBigDataText = (TextView) view;
    view = finder.findRequiredView(source, R.id.big_data, "field 'bigData' and method 'onClick'");
    target.bigData = (RelativeLayout) view;
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_circle_icon, "field 'ivCircleIcon'");
    target.ivCircleIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_circle_text, "field 'tvCircleText'");
    target.tvCircleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.circle, "field 'circle' and method 'onClick'");
    target.circle = (RelativeLayout) view;
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_dynamic_icon, "field 'ivDynamicIcon'");
    target.ivDynamicIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_dynamic_text, "field 'tvDynamicText'");
    target.tvDynamicText = (TextView) view;
    view = finder.findRequiredView(source, R.id.dynamic, "field 'dynamic' and method 'onClick'");
    target.dynamic = (RelativeLayout) view;
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onClick(p0, p1);
        }
      });
    // The badge text views are bound as fields only; no listener is attached to them.
    view = finder.findRequiredView(source, R.id.tv_application_badge, "field 'tvApplicationBadge'");
    target.tvApplicationBadge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_circle_badge, "field 'tvCircleBadge'");
    target.tvCircleBadge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_school_badge, "field 'tvSchoolBadge'");
    target.tvSchoolBadge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_big_data_badge, "field 'tvBigDataBadge'");
    target.tvBigDataBadge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dynamic_badge, "field 'tvDynamicBadge'");
    target.tvDynamicBadge = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_self_center_icon, "field 'ivSelfCenterIcon'");
    target.ivSelfCenterIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_selfe_center_badge, "field 'tvSelfeCenterBadge'");
    target.tvSelfeCenterBadge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_self_center_text, "field 'tvSelfCenterText'");
    target.tvSelfCenterText = (TextView) view;
    view = finder.findRequiredView(source, R.id.self_center, "field 'selfCenter' and method 'onClick'");
    target.selfCenter = (RelativeLayout) view;
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onClick(p0, p1);
        }
      });
    // bottom is bound as a plain field; it gets no handler.
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.wv_self_center, "field 'wvSelfCenter'");
    // Unlike the other wv fields, this one is cast to LinearLayout, matching its declared type in
    // the activity.
    target.wvSelfCenter = (LinearLayout) view;
    // Both text views below share onSelf, which switches on the clicked view's id to decide what
    // to do.
    view = finder.findRequiredView(source, R.id.tv_request_data, "field 'tvRequestData' and method 'onSelf'");
    target.tvRequestData = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.onSelf(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_back_to_login, "field 'tvBackToLogin' and method 'onSelf'");
    target.tvBackToLogin = (TextView) view;
    // Same handler as tv_request_data; onSelf's id switch separates the two actions.
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View p0) {
          target.onSelf(p0);
        }
      });
  }

  /**
   * Sets every field that inject assigned back to null, in the same order, so the activity no
   * longer holds view references. It neither removes listeners nor touches the views themselves.
   */
  public static void reset(MainActivity target) {
    target.wvApplication = null;
    target.wvSchool = null;
    target.wvBigData = null;
    target.wvCircle = null;
    target.wvDynamic = null;
    target.flHomepager = null;
    target.ivApplicationIcon = null;
    target.tvApplicationText = null;
    target.application = null;
    target.ivSchoolIcon = null;
    target.tvSchoolText = null;
    target.school = null;
    target.ivBigDataIcon = null;
    target.tvBigDataText = null;
    target.bigData = null;
    target.ivCircleIcon = null;
    target.tvCircleText = null;
    target.circle = null;
    target.ivDynamicIcon = null;
    target.tvDynamicText = null;
    target.dynamic = null;
    target.tvApplicationBadge = null;
    target.tvCircleBadge = null;
    target.tvSchoolBadge = null;
    target.tvBigDataBadge = null;
    target.tvDynamicBadge = null;
    target.ivSelfCenterIcon = null;
    target.tvSelfeCenterBadge = null;
    target.tvSelfCenterText = null;
    target.selfCenter = null;
    target.bottom = null;
    target.wvSelfCenter = null;
    target.tvRequestData = null;
    target.tvBackToLogin = null;
  }
}
