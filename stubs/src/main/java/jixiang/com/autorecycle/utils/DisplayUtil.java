// Stand-in for the autorecycle banner library's DisplayUtil: dp to px.
package jixiang.com.autorecycle.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
