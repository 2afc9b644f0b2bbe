/*
 * Creates a new badge on the given view, pins it to the view's top-right corner, sets its text and
 * shows it right away.
 */
package draravo.iess.util;

import android.content.Context;
import android.view.View;

import com.readystatesoftware.viewbadger.BadgeView;

public class BadgeViewUtils {
	public static void setBadge(Context context, BadgeView mBadgeView, View view, String num) {
		mBadgeView = new BadgeView(context, view);
		mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		mBadgeView.setText(num);
		mBadgeView.show();
	}
}
