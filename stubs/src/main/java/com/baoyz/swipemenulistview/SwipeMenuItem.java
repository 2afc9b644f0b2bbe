// Stand-in for the SwipeMenuListView library: one menu button (background, width in px, title,
// title size in sp, title colour).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItem {
    final TextView view;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
    }

    public void setBackground(Drawable drawable) {
        view.setBackground(drawable);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        view.setText(title);
    }

    public void setTitleSize(int size) {
        view.setTextSize(size);
    }

    public void setTitleColor(int color) {
        view.setTextColor(color);
    }

    LinearLayout.LayoutParams layoutParams() {
        return new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
