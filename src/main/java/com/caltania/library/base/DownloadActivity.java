/*
 * Shows the progress of a download fed by event bus messages and, once the download completes,
 * opens the system package installer for the downloaded file. onMainEvent handles three event
 * types: 2000 updates the bar and percentage text, 4000 reports failure, and 3000 reports success
 * and starts installation. On Android O and later, installing first needs the unknown-sources
 * permission. If it is missing, the user is sent to the settings screen and the flow resumes in
 * onActivityResult. Failure, a declined permission and a started install all end in
 * ActivityManager's clearAll.
 */
package com.caltania.library.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltania.library.download.DownLoadEntity;
import com.caltania.library.file.FileManagerUtils;
import com.caltania.library.utils.ActivityManager;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.kwz.library.R;

import java.io.File;

public class DownloadActivity extends BaseActivity {

    private ProgressBar progressBar;
    private TextView tvProgress, tvTitle;
    /**
     * Identifies the settings round trip in onActivityResult. Results with other request codes are
     * ignored there.
     */
    private static final int REQUEST_CODE = 1111;
    /**
     * Entity saved from the success event so onActivityResult can install it after returning from
     * settings.
     */
    private DownLoadEntity downLoadEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.progressBar);
        tvTitle = findViewById(R.id.tvTitle);
        tvProgress = findViewById(R.id.tvProgress);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        // The payload is cast before the type is checked, so every event reaching this method must
        // carry a DownLoadEntity or null.
        DownLoadEntity downLoadEntity = (DownLoadEntity) eventBusEntity.getData();
        if (eventBusEntity.getType() == 2000) {
            if (downLoadEntity != null) {
                int progress = downLoadEntity.getProgress();
                progressBar.setProgress(progress);
                tvProgress.setText(progress + "%");
            }
        } else if (eventBusEntity.getType() == 4000) {
            tvTitle.setText(R.string.download_failed);
            // The one-second delay keeps the failure title visible before clearAll runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityManager.getInstance().clearAll();
                }
            }, 1000);
        } else if (eventBusEntity.getType() == 3000) {
            tvTitle.setText(R.string.download_success);
            this.downLoadEntity = downLoadEntity;
            // canRequestPackageInstalls exists only from API 26, so older versions install
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    Toast.makeText(context, "安装应用需要打开未知来源权限，请去设置中开启权限", Toast.LENGTH_SHORT).show();
                    startInstallPermissionSettingActivity();
                    // Installation waits for onActivityResult, which checks the permission again.
                    return;
                }
            }
            installApk(downLoadEntity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so this screen cannot be left with back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Below O this result does nothing, since the settings screen is only opened on O and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    ShowPromptDialog showPromptDialog = new ShowPromptDialog(context);
                    // Left button gives up and calls clearAll at once. Right button opens settings
                    // again, so the user can repeat until the permission is granted.
                    showPromptDialog.showNoImgAndTitlePrompt("安装应用需要打开未知来源权限，请去设置中开启权限", "取消", "确认", false, new PromptDialogInterface() {
                                @Override
                                public void leftClickInterface() {
                                    ActivityManager.getInstance().clearAll();
                                }

                                @RequiresApi(api = Build.VERSION_CODES.O)
                                @Override
                                public void rightClickInterface() {
                                    startInstallPermissionSettingActivity();
                                }
                            });
                    return;
                }
                installApk(downLoadEntity);
            }
        }
    }

    private void installApk(DownLoadEntity downLoadEntity) {
        //打开系统安装界面
        Intent intentApk = new Intent(Intent.ACTION_VIEW);
        intentApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving installer read the content behind the URI returned by
        // getPathUri.
        intentApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileManagerUtils.getInstance().getPathUri(context, new File(downLoadEntity.getLocalPath()));
        intentApk.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intentApk);
        // clearAll runs one second after the installer intent is started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getInstance().clearAll();
            }
        }, 1000);
    }

}
