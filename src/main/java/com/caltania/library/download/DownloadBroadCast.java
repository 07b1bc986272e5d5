/*
 * Turns local download broadcasts into event-bus messages and, when a finished download is flagged
 * for install, opens the saved file in a viewer chosen by its type. The key_intent extra picks the
 * stage: 1 (start) posts 1000, 2 (progress) posts 2000, 3 (error) posts 4000 and 4 (complete)
 * posts 3000. Each message carries the DownLoadEntity taken from the "start" extra, which
 * DownloadService fills in.
 */
package com.caltania.library.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caltania.library.file.FileManagerUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;

import java.io.File;

public class DownloadBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownLoadEntity downLoadEntity = (DownLoadEntity) intent.getSerializableExtra("start");
        // A missing extra gives 0, which matches no case, so nothing is posted.
        int key = intent.getIntExtra("key_intent", 0);
        switch (key) {
            case 1://开始 返回bean
                EventBusUtils.getInstance().sendMessage(1000, downLoadEntity);
                break;
            case 2://返回下载进度,bean
                EventBusUtils.getInstance().sendMessage(2000, downLoadEntity);
                break;
            case 3://error
                EventBusUtils.getInstance().sendMessage(4000, downLoadEntity);
                break;
            case 4://下载完成,返回path
                // Completion is posted before any viewer is launched, so subscribers get it
                // whether or not the install flag is set.
                EventBusUtils.getInstance().sendMessage(3000, downLoadEntity);
                // The install flag and file type were copied onto the entity by the service from
                // the original download request.
                if (downLoadEntity.isInstall()) {
                    //下载完成,按文件类型打开
                    if (DownloadType.IMG.getName().equals(downLoadEntity.getFileType())) {
                        //成功则显示图片
                        Intent viewIntent = new Intent();
                        //执行动作
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        //临时赋予读取Uri的权限
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The URI is built from the local path, which the service sets just before
                        // sending the completion broadcast.
                        Uri uri = FileManagerUtils.getInstance().getPathUri(context, new File(downLoadEntity.getLocalPath()));
                        //设置图片路径
                        viewIntent.setDataAndType(uri, "image/*");
                        //非Activity的context启动Activity必须加Intent.FLAG_ACTIVITY_NEW_TASK
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A receiver context is not an Activity, so the new-task flag set above is
                        // required for this call.
                        context.startActivity(viewIntent);
                    } else if (DownloadType.TXT.getName().equals(downLoadEntity.getFileType())) {
                        Intent viewIntent = new Intent();
                        //执行动作
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        //临时赋予读取Uri的权限
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //修改文件类型
                        viewIntent.setDataAndType(FileManagerUtils.getInstance().getPathUri(context,
                                new File(downLoadEntity.getLocalPath())), "text/plain");
                        //在新任务栈中启动
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //跳转页面到文件选择
                        context.startActivity(viewIntent);
                    } else if (DownloadType.APK.getName().equals(downLoadEntity.getFileType())) {
                    }
                }
                break;
        }

    }
}
