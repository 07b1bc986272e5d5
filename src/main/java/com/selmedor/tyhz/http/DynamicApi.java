package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface DynamicApi {

    /**
     * 关注
     * @param token
     * @param params
     *  *  $user_id[]
     * @return
     */
    @POST("user/dofollow")
    Observable<HttpResponse> attention(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 动态 话题 点赞
     * @param token
     * @param paramter
     * @return
     */
    @POST("trends/clicklike")
    Observable<HttpResponse> clickLike(@QueryMap Map<String, Object> paramter, @Header("token") String token);


    /**
     * 我的评论列表
     * @param token
     * @param params
     *  *  *$type,$perpage,$time,
     * @return
     */
    @POST("comment/usercommentlist")
    Observable<HttpResponse> getCommentList(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 删除评论
     */
    @POST("comment/delcomment")
    Observable<HttpResponse> deleteComment(@QueryMap Map<String, Object> paramter, @Header("token") String token);

    /**
     * 我的动态显示用的接口
     * @param token
     * @param params
     *  * $type,$perpage,$time,$slot_ids
     * @return
     */
    @POST("trends/usertrendslist")
    Observable<HttpResponse> getMineDynamicList(@QueryMap Map<String, Object> params, @Header("token") String token);
    
    /**
     *  取消关注
     * @param token
     * @param params
     * @return
     */
    @POST("user/unfollow")
    Observable<HttpResponse> cancelAttention(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 动态评论列表
     * @param token
     * @param params
     *  * $type,$perpage,$time,$slot_ids
     * @return
     */
    @POST("trends/gettrendscomment")
    Observable<HttpResponse> getDynamicCommentList(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     *  删除动态
     * @param token
     * @param params
     *  * trends_id
     * @return
     */
    @POST("trends/deltrends")
    Observable<HttpResponse> deleteMineDynamic(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     *  转发动态记录
     * @param token
     * @param params
     *  * trends_id
     * @return
     */
    @POST("trends/trendsforward")
    Observable<HttpResponse> shareDynamicRecord(@QueryMap Map<String, Object> params, @Header("token") String token);
}
