// Stand-in for the net.kid06 audio player (net.kid06.audiorecord.AudioPlayManager): plays one clip
// at a time through android.media.MediaPlayer and reports its start, position each second, stop
// and completion.
package net.kid06.audiorecord;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AudioPlayManager {

    private static final String TAG = "AudioPlayManager";

    private static AudioPlayManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri uri;
    private AudioPlayListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            handler.postDelayed(this, 1000);
            if (listener != null) listener.onPlaying(player.getCurrentPosition() / 1000);
        }
    };

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    public void startPlay(Context context, Uri uri, AudioPlayListener listener) {
        stopPlay();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + uri, e);
            mediaPlayer.release();
            if (listener != null) listener.onStop(uri);
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != player) return;
                AudioPlayListener l = AudioPlayManager.this.listener;
                Uri u = AudioPlayManager.this.uri;
                release();
                if (l != null) l.onComplete(u);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == player) stopPlay();
                return true;
            }
        });
        this.player = mediaPlayer;
        this.uri = uri;
        this.listener = listener;
        mediaPlayer.start();
        if (listener != null) listener.onStart(uri);
        handler.postDelayed(tick, 1000);
    }

    public void stopPlay() {
        if (player == null) return;
        AudioPlayListener l = listener;
        Uri u = uri;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // already stopped
        }
        release();
        if (l != null) l.onStop(u);
    }

    private void release() {
        handler.removeCallbacks(tick);
        player.release();
        player = null;
        uri = null;
        listener = null;
    }
}
