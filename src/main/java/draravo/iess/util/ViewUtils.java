/*
 * Small View helpers: one shows a view, the other converts dp to pixels.
 */
package draravo.iess.util;

import android.content.Context;
import android.view.View;

public class ViewUtils {
    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
