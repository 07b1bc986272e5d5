/*
 * Draws a vertical picker. Rows from an ArrayWheelAdapter are stacked above and below the current
 * item, and two lines frame the center row. Touch moves add to scrollingOffset, and scrollByOffset
 * turns each half row of drag into a one-step setCurrentItem call, which notifies the listeners.
 * Row height comes from measuring item 0 once per content width and is then cached; onMeasure,
 * onDraw and scrollByOffset all read it. Setting a new adapter drops the cached views and height
 * so the next measure starts fresh, and lifting the finger resets the offset to zero.
 */
package com.caltania.library.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.kwz.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项画在中间两条线之间，上下画相邻的项，上下拖动切换当前项。
 * 当前项改变时（setCurrentItem 或拖动）通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    /**
     * 没有数据可量时每一项的高度（dp）
     */
    private static final int DEFAULT_ITEM_HEIGHT = 40;

    /**
     * Supplies the item count and the per-index views; while null, the wheel counts as having zero
     * items.
     */
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    /**
     * 当前项上下各显示的项数，决定 wrap_content 时的高度
     */
    private int visibleItems = 2;
    private boolean isCyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * Holds one view per adapter index, which is passed back to the adapter as the reusable view
     * the next time that index is drawn.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    /**
     * A value of 0 means not yet measured; together with itemWidth it forms the cache key used by
     * getItemHeight.
     */
    private int itemHeight = 0;
    private int itemWidth = 0;
    private final Paint linePaint = new Paint();

    /**
     * The Y position of the previous touch event, so each ACTION_MOVE adds only the distance moved
     * since then.
     */
    private float lastTouchY;
    /**
     * 拖动中各项相对原位的偏移（像素），向下为正
     */
    private float scrollingOffset = 0;

    /**
     * Only redraws. Every draw asks the adapter for each visible view again, so changed data shows
     * without a relayout.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(ContextCompat.getColor(context, R.color.widget_wheel_line));
        // The stroke width is one dp in pixels, so the frame lines keep the same physical
        // thickness on any density.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * @param isCyclic true 首尾相接循环滚动
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * @param visibleItems 当前项上下各显示的项数
     */
    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        // Needs a new layout as well as a redraw, because the wrap_content height in onMeasure is
        // derived from visibleItems.
        requestLayout();
        invalidate();
    }

    /**
     * 换适配器，当前项不变
     */
    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        // Unregisters the old adapter so its data changes no longer redraw this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The cached views and row height came from the old adapter, so both are reset before the
        // layout request.
        itemViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前项。没有数据或 index 超出范围（非循环）时不做任何事；当前项真正改变时才通知监听。
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!isCyclic) return;
            // Wraps into the range 0..count-1 even for negative values; with count 5, index -1
            // gives 4 and index 7 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener that adds another listener during its callback
            // does not disturb this loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 第 index 项的 View，已按 width 测量并布局
     */
    private View getItemView(int index, int width) {
        // The cached view for this index, or null the first time, is handed to the adapter for
        // reuse.
        View view = viewAdapter.getItem(index, itemViews.get(index));
        itemViews.put(index, view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width is forced to the content width. The height is fixed only when the item's
        // layout params give a positive height; otherwise the item takes its natural height.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                params != null && params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The view is laid out at the origin because onDraw moves the canvas to each row's
        // position before drawing it.
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    /**
     * 每一项的高度，取第一项布局的高度
     */
    private int getItemHeight(int width) {
        // Returns the cached height only if it was measured at this same width, since text
        // wrapping can change an item's height.
        if (itemHeight > 0 && itemWidth == width) return itemHeight;
        int height = 0;
        if (getItemsCount() > 0) {
            // In onMeasure the content width can be negative (an UNSPECIFIED width minus padding),
            // so it is clamped to 0 before measuring.
            height = getItemView(0, Math.max(width, 0)).getMeasuredHeight();
        }
        if (height <= 0) {
            // Fallback when there are no items or item 0 measures 0: at density 3 this is 40 × 3 =
            // 120 px.
            height = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
        }
        itemHeight = height;
        itemWidth = width;
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit from the parent, the suggested minimum width is used instead of the
        // spec's size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // The height holds the center row plus visibleItems rows on each side; with visibleItems 2
        // and 120 px rows that is 5 × 120 = 600 px plus padding.
        int height = getItemHeight(contentWidth) * (visibleItems * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) return;
        int height = getItemHeight(width);
        // The top of the center row, chosen so that the row sits in the middle of the padded area.
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2f;
        int count = getItemsCount();
        if (count > 0) {
            // Enough rows on each side to fill the view, plus one for the dragging offset.
            int rows = getHeight() / (2 * height) + 2;
            canvas.save();
            // Clips to the padded area so rows shifted by the drag offset do not paint over the
            // padding.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            for (int i = -rows; i <= rows; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                float top = centerTop + i * height + scrollingOffset;
                // Skips rows that lie completely outside the view, so their views are neither
                // measured nor drawn.
                if (top > getHeight() || top + height < 0) continue;
                View view = getItemView(index, width);
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
        // 当前项上下的两条线
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, linePaint);
        // This line marks the bottom edge of the center row; both lines are drawn even when there
        // are no items.
        canvas.drawLine(getPaddingLeft(), centerTop + height, getWidth() - getPaddingRight(), centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled or empty, the event goes to View's default handling and no drag starts.
        if (!isEnabled() || getItemsCount() == 0) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                // Stops a scrolling parent from taking over the vertical drag once it has started
                // here.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                scrollByOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手时对齐到当前项
                scrollingOffset = 0;
                invalidate();
                break;
        }
        // Consuming every event keeps the MOVE and UP events of this gesture coming to this view.
        return true;
    }

    /**
     * 拖过半项时切换当前项：向下拖换到上一项，向上拖换到下一项；到头时不再偏移
     */
    private void scrollByOffset() {
        int height = getItemHeight(getWidth() - getPaddingLeft() - getPaddingRight());
        // With 120 px rows, an offset of 70 px is more than 60, so the offset becomes -50 and the
        // item above becomes current; the loops cover fast drags of several rows.
        while (scrollingOffset > height / 2f && canMoveTo(currentItem - 1)) {
            scrollingOffset -= height;
            setCurrentItem(currentItem - 1);
        }
        while (scrollingOffset < -height / 2f && canMoveTo(currentItem + 1)) {
            scrollingOffset += height;
            setCurrentItem(currentItem + 1);
        }
        // At a non-cyclic end, the offset is reset to zero so the list cannot be pulled past its
        // first or last item.
        if ((scrollingOffset > 0 && !canMoveTo(currentItem - 1))
                || (scrollingOffset < 0 && !canMoveTo(currentItem + 1))) {
            scrollingOffset = 0;
        }
    }

    private boolean canMoveTo(int index) {
        int count = getItemsCount();
        // In cyclic mode any index is allowed, because setCurrentItem wraps it into range.
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }
}
