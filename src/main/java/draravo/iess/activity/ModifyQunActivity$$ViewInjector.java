/*
 * Binds the views of ModifyQunActivity to its fields by resource id and makes a click on the back
 * view call the activity's back method. inject looks up each view in source through the given
 * Finder and casts it to the field's type, so each id must exist in the layout with a matching
 * view class. The text passed with each lookup names the field, and for the back view also the
 * method, for the error raised when a view is missing. reset sets every bound field back to null,
 * releasing the view references.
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

public class ModifyQunActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyQunActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    target.tvLeftBack = (TextView) view;
    // The listener holds the final target, so each click calls back into the same activity
    // instance that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_qun_logo_choice, "field 'tvQunLogoChoice'");
    target.tvQunLogoChoice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qun_logo_add, "field 'tvQunLogoAdd'");
    target.tvQunLogoAdd = (CircleImageView) view;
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
  }

  public static void reset(ModifyQunActivity target) {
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
