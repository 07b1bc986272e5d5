/*
 * Shows a TagAdapter as a FlowLayout with one view per item, and registers itself as the adapter's
 * change listener so that notifyDataChanged rebuilds all tag views. A tap on a tag flips its
 * selected state through the adapter's onSelected or unSelected, then reports the tap to the
 * OnTagClickListener if one is set.
 */
package com.selmedor.tyhz.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示 TagAdapter 的流式布局。点击标签切换它的选中状态，再通知 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        // The adapter must be non-null; the tags are built at once, and later data changes come in
        // through onChanged.
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Each rebuild throws away the old views, so a selected state set by taps is lost unless
        // getView sets it again.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // Copied to a final local so each click handler reports the index of its own tag.
            final int position = i;
            tagView.setOnClickListener(v -> {
                // The view's own isSelected state decides the direction, so the adapter callbacks
                // see the state from before the tap.
                if (v.isSelected()) {
                    tagAdapter.unSelected(position, v);
                } else {
                    tagAdapter.onSelected(position, v);
                }
                if (onTagClickListener != null) {
                    // The listener runs after the selected state has already been flipped.
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }
}
