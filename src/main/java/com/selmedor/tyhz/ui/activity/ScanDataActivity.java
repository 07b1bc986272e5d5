/*
 * Extends a scanner activity to read the QR codes that QRCodeActivity draws. handleDecode accepts
 * only text starting with "tyhz:", parses a user id and nickname into a ScanEntity and posts it on
 * the event bus as SCAN_ATTENTION, where MainActivity offers to follow that user. Malformed or
 * foreign codes only show an error toast, and the activity closes after every decode.
 */
package com.selmedor.tyhz.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.library.utils.eventbus.EventBusUtils;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.entity.ScanEntity;
import com.selmedor.tyhz.utils.ToastUtils;

import net.kid06.scan.activitys.ScanActivity;

/**
 * @Description: 扫描二维码信息
 */
public class ScanDataActivity extends ScanActivity {

    private TextView tvTitle;
    private ImageView btnLeft;

    @Override
    public void initView() {
        // The base scanner's view setup runs first; the title and back button are bound after it.
        super.initView();
        tvTitle = findViewById(R.id.tvTitle);
        btnLeft = findViewById(R.id.btnLeft);
        tvTitle.setText("扫一扫");
        btnLeft.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void handleDecode(String data) {
        Logger.d(data);
        // 格式：tyhz:userid=...&nickname=...
        if (data.startsWith("tyhz:")) {
            ScanEntity scanEntity = new ScanEntity();
            try {
                // Drops the five-character "tyhz:" prefix.
                String substring = data.substring(5);
                // With a limit of 2, only the first '&' splits the text.
                String[] list = substring.split("&", 2);
                // The first segment gives the user id, and the rest, an '&' in it included, the
                // nickname. A segment without '=' is kept whole, since
                // indexOf returns -1 and -1 + 1 is 0. For example, "tyhz:userid=42&nickname=Ann"
                // gives id "42" and nickname "Ann".
                for (int i = 0; i < list.length; i++) {
                    if (i == 0) {
                        scanEntity.setUserId(list[i].substring(list[i].indexOf("=") + 1));
                    } else {
                        scanEntity.setNikeName(list[i].substring(list[i].indexOf("=") + 1));
                    }
                }
                // Posted before the finally block closes the activity.
                EventBusUtils.getInstance().sendMessage(EventBusConfig.SCAN_ATTENTION, scanEntity);
            } catch (Exception e) {
                // Any failure while parsing shows the error toast; the finally block still closes
                // the screen.
                ToastUtils.getInstance().showCenter("该二维码不正确！");
                e.printStackTrace();
            } finally {
                finish();
            }
        } else {
            // Text without the prefix is rejected and the screen closes.
            ToastUtils.getInstance().showCenter("该二维码不正确！");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_data;
    }
}
