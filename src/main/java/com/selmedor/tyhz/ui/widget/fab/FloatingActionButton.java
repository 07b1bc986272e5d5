/*
 * A clickable, centred TextView used as a floating button. The constructors all chain to the
 * three-argument one, which adds a default rounded background, white text and padding only where
 * the layout supplied none.
 */
package com.selmedor.tyhz.ui.widget.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 悬浮按钮：圆角背景上的文字 (android:text)
 */
public class FloatingActionButton extends AppCompatTextView {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setGravity(Gravity.CENTER);
        // A background given in the layout is kept; otherwise a blue pill with white text.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#3A8EE6"));
            // The radius is 24 dp in pixels, for example 48 px at density 2.0.
            background.setCornerRadius(dp(24));
            setBackground(background);
            // White text comes only with the default background; a background set in the layout
            // keeps the layout's text colour.
            setTextColor(Color.WHITE);
        }
        // Only left and top padding are checked; when both are zero, all four sides are replaced
        // with 16 dp horizontal and 10 dp vertical.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            int horizontal = (int) dp(16);
            int vertical = (int) dp(10);
            setPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    /**
     * Converts dp to pixels with the display metrics, e.g. dp(16) gives 32 px at density 2.0;
     * callers cast the float to int, which drops any fraction.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
