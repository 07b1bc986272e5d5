/*
 * A vertical LinearLayout that turns its XML children into a collapsible menu. After inflation it
 * appends its own FloatingActionButton as the last child, so the button sits below the items. It
 * then hides the items and shows or hides them on each tap of that button. The opened flag is
 * shared by the click handler, open, close and the fade-out end action, and decides what each of
 * them does.
 */
package com.selmedor.tyhz.ui.widget.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 悬浮菜单：布局中的子按钮竖直排列在菜单按钮上方，点菜单按钮展开或收起
 */
public class FloatingActionMenu extends LinearLayout {

    private static final String TEXT_OPEN = "更多";
    private static final String TEXT_CLOSE = "收起";

    private FloatingActionButton menuButton;
    /**
     * True while the items are shown; it starts false, matching the hidden state set in
     * onFinishInflate.
     */
    private boolean opened;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The menu button is created only here, and onFinishInflate runs only for views inflated
        // from XML, so a menu built in code has no button.
        menuButton = new FloatingActionButton(getContext());
        menuButton.setText(TEXT_OPEN);
        menuButton.setOnClickListener(v -> {
            if (opened) {
                close(true);
            } else {
                open();
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        addView(menuButton, params);
        // Runs after addView, so it hides every child from the layout while the menu button, which
        // it skips, stays visible.
        setItemsVisible(false);
    }

    private void open() {
        opened = true;
        setItemsVisible(true);
        menuButton.setText(TEXT_CLOSE);
    }

    /**
     * Hides the menu items; with animate they fade out first.
     */
    public void close(boolean animate) {
        opened = false;
        // menuButton is still null when close is called before inflation finishes or on a menu
        // built in code.
        if (menuButton != null) {
            menuButton.setText(TEXT_OPEN);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With animate, each shown item fades to zero alpha over 150 ms and is then hidden;
            // items already hidden, and all items when animate is false, are set GONE at once.
            if (child != menuButton && child.getVisibility() == VISIBLE && animate) {
                child.animate().alpha(0f).setDuration(150).withEndAction(() -> {
                    // A menu opened again during the fade keeps its items.
                    if (!opened) {
                        child.setVisibility(GONE);
                    }
                    // Alpha goes back to 1 because open only changes visibility, so the next open
                    // would otherwise show a transparent item.
                    child.setAlpha(1f);
                }).start();
            } else if (child != menuButton) {
                child.setVisibility(GONE);
            }
        }
    }

    private void setItemsVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
