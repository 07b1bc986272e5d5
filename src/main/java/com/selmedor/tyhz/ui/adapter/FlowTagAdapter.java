/*
 * Turns a list of strings into tag views for a FlowLayout. getView inflates one common_tv_tag
 * TextView per tag and sets its text. The selection callbacks only call the TagAdapter behaviour.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.widget.flowlayout.FlowLayout;
import com.selmedor.tyhz.ui.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * 流式布局的 Adapter
 */

public class FlowTagAdapter extends TagAdapter<String> {

    private Context context;
    private LayoutInflater inflater;

    public FlowTagAdapter(List<String> datas, Context context) {
        super(datas);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String tag) {
        // attachToRoot is false because the FlowLayout adds the returned view itself.
        TextView tvTag = (TextView) inflater.inflate(R.layout.common_tv_tag, parent, false);
        tvTag.setText(tag);
        return tvTag;
    }

    /**
     * Both selection overrides only call super, so selection looks the same as in TagAdapter.
     */
    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
    }
}
