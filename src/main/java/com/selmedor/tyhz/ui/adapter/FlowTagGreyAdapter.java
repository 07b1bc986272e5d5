/*
 * Turns a list of strings into tag views for a FlowLayout, inflating a common_tv_grey_tag TextView
 * per tag and keeping TagAdapter's selection handling.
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

public class FlowTagGreyAdapter extends TagAdapter<String> {
    private Context context;
    private LayoutInflater inflater;

    public FlowTagGreyAdapter(List<String> datas, Context context) {
        super(datas);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String tag) {
        // Inflated without attaching so the FlowLayout can add the returned view itself.
        TextView tvTag = (TextView) inflater.inflate(R.layout.common_tv_grey_tag, parent, false);
        tvTag.setText(tag);
        return tvTag;
    }
}
