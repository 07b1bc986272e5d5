/*
 * Declares Retrofit endpoints for the signed-in user's own data: wallet, bank cards, cash
 * deposits, problems, expert fields, profile edits, collections and authentication. Each method is
 * a POST to a path constant held in HttpClient and returns an Observable of HttpResponse. A
 * Retrofit instance builds the implementation, and the request runs when a caller subscribes.
 * Every method here sends the session token as a "token" header.
 */
package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MineApi {

    /**
     * No query map is sent here, so the token header alone tells the server whose wallet to read.
     * A null token makes Retrofit leave the header out.
     */
    @POST(HttpClient.WALLET)
    Observable<HttpResponse> getWallet(@Header("token") String token);

    @POST(HttpClient.BANK_CARD_LIST)
    Observable<HttpResponse> getBankCardList(@Header("token") String token);

    /**
     * Map entries become URL query parameters rather than a form body, even though the verb is
     * POST. Retrofit rejects a null map, or a null key or value inside it, before any request is
     * made.
     */
    @POST(HttpClient.BIND_BANK_CARD)
    Observable<HttpResponse> bindBankCard(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.DELETE_BANK_CARD)
    Observable<HttpResponse> deleteBankCard(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    /**
     * The map is passed through unchanged, so the caller alone decides which keys the server
     * receives.
     */
    @POST(HttpClient.CASH_DEPOSIT_LIST)
    Observable<HttpResponse> getCashDepositList(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.CASH_DEPOSIT_DETAIL)
    Observable<HttpResponse> getCashDepositDetail(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.REFUND_CASH_DEPOSIT)
    Observable<HttpResponse> refundCashDeposit(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.MINE_PROBLEM_LIST)
    Observable<HttpResponse> getProblemList(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.ADD_EXPERT_FIELD)
    Observable<HttpResponse> addExpertField(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.DELETE_EXPERT_FIELD)
    Observable<HttpResponse> deleteExpertField(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.MODIFICATION_EXPERT_FIELD)
    Observable<HttpResponse> modificationExpertField(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    /**
     * Unlike the add, delete and modify calls above, the list read takes only the token and no
     * query map.
     */
    @POST(HttpClient.EXPERT_FIELD)
    Observable<HttpResponse> getExpertFieldList(@Header("token") String token);

    @POST(HttpClient.CHANGE_NIKE_NAME)
    Observable<HttpResponse> changeNikeName(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.MODIFICATION_DESCRIBE)
    Observable<HttpResponse> modificationDescribe(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.CHANGE_AREA)
    Observable<HttpResponse> changeArea(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.CHANGE_INDUSTRY)
    Observable<HttpResponse> changeIndustry(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.COLLECT_LIST)
    Observable<HttpResponse> getMineCollectList(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.DELETE_COLLECT)
    Observable<HttpResponse> deleteCollect(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.AUTHENTICATION_EMAIL)
    Observable<HttpResponse> authenticationEmail(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    @POST(HttpClient.AUTHENTICATION_REAL_NAME)
    Observable<HttpResponse> authenticationRealName(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    /**
     * Like the wallet and bank card list reads, this call takes only the token.
     */
    @POST(HttpClient.AUTHENTICATION_CENTER)
    Observable<HttpResponse> getAuthenticationDetail(@Header("token") String token);

}
