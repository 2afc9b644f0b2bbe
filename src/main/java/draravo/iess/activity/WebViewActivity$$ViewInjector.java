/*
 * Binds the MyWebView field of WebViewActivity to the view with id mv_wevview, failing with the
 * field name if that view is absent, and sets the field back to null in reset.
 */
package draravo.iess.activity;

import android.view.View;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.MyWebView;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final draravo.iess.activity.WebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mv_wevview, "field 'mvWevview'");
    target.mvWevview = (MyWebView) view;
  }

  public static void reset(draravo.iess.activity.WebViewActivity target) {
    target.mvWevview = null;
  }
}
