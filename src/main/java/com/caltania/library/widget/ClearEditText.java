/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when that icon is tapped. onTextChanged keeps the icon in step with the text. onTouchEvent tests
 * each ACTION_UP against the icon's area.
 */
package com.caltania.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kwz.library.R;

/**
 * 带清除按钮的输入框：有内容时右边显示清除图标，点击图标清空内容
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_clear_icon);
        // setCompoundDrawables uses these bounds as given, so they must be set before the icon is
        // first shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Text set from XML arrives before clearDrawable exists, so the icon state is set once
        // here.
        setClearIconVisible(length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before clearDrawable is loaded.
        if (clearDrawable != null) setClearIconVisible(text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only while the clear icon is showing. Comparing by reference works because
        // setClearIconVisible installs this exact object.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable) {
            // The icon's area: from its left edge to the right padding, over the full height.
            int right = getWidth() - getPaddingRight();
            int left = right - clearDrawable.getBounds().width();
            // Only the horizontal position is checked. For example, width 600, right padding 20
            // and a 40px icon accept x from 540 to 580.
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示或隐藏清除图标，其他方向的图标保持不变
     */
    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? clearDrawable : null;
        // The update is skipped when nothing changes, which avoids a needless relayout on every
        // keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
