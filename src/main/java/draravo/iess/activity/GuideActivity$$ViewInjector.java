/*
 * Binds the mv_guide view into GuideActivity's mvGuide field, with the finder throwing if the id
 * is missing, and reset nulls the field again.
 */
package draravo.iess.activity;

import android.view.View;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.MyWebView;

public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mv_guide, "field 'mvGuide'");
    target.mvGuide = (MyWebView) view;
  }

  public static void reset(GuideActivity target) {
    target.mvGuide = null;
  }
}
