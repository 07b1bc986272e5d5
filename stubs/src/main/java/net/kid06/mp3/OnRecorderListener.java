// Stand-in for the net.kid06 MP3 recorder (net.kid06.mp3.OnRecorderListener): the recorder's
// events, called on the main looper.
package net.kid06.mp3;

public interface OnRecorderListener {

    /** The recorder is ready: its folder exists. */
    void onInitialize();

    /** The folder cannot be created. */
    void onInitError();

    void onStartRecord();

    /** Once a second while recording: seconds recorded so far. */
    void recordering(int time);

    /** Sound level while recording. */
    void onAudioDBChanged(int db);

    /** Recording ended: the MP3 file and its length in whole seconds (0 = too short, no file kept). */
    void onFinish(String filePath, int duration);

    /** The recording cannot be written. */
    void onError();
}
