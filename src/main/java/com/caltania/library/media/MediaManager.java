/*
 * Plays one audio path at a time through a single static MediaPlayer and reports its state to one
 * static listener. play releases any previous player, prepares the new one asynchronously and
 * starts it from the prepared callback; the completion and error callbacks tear it down again.
 * While it plays, a Timer posts a message every second to a Handler, and the Handler passes the
 * position in seconds to onPlayIng. All state is static, so each play call replaces the previous
 * player and listener.
 */
package com.caltania.library.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MediaManager {
    /**
     * Null whenever nothing is loaded; release, releaseActivity and the error callback reset it.
     */
    private static MediaPlayer mediaPlayer;
    private static OnPlayListener onPlayListener;
    private static Timer timer;
    private static TimerTask timerTask;
    private static final int UPDATE_TIME = 10001;


    /**
     * Timer ticks run on the Timer's own thread and arrive here as messages, so onPlayIng runs on
     * the looper this Handler was bound to.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_TIME) {
                if (onPlayListener != null) {
                    onPlayListener.onPlayIng(getCurrentPosition());
                }
            }
        }
    };

    /**
     * 播放音频
     *
     * @param path           音频地址
     * @param onPlayListener 监听
     */
    public static void play(String path, OnPlayListener onPlayListener) {

        try {
            // Runs before the new listener is stored, so a listener whose player was still playing
            // gets its onStop.
            release();
            MediaManager.onPlayListener = onPlayListener;

            if (MediaManager.onPlayListener != null) {
                MediaManager.onPlayListener.onLoading();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // On natural end the listener gets onStop and everything is released, which also
            // cancels the progress timer.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (MediaManager.onPlayListener != null) {
                        MediaManager.onPlayListener.onStop();
                    }
                    release();
                }
            });

            // The data source is set and preparation started before the error and prepared
            // listeners are attached below.
            mediaPlayer.reset();
            //设置音频文件到MediaPlayer对象中
            mediaPlayer.setDataSource(path);
            //让MediaPlayer对象准备
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The failed player is released here directly, and the static field is cleared
                    // so later release calls skip it.
                    mp.stop();
                    mp.release();
                    if (MediaManager.onPlayListener != null) {
                        MediaManager.onPlayListener.onError();
                    }
                    stopTimer();
                    mediaPlayer = null;
                    return false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // When the player is not already playing, the timer starts first, then
                    // playback begins and the listener gets onPlay.
                    if (mediaPlayer.isPlaying()) {
                        // 正在播放，停止播放，重置
                        release();
                        mediaPlayer.stop();
                    } else {
                        // 播放
                        startTime();
                        mediaPlayer.start();
                        if (MediaManager.onPlayListener != null) {
                            MediaManager.onPlayListener.onPlay();
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (MediaManager.onPlayListener != null) {
                MediaManager.onPlayListener.onError();
            }
        }
    }

    public static int getCurrentPosition() {
        if (mediaPlayer != null) {
            // Milliseconds become whole seconds by integer division, e.g. 2500 gives 2; with no
            // player the result is 0.
            return mediaPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * 释放资源
     */
    public static void release() {
        // The listener gets onStop only if the player was actually playing.
        if (mediaPlayer != null) {
            // 停止
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();

                if (onPlayListener != null) {
                    onPlayListener.onStop();
                }
            }
            mediaPlayer.release();

            mediaPlayer = null;
        }
        stopTimer();
    }

    /**
     * 释放资源Activity
     */
    public static void releaseActivity() {
        // Unlike release, this stops the player and calls onStop whenever a player exists, playing
        // or not.
        if (mediaPlayer != null) {
            // 停止
            mediaPlayer.stop();
            mediaPlayer.release();

            if (onPlayListener != null) {
                onPlayListener.onStop();
            }

            mediaPlayer = null;
        }
        stopTimer();
    }

    /**
     * 播放进度定时器
     *
     */
    private static void startTime() {
        // Cancels any earlier timer so only one progress timer runs at a time.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //通知handler更新播放进度
                handler.sendEmptyMessage(UPDATE_TIME);
            }
        };

        //每秒执行一次任务（更新ui）
        timer.schedule(timerTask, 1000, 1000);
    }

    //cancel这个定时器
    private static void stopTimer() {
        // Both the Timer and its task are cancelled and cleared, so calling this again is
        // harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    public interface OnPlayListener {
        void onPlay();

        void onStop();

        void onError();

        void onLoading();

        void onPlayIng(int progress);
    }


}
