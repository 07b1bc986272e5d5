/*
 * Shows short toasts centred on screen from a single shared instance, dropping any request that
 * comes within 2000 ms of the last toast actually shown.
 */
package com.selmedor.tyhz.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.selmedor.tyhz.app.TYHZApplication;

public class ToastUtils {

    private static ToastUtils instance;

    /**
     * -1 means no toast has been shown yet; otherwise it holds the wall-clock time in ms of the
     * last toast shown.
     */
    private long currentTime = -1l;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }

        return instance;
    }

    public void showCenter(String msg) {
        if (currentTime != -1l) {
            // A call 1500 ms after the last toast returns here, one 2001 ms after is shown;
            // dropped calls leave currentTime unchanged, so repeats cannot push the window out.
            if ((System.currentTimeMillis() - currentTime) <= 2000) {
                return;
            } else {
                currentTime = System.currentTimeMillis();
            }
        } else {
            currentTime = System.currentTimeMillis();
        }

        Toast toast = Toast.makeText(TYHZApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
