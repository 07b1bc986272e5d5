/*
 * Declares Retrofit POST calls for a question's detail, the user's own question list, editing a
 * question and a given user's question list. Each call answers with an Observable of HttpResponse.
 */
package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface QuestionApi {

    @POST(HttpClient.QUESTION_DETAIL)
    Observable<HttpResponse> getQuestionDetail(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    /**
     * The token comes before the map here, but Retrofit binds arguments by annotation, so the
     * order changes nothing in the request.
     */
    @POST(HttpClient.MINE_QUESTION)
    Observable<HttpResponse> getQuestionList(@Header("token") String token,@QueryMap Map<String, Object> parameter);

    @POST(HttpClient.MODIFICATION_QUESTION)
    Observable<HttpResponse> modificationQuestion(@QueryMap Map<String, Object> parameter, @Header("token") String token);

    /**
     * This is the only call in this file without a token header; just the map's query parameters
     * are sent.
     */
    @POST(HttpClient.USER_QUESTION_LIST)
    Observable<HttpResponse> getUserQuestionList(@QueryMap Map<String, Object> parameter);

}
