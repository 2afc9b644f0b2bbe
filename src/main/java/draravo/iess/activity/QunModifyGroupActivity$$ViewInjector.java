/*
 * Binds the views of QunModifyGroupActivity into its fields and routes clicks on four views to
 * that activity's single onClick(View), which tells them apart by id. The title_right view gets a
 * listener but no field, so reset has nothing of it to clear. inject must run after the content
 * view is set, since every lookup is required and fails on a missing id.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.CircleImageView;

public class QunModifyGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final draravo.iess.activity.QunModifyGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'onClick'");
    target.tvLeftBack = (TextView) view;
    // Each listener passes the clicked view along, so onClick can switch on its id; this is why
    // the same forwarding block repeats for every clickable view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RelativeLayout) view;
    // The choice text and the logo image both get listeners; onClick handles their two ids in one
    // case, so either one opens the image picker.
    view = finder.findRequiredView(source, R.id.tv_qun_logo_choice, "field 'tvQunLogoChoice' and method 'onClick'");
    target.tvQunLogoChoice = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_qun_logo_add, "field 'tvQunLogoAdd' and method 'onClick'");
    target.tvQunLogoAdd = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_qun_name, "field 'tvQunName'");
    target.tvQunName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_name_text, "field 'tvQunNameText'");
    target.tvQunNameText = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_qun_detail, "field 'tvQunDetail'");
    target.tvQunDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_detail_text, "field 'tvQunDetailText'");
    target.tvQunDetailText = (EditText) view;
    view = finder.findRequiredView(source, R.id.bv_create_qun, "field 'bvCreateQun'");
    target.bvCreateQun = (Button) view;
    // The view is looked up only to attach the listener, and no field keeps it.
    view = finder.findRequiredView(source, R.id.title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each bound field; the listeners that inject set stay on their views.
   */
  public static void reset(draravo.iess.activity.QunModifyGroupActivity target) {
    target.tvLeftBack = null;
    target.titleText = null;
    target.title = null;
    target.tvQunLogoChoice = null;
    target.tvQunLogoAdd = null;
    target.tvQunName = null;
    target.tvQunNameText = null;
    target.tvQunDetail = null;
    target.tvQunDetailText = null;
    target.bvCreateQun = null;
  }
}
