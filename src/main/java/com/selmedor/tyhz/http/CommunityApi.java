package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 社区
 */
public interface CommunityApi {

    /**
     * 获取动态评论列表
     * @param token
     * @param params
     * @return
     */
    @POST("trends/gettrendscomment")
    Observable<HttpResponse> getDynamicCommentList(@QueryMap Map<String, Object> params, @Header("token") String token);


    /**
     * 获取文章列表
     * @param token
     * @param params
     *  * $type,$perpage,$time,$slot_ids
     * @return
     */
    @POST("article/getarticlelist")
    Observable<HttpResponse> getArticleList(@QueryMap Map<String, Object> params, @Header("token") String token);



    /**
     * 发布动态
     * @param token
     * @return
     */
    @POST("trends/releasetrends")
    Observable<HttpResponse> releaseDynamic(@QueryMap Map<String, Object> params, @Header("token") String token);


    /**
     * 获取推荐动态列表
     */
    @POST("trends/recommendtrends")
    Observable<HttpResponse> getRecommendList(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 获取关注动态列表
     */
    @POST("trends/flowertrends")
    Observable<HttpResponse> getAttentionList(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 提交评论回复
     * @param token
     * @param params
     *  * $trends_id 动态ID
     *  * $introduction 评论内容
     *  * $username 用户username
     *  * $other_username 被回复者username
     *  * $uuid 用户唯一标示id
     *  * $pid 父评论id
     *  * $other_uuid 被评动态uuid
     *  * $other_comment_uuid 被评论者评论ID
     * @return
     */
    @POST("comment/commentreply")
    Observable<HttpResponse> commentReply(@QueryMap Map<String, Object> params, @Header("token") String token);



    /**
     * 评论动态
     * @param token
     * @param params
     *  * $trends_id 动态ID
     *  * $introduction 评论内容
     *  * $username 用户username
     *  * $other_username 被回复者username
     *  * $uuid 用户唯一标示id
     *  * $pid 父评论id
     *  * $other_uuid 被评动态uuid
     *  * $other_comment_uuid 被评论者评论ID
     * @return
     */
    @POST("comment/trendscomment")
    Observable<HttpResponse> dynamicReply(@QueryMap Map<String, Object> params, @Header("token") String token);

}
