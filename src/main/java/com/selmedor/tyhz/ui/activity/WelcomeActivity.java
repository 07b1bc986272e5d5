/*
 * Splash screen that gets runtime permissions, checks the server's version info, and then either
 * offers or forces an upgrade or moves on. initData registers a local download broadcast receiver
 * and then starts the permission check. Once every permission is granted, getVersion asks the
 * presenter, and the success or failure callback decides what happens next. Moving on waits two
 * seconds and then opens the login or main screen, depending on whether a token is stored. A
 * denial leads to the app settings page, and returning from it restarts the whole check. destroy
 * unregisters the receiver and detaches the presenter.
 */
package com.selmedor.tyhz.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.base.DownloadActivity;
import com.caltania.library.download.DownloadBroadCast;
import com.caltania.library.download.DownloadService;
import com.caltania.library.download.DownloadType;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.AppUtils;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.StatusBarUtil;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.selmedor.tyhz.BuildConfig;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.VersionEntity;
import com.selmedor.tyhz.ui.activity.user.LoginActivity;
import com.selmedor.tyhz.ui.presenter.VersionPresenter;
import com.selmedor.tyhz.ui.view.VersionView;

public class WelcomeActivity extends BaseActivity implements VersionView {
    /**
     * The check requests all five permissions together as soon as any one of them is missing.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};
    private static final int PERMISSION_CODE = 1000;
    private static final int ACTIVITY_CODE = 1001;
    private DownloadBroadCast downloadBroadCast;
    private VersionPresenter versionPresenter;

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentForImageView(this, null);
        // A second launch into an existing task finishes this instance at once. The presenter is
        // still created afterwards, so destroy can detach it.
        if (!isTaskRoot()) {
            finish();
        }
        versionPresenter = new VersionPresenter(this);
    }

    @Override
    protected void initData() {
        registerBroadCast();
        requestPermission();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    private void requestPermission() {
        // Below M no runtime request is made, and the version check starts directly.
        if (AppUtils.getBuildLevel() >= Build.VERSION_CODES.M) {
            // The loop stops at the first missing permission and asks for the whole array in one
            // request, whose answer arrives in onRequestPermissionsResult. The version check runs
            // here only when every permission is already granted.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
                    return;
                }
            }
            getVersion();
        } else {
            getVersion();
        }
    }

    private void startNext() {
        // After two seconds the splash finishes and opens LoginActivity if the "token" preference
        // is empty, or MainActivity otherwise.
        new Handler().postDelayed(() -> {
            finish();
            if (TextUtils.isEmpty(PreferencesUtils.getStringValues(WelcomeActivity.this, "token"))) {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            }
        }, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            boolean isHasPermission = true;
            // Any single denial marks the request as failed. An empty grantResults array leaves
            // the flag true, so the version check goes ahead.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isHasPermission = false;
                }
            }
            if (isHasPermission) {
                getVersion();
            } else {
                // The dialog cannot be cancelled. Cancel finishes the splash, and the other button
                // opens this package's application details settings for result with ACTIVITY_CODE.
                new AlertDialog.Builder(this).setTitle(getString(R.string.hint))
                        .setMessage(Html.fromHtml(getString(R.string.permission_setting))).setCancelable(false)
                        .setNegativeButton(Html.fromHtml(getString(R.string.cancel_blue)), (dialog, which) -> finish())
                        .setPositiveButton(Html.fromHtml(getString(R.string.setting_blue)), (dialog, which) -> {
                            Intent mIntent = new Intent();
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(mIntent, ACTIVITY_CODE);
                        }).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings reruns the whole check, so the dialog can appear again if
        // permissions are still missing.
        if (requestCode == ACTIVITY_CODE) {
            requestPermission();
        }
    }

    @Override
    public void getVersion() {
        versionPresenter.getVersion();
    }

    @Override
    public void getVersionSuccess(VersionEntity versionEntity) {
        // A null entity skips the upgrade logic and moves on.
        if (null != versionEntity) {
            ShowPromptDialog showPromptDialog = new ShowPromptDialog(WelcomeActivity.this);
            // With VERSION_CODE 5, minVersion 6 and newVersion 8, the upgrade is forced through a
            // single button with no way past it. With 7 the upgrade is optional, and with 8 the
            // app moves on. An empty description falls back to "升级".
            if (BuildConfig.VERSION_CODE < versionEntity.getMinVersion()) {
                showPromptDialog.showNoImgAndTitlePromptSingleBtn(
                        TextUtils.isEmpty(versionEntity.getUpdateDescription()) ? "升级" : versionEntity.getUpdateDescription(),
                        getString(R.string.immediately),
                        false,
                        new PromptDialogInterface() {
                            @Override
                            public void leftClickInterface() {

                            }

                            @Override
                            public void rightClickInterface() {
                                // Only a non-empty APK URL opens DownloadActivity and starts the
                                // APK download. With an empty URL the tap does nothing and the
                                // dialog is left as the only way forward.
                                if (!TextUtils.isEmpty(versionEntity.getApkUrl())) {
                                    startActivity(new Intent(context, DownloadActivity.class));
                                    DownloadService.startDownService(context, DownloadType.APK.getName(), versionEntity.getApkUrl(), true);
                                }
                            }
                        });
            } else if (BuildConfig.VERSION_CODE < versionEntity.getNewVersion()) {
                showPromptDialog.showNoImgAndTitlePrompt(
                        TextUtils.isEmpty(versionEntity.getUpdateDescription()) ? "升级" : versionEntity.getUpdateDescription(),
                        getString(R.string.tearful_leave),
                        getString(R.string.immediately),
                        false,
                        new PromptDialogInterface() {
                            @Override
                            public void leftClickInterface() {
                                // Declining the optional upgrade continues to the next screen.
                                startNext();
                            }

                            @Override
                            public void rightClickInterface() {
                                if (!TextUtils.isEmpty(versionEntity.getApkUrl())) {
                                    startActivity(new Intent(context, DownloadActivity.class));
                                    DownloadService.startDownService(context, DownloadType.APK.getName(), versionEntity.getApkUrl(), true);
                                }
                            }
                        });
            } else {
                startNext();
            }
        } else {
            startNext();
        }
    }

    @Override
    public void getVersionFailed(ApiException e) {
        // A failed version check still moves on.
        startNext();
    }

    private void registerBroadCast() {
        downloadBroadCast = new DownloadBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens only for local broadcasts with this action.
        intentFilter.addAction("broad_cast_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadBroadCast, intentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back is swallowed so the splash cannot be left while checks run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void destroy() {
        super.destroy();
        versionPresenter.clearView();
        // The receiver is unregistered only if it was created.
        if (null != downloadBroadCast) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadBroadCast);
        }
    }
}
