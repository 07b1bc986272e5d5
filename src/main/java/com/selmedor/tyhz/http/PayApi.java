/*
 * Declares three Retrofit POST calls on the HttpClient payment paths: a cash deposit payment, an
 * order payment and a deposit withdrawal. Each sends the caller's map as query parameters along
 * with the token header, and returns an Observable of HttpResponse.
 */
package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PayApi {

    @POST(HttpClient.PAY_CASH_DEPOSIT)
    Observable<HttpResponse> payCashDeposit(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.PAY_ORDER)
    Observable<HttpResponse> payOrder(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.WITHDRAW_DEPOSIT)
    Observable<HttpResponse> withdrawDeposit(@QueryMap Map<String, Object> parameter, @Header("token") String token);

}
