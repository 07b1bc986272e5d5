/*
 * Shows a screen built from the subconversationlist layout under the my_group title; the back
 * button closes it and initData loads nothing.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.selmedor.tyhz.R;

public class SubConversationListActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.subconversationlist;
    }

    @Override
    protected void initView() {
        // Only the title is set here, and nothing else is loaded.
        tvTitle.setText(getString(R.string.my_group));
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.btnLeft)
    public void onClick() {
        finish();
    }
}
