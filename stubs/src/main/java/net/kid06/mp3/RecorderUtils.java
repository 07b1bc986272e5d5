// Stand-in for the net.kid06 MP3 recorder (net.kid06.mp3.RecorderUtils): there is no microphone
// here, so a recording is silence. From startRecorder to stopRecorder it counts the time (on the
// main looper's clock), reports each second, and then writes a real MP3 file of silence of that
// length (MPEG-1 Layer III, 32 kHz mono, 32 kbit/s) named <millis>.mp3 in the folder given to
// initRecorder. The recorded level is silent, so onAudioDBChanged is not raised.
package net.kid06.mp3;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecorderUtils {

    // One frame of silence: header (MPEG-1 Layer III, 32 kbit/s, 32000 Hz, no padding, mono),
    // then all-zero side info and main data. 1152 samples = 36 ms in 144 bytes.
    private static final byte[] SILENT_FRAME = new byte[144];
    private static final int SAMPLES_PER_FRAME = 1152;
    private static final int SAMPLE_RATE = 32000;

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x18;
        SILENT_FRAME[3] = (byte) 0xC0;
    }

    private static RecorderUtils instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String folder;
    private OnRecorderListener listener;
    private boolean recording;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (listener != null) listener.recordering((int) (elapsed / 1000));
            handler.postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    public static synchronized RecorderUtils getInstance() {
        if (instance == null) {
            instance = new RecorderUtils();
        }
        return instance;
    }

    public void initRecorder(String folder, OnRecorderListener listener) {
        this.folder = folder;
        this.listener = listener;
        File dir = new File(folder);
        if (dir.isDirectory() || dir.mkdirs()) {
            listener.onInitialize();
        } else {
            listener.onInitError();
        }
    }

    public void startRecorder() {
        if (recording || listener == null) return;
        recording = true;
        startTime = SystemClock.uptimeMillis();
        listener.onStartRecord();
        handler.postDelayed(tick, 1000);
    }

    public void stopRecorder() {
        if (!recording) return;
        recording = false;
        handler.removeCallbacks(tick);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int duration = (int) (elapsed / 1000);
        File file = new File(folder, System.currentTimeMillis() + ".mp3");
        if (duration > 0) {
            try {
                writeSilence(file, elapsed);
            } catch (IOException e) {
                file.delete();
                listener.onError();
                return;
            }
        }
        listener.onFinish(file.getPath(), duration);
    }

    private static void writeSilence(File file, long millis) throws IOException {
        long frames = (millis * SAMPLE_RATE / 1000 + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        try (OutputStream out = new FileOutputStream(file)) {
            for (long i = 0; i < frames; i++) {
                out.write(SILENT_FRAME);
            }
        }
    }
}
