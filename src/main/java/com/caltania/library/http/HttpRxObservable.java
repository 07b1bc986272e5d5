/*
 * Wraps an API stream. Each HttpResponse passes through ServerResultFunction, and null data is
 * swapped for a sentinel. The request runs on the io scheduler and results arrive on the Android
 * main thread, ready for HttpRxObserver.
 */
package com.caltania.library.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 统一处理接口返回：在 io 线程用 ServerResultFunction 取出 data，结果回到主线程
 */
public class HttpRxObservable {

    /**
     * RxJava 2 的数据流里不能有 null，data 为空时用它占位，HttpRxObserver 收到后还原为 null
     */
    static final Object EMPTY_DATA = new Object();

    public static Observable<Object> getObservable(Observable<HttpResponse> apiObservable) {
        final ServerResultFunction serverResultFunction = new ServerResultFunction();
        return apiObservable
                .map(new Function<HttpResponse, Object>() {
                    @Override
                    public Object apply(@NonNull HttpResponse httpResponse) throws Exception {
                        // Anything apply throws ends the stream and is delivered to the observer's
                        // onError.
                        Object data = serverResultFunction.apply(httpResponse);
                        return data == null ? EMPTY_DATA : data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
