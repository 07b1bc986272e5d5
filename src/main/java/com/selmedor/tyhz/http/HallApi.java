package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 悬赏接口
 *
 */
public interface HallApi {
    /**
     * 悬赏问题列表
     **/
    @POST("question/getquestionlist")
    Observable<HttpResponse> getHallQuestionList(@Header("token") String token, @QueryMap Map<String, Object> paramter);

    /*获取对应问题的专家*/
    @POST("question/getquestionexpert")
    Observable<HttpResponse> getQuestionExpectList(@QueryMap Map<String, Object> params, @Header("token") String token);


    /**
     * 获取专家列表
     **/
    @FormUrlEncoded
    @POST("proficient/getproficientlist")
    Observable<HttpResponse> getFriendConsultList(@FieldMap Map<String, Object> paramter, @Header("token") String token);

    /**
     * 好友私聊
     * @param token
     * @param params
     *  * $proficient_id
     *  * $user_id
     * @return
     */
    @POST("proficient/privatechat")
    Observable<HttpResponse> getFriendPrivateChat(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 收藏用
     * @param token
     * @param params
     * @return
     */
    @POST("user/addusercollect")
    Observable<HttpResponse> collect(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 创建发布提问
     **/
    @POST("question/publishquestion")
    Observable<HttpResponse> releaseConsult(@QueryMap Map<String, Object> params, @Header("token") String token);
}
