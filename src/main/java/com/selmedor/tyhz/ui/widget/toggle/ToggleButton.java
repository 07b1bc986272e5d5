/*
 * Draws a two-state switch as a rounded track with a round knob, moved by a Spring between 0 (off)
 * and 1 (on). A tap goes through performClick, which flips toggleOn, sets the spring's end value
 * and reports the new state. Each step of the spring calls onSpringUpdate, which invalidates the
 * view, so onDraw reads the spring's current value to place the knob and blend the track colour.
 * setToggleOn skips the animation and the callback.
 */
package com.selmedor.tyhz.ui.widget.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关：点击切换开/关，滑块由 Spring 带动。关为灰色，开为绿色
 */
public class ToggleButton extends View implements SpringListener {
    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#DADADA");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Spring spring;
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each button builds its own spring system. A new spring's value is 0, which matches
        // toggleOn starting false, so a fresh button draws as off.
        spring = new BaseSpringSystem().createSpring();
        // Without this listener nothing would redraw while the spring moves, and the knob would
        // only jump on an unrelated invalidate.
        spring.addListener(this);
        // Makes taps reach performClick even when no OnClickListener is set.
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    /**
     * Sets the state from code: the knob is put in place at once and OnToggleChanged is not
     * called.
     */
    public void setToggleOn(boolean on) {
        toggleOn = on;
        // setCurrentValue also sets the end value and zeroes the velocity, then fires
        // onSpringUpdate, so the knob is redrawn already in place.
        spring.setCurrentValue(on ? 1 : 0);
    }

    /**
     * A tap flips the state and reports it; a disabled toggle keeps its state.
     */
    @Override
    public boolean performClick() {
        if (isEnabled()) {
            toggleOn = !toggleOn;
            // The spring is slightly underdamped, so the value can pass 1 or drop below 0 before
            // it settles; onDraw clamps it.
            spring.setEndValue(toggleOn ? 1 : 0);
            if (onToggleChanged != null) {
                // Reported at once, before the knob has finished moving.
                onToggleChanged.onToggle(toggleOn);
            }
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // onDraw picks the alpha from isEnabled, so the look has to be redrawn when it changes.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // resolveSize keeps the 50 × 30 dp default unless the parent's spec demands otherwise. At
        // density 2 that is 100 × 60 px.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamps the overshoot: a value of 1.03 is drawn as 1, so the knob never leaves the track.
        float position = (float) Math.max(0, Math.min(1, spring.getCurrentValue()));
        float width = getWidth();
        float height = getHeight();
        // Half the height as corner radius turns the track's ends into semicircles.
        float radius = height / 2;
        int alpha = isEnabled() ? 255 : 128;

        // track
        paint.setColor(blend(COLOR_OFF, COLOR_ON, position));
        // setColor replaces the whole ARGB value, alpha included, so the alpha has to be set after
        // it.
        paint.setAlpha(alpha);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // knob
        float border = height / 15;
        // The knob sits inside the track with a border of height / 15. For a height of 60: border
        // 4, radius 30, knob radius 26.
        float knobRadius = radius - border;
        // The centre runs from radius at 0 to width − radius at 1. Width 100, height 60: 30 at
        // off, 70 at on, 50 halfway.
        float knobCenter = radius + (width - height) * position;
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        canvas.drawCircle(knobCenter, radius, knobRadius, paint);
    }

    /**
     * Mixes each RGB channel linearly and truncates it to an int; alpha is dropped, because
     * Color.rgb is opaque. Channel 200 → 100 at 0.5 gives 150.
     */
    private static int blend(int from, int to, float fraction) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Called on every integration frame of the spring and by setCurrentValue; this is what
        // animates the knob.
        invalidate();
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }
}
