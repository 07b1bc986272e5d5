// Stand-in for the net.kid06 audio player (net.kid06.audiorecord.AudioPlayListener): playback
// events, called on the main looper.
package net.kid06.audiorecord;

import android.net.Uri;

public interface AudioPlayListener {

    void onStart(Uri uri);

    /** Playback was stopped (or could not start) before the end. */
    void onStop(Uri uri);

    /** Playback reached the end. */
    void onComplete(Uri uri);

    /** Once a second while playing: the playback position in seconds. */
    void onPlaying(int time);
}
