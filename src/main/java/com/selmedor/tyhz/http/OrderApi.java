/*
 * Declares Retrofit endpoints for orders: detail, creation, listing, refund, completion,
 * cancellation, protection, records, grading, refund judging and withdrawal record detail. Each
 * method is a POST to a path constant in HttpClient. It sends the caller's map as URL query
 * parameters and the session token as a "token" header, and returns an Observable of HttpResponse.
 */
package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OrderApi {

    @POST(HttpClient.ORDER_DETAIL)
    Observable<HttpResponse> getOrderDetail(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.CREATE_ORDER)
    Observable<HttpResponse> createOrder(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.ORDER_LIST)
    Observable<HttpResponse> getOrderList(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.ORDER_REFUND)
    Observable<HttpResponse> orderRefund(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.COMPLETE_ORDER)
    Observable<HttpResponse> completeOrder(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.CANCEL_ORDER)
    Observable<HttpResponse> cancelOrder(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.PROTECTION_ORDER)
    Observable<HttpResponse> protectionOrder(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.ORDER_RECORD_LIST)
    Observable<HttpResponse> getOrderRecordList(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.ORDER_GRADE)
    Observable<HttpResponse> orderGrade(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.REFUND_JUDGE)
    Observable<HttpResponse> refundJudge(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    /**
     * The path constant here names a withdrawal record, yet the call takes the same map-and-token
     * arguments as the order calls around it.
     */
    @POST(HttpClient.WITHDRAWAL_RECORD_DETAIL)
    Observable<HttpResponse> getWithdrawRecordDetail(@QueryMap Map<String, Object> parameter, @Header("token") String token);
}
