/*
 * Checks how the network library turns an answer into a callback, and that the base-URL setting
 * overrides the address a caller passes. Each test hands an Observable to deliver. deliver
 * subscribes an observer that stores a success value in result[0] and an ApiException in
 * result[1], then waits until either slot leaves "unset". Because deliver resets both slots first,
 * one test can deliver several answers in a row.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpResponse;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.caltania.library.http.RetrofitUtils;
import com.google.gson.Gson;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The network rules every presenter rests on: how an answer reaches onSuccess or onError, and the base-URL setting. */
public class LibraryRulesTest extends AppTestBase {

    /**
     * The "unset" literal is compared by identity, so a null success value still counts as an
     * arrival.
     */
    private final Object[] result = new Object[2];

    private void deliver(Observable<HttpResponse> answer) {
        result[0] = result[1] = "unset";
        HttpRxObservable.getObservable(answer).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
            }

            @Override
            protected void onError(ApiException e) {
                result[1] = e;
            }

            @Override
            protected void onSuccess(Object o) {
                result[0] = o;
            }
        });
        waitUntil("an answer", () -> result[0] != "unset" || result[1] != "unset");
    }

    /**
     * The test JSON uses unquoted keys and single quotes, which Gson's fromJson accepts.
     */
    private static Observable<HttpResponse> answer(String json) {
        return Observable.just(new Gson().fromJson(json, HttpResponse.class));
    }

    @Test
    public void successHandsDataOnAsJsonAndEmptyDataAsNull() {
        deliver(answer("{code:200,message:'ok',data:{user_id:'12',list:[1,2]}}"));
        // Object data reaches onSuccess re-serialised as compact JSON, while a string data value
        // arrives without its quotes.
        assertEquals("{\"user_id\":\"12\",\"list\":[1,2]}", result[0]);
        deliver(answer("{code:200,message:'ok',data:'9.50'}"));
        assertEquals("9.50", result[0]);
        deliver(answer("{code:200,message:'ok'}"));
        assertNull(result[0]);
        // Slot 1 still "unset" shows that the last, data-less answer took the success path.
        assertEquals("unset", result[1]);
    }

    @Test
    public void serverRefusalAndHttpFailureReachOnErrorWithCodeAndMessage() {
        deliver(answer("{code:401,message:'登录已失效'}"));
        ApiException e = (ApiException) result[1];
        assertEquals(401, e.getCode());
        assertEquals("登录已失效", e.getMsg());
        // A transport failure carries no server code, so the ApiException gets
        // ApiException.UNKNOWN.
        deliver(Observable.error(new HttpException(Response.error(500, ResponseBody.create(null, "")))));
        assertEquals(ApiException.UNKNOWN, ((ApiException) result[1]).getCode());
        assertEquals("unset", result[0]);
    }

    @Test
    public void baseUrlSettingReplacesTheCallersAddress() {
        // Whatever URL is passed, the Retrofit instance reports the test server's base URL.
        assertEquals(server().baseUrl(),
                RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").baseUrl().toString());
    }
}
