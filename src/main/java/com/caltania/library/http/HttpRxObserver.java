/*
 * Adapts RxJava's Observer to three simpler callbacks. onSubscribe passes the Disposable on so
 * callers can cancel, and onNext turns the sentinel back into null. onError maps any Throwable
 * through handleException before calling the ApiException overload. onComplete does nothing,
 * because success is already handled in onNext.
 */
package com.caltania.library.http;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 接口回调：onStart 在订阅时（主线程）调用，成功 onSuccess，失败统一转成 ApiException 交给 onError
 *
 * @param <T> 数据类型
 */
public abstract class HttpRxObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(T t) {
        // data 为空时 HttpRxObservable 用 EMPTY_DATA 占位，这里还原为 null
        onSuccess(t == HttpRxObservable.EMPTY_DATA ? null : t);
    }

    @Override
    public void onError(Throwable e) {
        // This resolves to the abstract ApiException overload, not to itself, because the
        // argument's static type is ApiException.
        onError(handleException(e));
    }

    @Override
    public void onComplete() {
    }

    private ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            // Errors that are already ApiExceptions pass through unchanged.
            return (ApiException) e;
        } else if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            String message = serverException.getMessage();
            // Keeps the server's code. A null message becomes an empty string, so getMsg never
            // returns null.
            return new ApiException(e, serverException.getCode(), message == null ? "" : message);
        } else if (e instanceof HttpException) {
            // For example, a 404 reply yields code UNKNOWN (1000) with 404 shown in parentheses in
            // the message.
            return new ApiException(e, ApiException.UNKNOWN, "网络错误(" + ((HttpException) e).code() + ")");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, ApiException.UNKNOWN, "网络连接失败，请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(e, ApiException.UNKNOWN, "网络连接超时，请稍后再试");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, ApiException.UNKNOWN, "数据解析错误");
        } else {
            return new ApiException(e, ApiException.UNKNOWN, "未知错误");
        }
    }

    /**
     * 开始请求（订阅时）
     */
    protected abstract void onStart(Disposable d);

    /**
     * 请求失败
     */
    protected abstract void onError(ApiException e);

    /**
     * 请求成功，data 为空时为 null
     */
    protected abstract void onSuccess(T t);
}
