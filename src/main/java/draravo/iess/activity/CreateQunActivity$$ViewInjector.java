/*
 * Binds CreateQunActivity's view fields to the views with matching ids in a layout source, and
 * clears them again. inject looks up each view through the finder, casts it to the field's
 * declared widget type, and wires four of them (back arrow, logo text, logo image, title-right) to
 * the activity's single onClick, which tells them apart by view id. reset nulls the same eleven
 * fields so the activity holds no view references. inject has to run after the layout is inflated,
 * as the activity does right after setContentView.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;

public class CreateQunActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field and any bound method; ButterKnife uses it in
   * the error it raises when the id is absent from the source.
   */
  public static void inject(ButterKnife.Finder finder, final CreateQunActivity target, Object source) {
    View view;
    // The clicked view is passed through unchanged, so onClick can branch on its id.
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'onClick'");
    target.tvLeftBack = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Only stored, with no listener attached.
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_qun_logo_choice, "field 'tvQunLogoChoice' and method 'onClick'");
    target.tvQunLogoChoice = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_qun_logo_add, "field 'tvQunLogoAdd' and method 'onClick'");
    // Cast to ImageView because the activity later sets the picked bitmap on it; a different
    // widget type in the layout would throw ClassCastException here.
    target.tvQunLogoAdd = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvQunName = (TextView) finder.findRequiredView(source, R.id.tv_qun_name, "field 'tvQunName'");
    view = finder.findRequiredView(source, R.id.tv_qun_detail, "field 'tvQunDetail'");
    target.tvQunDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_name_text, "field 'tvQunNameText'");
    target.tvQunNameText = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_qun_detail_text, "field 'tvQunDetailText'");
    target.tvQunDetailText = (EditText) view;
    // No listener is set here; group creation starts from titleRight instead.
    view = finder.findRequiredView(source, R.id.bv_create_qun, "field 'bvCreateQun'");
    target.bvCreateQun = (Button) view;
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned, listener-bound ones included.
   */
  public static void reset(CreateQunActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.title = null;
    target.tvQunLogoChoice = null;
    target.tvQunLogoAdd = null;
    target.tvQunName = null;
    target.tvQunDetail = null;
    target.tvQunNameText = null;
    target.tvQunDetailText = null;
    target.bvCreateQun = null;
    target.titleRight = null;
  }
}
