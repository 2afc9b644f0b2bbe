/*
 * Binds NewsActivity's web view, back view, title views and news title view to its fields by
 * resource id, and makes a tap on the back view call the activity's back method; reset clears the
 * same five fields to null.
 */
package draravo.iess.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;
import draravo.iess.customview.MyWebView;

public class NewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mv_wevview, "field 'mvWevview'");
    target.mvWevview = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'tvLeftBack' and method 'back'");
    target.tvLeftBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_news_title, "field 'tvNewsTitle'");
    target.tvNewsTitle = (TextView) view;
  }

  public static void reset(NewsActivity target) {
    target.mvWevview = null;
    target.tvLeftBack = null;
    target.titleText = null;
    target.titleRight = null;
    target.tvNewsTitle = null;
  }
}
