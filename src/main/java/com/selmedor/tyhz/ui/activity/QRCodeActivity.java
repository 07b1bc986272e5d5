/*
 * Shows the current user's QR code, encoding "tyhz:userid=<id>&nickname=<name>" from stored
 * preferences into a bitmap sized from 250 dp.
 */
package com.selmedor.tyhz.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.utils.DensityUtil;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.utils.QRCodeUtils;

/**
 * @Description: 我的二维码
 */
public class QRCodeActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCode)
    ImageView ivCode;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.qr_code);
        String userId = PreferencesUtils.getStringValues(this, "user_id");
        String username = PreferencesUtils.getStringValues(this, "username");
        // This text must keep the format that ScanDataActivity.handleDecode parses: the "tyhz:"
        // prefix, then the id segment before the first '&'.
        ivCode.setImageBitmap(QRCodeUtils.createQR("tyhz:" +
                "userid=" + userId + "&nickname=" + username, DensityUtil.dip2px(this, 250.0F)));
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        animFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }
}
