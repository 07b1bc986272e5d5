package com.selmedor.tyhz.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 倒计时
 */
public class RxUtils {

    /**
     * Counts down from time: emits time - 1, time - 2, ... 0, one value a second on the main
     * thread, then completes.
     */
    public static Observable<Integer> countdown(int time) {
        final int countTime = time < 0 ? 0 : time;
        return Observable.interval(1, TimeUnit.SECONDS)
                .take(countTime)
                .map(increase -> countTime - increase.intValue() - 1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as {@link #countdown(int)} for a long number of seconds.
     */
    public static Observable<Long> countdown(long time) {
        final long countTime = time < 0 ? 0 : time;
        return Observable.interval(1, TimeUnit.SECONDS)
                .take((int) Math.min(countTime, Integer.MAX_VALUE))
                .map(increase -> countTime - increase - 1)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
