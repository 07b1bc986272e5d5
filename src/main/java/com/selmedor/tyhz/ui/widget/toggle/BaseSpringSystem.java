/*
 * Keeps a set of active springs and drives them with a frame Runnable posted to a main-thread
 * Handler. activateSpring adds a spring and, if the system was idle, records the start time and
 * schedules the first frame. Each frame passes the real elapsed seconds to loop, which advances
 * every active spring and drops those whose advance returns false. Frames repost themselves until
 * the set is empty, and the system then goes idle.
 */
package com.selmedor.tyhz.ui.widget.toggle;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Creates springs and advances the moving ones about every 16 ms on the main thread, until all
 * of them rest.
 */
public class BaseSpringSystem {
    private static final long FRAME_MILLIS = 16;

    /**
     * Copy-on-write sets let loop remove springs, and callers add springs or listeners, while a
     * set is being iterated; every iterator walks a snapshot.
     */
    private final CopyOnWriteArraySet<Spring> activeSprings = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<SpringSystemListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While false, a frame chain is already scheduled, so activateSpring does not post a second
     * one.
     */
    private boolean idle = true;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Elapsed time comes from the clock, not from FRAME_MILLIS: a frame that runs 20 ms
            // after the last one passes 0.02 s to loop.
            loop((now - lastFrameTime) / 1000.0);
            lastFrameTime = now;
            // A spring activated during loop is already in the set, so the chain keeps running for
            // it.
            if (activeSprings.isEmpty()) {
                idle = true;
            } else {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public Spring createSpring() {
        return new Spring(this);
    }

    public void addListener(SpringSystemListener listener) {
        listeners.add(listener);
    }

    void activateSpring(Spring spring) {
        activeSprings.add(spring);
        // When the system is already running, the new spring joins the set and is advanced by the
        // next scheduled frame.
        if (idle) {
            idle = false;
            // The start time is reset here, so the first frame measures only the time since
            // activation and not the time since the system went idle.
            lastFrameTime = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    /**
     * One step of the simulation: every active spring is advanced by elapsedSeconds, and those
     * that came to rest leave the active set.
     */
    void loop(double elapsedSeconds) {
        for (SpringSystemListener listener : listeners) {
            // Listeners are told before and after each step, always in this order around the
            // springs' advance calls.
            listener.onBeforeIntegrate(this);
        }
        Iterator<Spring> iterator = activeSprings.iterator();
        while (iterator.hasNext()) {
            Spring spring = iterator.next();
            if (!spring.advance(elapsedSeconds)) {
                // Removing during the loop works because the iterator walks a snapshot; a spring
                // added meanwhile is first advanced on the next frame.
                activeSprings.remove(spring);
            }
        }
        for (SpringSystemListener listener : listeners) {
            listener.onAfterIntegrate(this);
        }
    }
}
