/*
 * Declares Retrofit POST calls for account access and shared lookups. Login, registration, both
 * code senders and password reset take only a query map and no token. Password change and user
 * detail add the token header. The attention list sends only the token, and the industry and
 * version calls take no arguments at all.
 */
package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserApi {

    @POST(HttpClient.LOGIN)
    Observable<HttpResponse> login(@QueryMap Map<String, Object> parameter);

    @POST(HttpClient.REGISTER)
    Observable<HttpResponse> register(@QueryMap Map<String, Object> parameter);

    @POST(HttpClient.SEND_CODE)
    Observable<HttpResponse> sendCode(@QueryMap Map<String, Object> parameter);

    @POST(HttpClient.SEND_EMAIL_CODE)
    Observable<HttpResponse> sendEmailCode(@QueryMap Map<String, Object> parameter);

    @POST(HttpClient.RESET_PASSWORD)
    Observable<HttpResponse> resetPassword(@QueryMap Map<String, Object> parameter);

    @POST(HttpClient.CHANGE_PASSWORD)
    Observable<HttpResponse> changePassword(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.USER_DETAIL)
    Observable<HttpResponse> getUserDetail(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    /**
     * Takes only the token, with no map, so no query parameters are added to the path.
     */
    @POST(HttpClient.ATTENTION_FRIEND_LIST)
    Observable<HttpResponse> getAttentionList(@Header("token") String token);

    @POST(HttpClient.INDUSTRY)
    Observable<HttpResponse> getIndustry();

    @POST(HttpClient.VERSION)
    Observable<HttpResponse> getVersion();
}
