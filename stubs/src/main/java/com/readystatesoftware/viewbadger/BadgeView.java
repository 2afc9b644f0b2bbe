// Stand-in for the android-viewbadger BadgeView: a small TextView badge shown over the top-right corner
// of a target view (the target is wrapped in a FrameLayout), or declared in a layout; only the members
// the app calls.
package com.readystatesoftware.viewbadger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    public static final int POSITION_TOP_RIGHT = 2;

    public BadgeView(Context context, View target) {
        super(context);
        style();
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame;
        if (parent instanceof Frame) {
            frame = (Frame) parent;
            for (int i = frame.getChildCount() - 1; i >= 0; i--) {
                if (frame.getChildAt(i) instanceof BadgeView) frame.removeViewAt(i);
            }
        } else {
            frame = new Frame(context);
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, lp);
            frame.addView(target);
        }
        frame.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    /**
     * Picked by {@code new BadgeView(activity, helper.getView(id))}: with a generic View argument both
     * (Context, View) and (Context, AttributeSet) apply, and this one, more specific than both, settles
     * the choice. The argument is only checked as a View.
     */
    public <V extends View & AttributeSet> BadgeView(Activity context, V target) {
        this(context, (View) target);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style();
    }

    private void style() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
    }

    public void setBadgePosition(int position) {
        if (position == POSITION_TOP_RIGHT && getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.TOP | Gravity.END;
            requestLayout();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** The wrapper put around a target, so that a later badge on the same target replaces the earlier one. */
    private static class Frame extends FrameLayout {
        Frame(Context context) {
            super(context);
        }
    }
}
