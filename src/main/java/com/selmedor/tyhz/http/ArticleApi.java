package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 话题
 */
public interface ArticleApi {

    /**
     * 发表评论
     * @param token
     * @param params
     * * article_id
     * * introduction
     * @return
     */
    @POST("comment/articlecomment")
    Observable<HttpResponse> articleReply(@QueryMap Map<String, Object> params, @Header("token") String token);

    /**
     * 获取文章评论列表
     * @param token
     * @param params
     *  * $article_id
     * @return
     */
    @POST("article/getarticlecomment")
    Observable<HttpResponse> getArticleCommentList(@QueryMap Map<String, Object> params, @Header("token") String token);


    /**
     * 个人文章记录
     * @param token
     * @param params
     *  * $article_id
     * @return
     */
    @POST("article/userarticlelist")
    Observable<HttpResponse> getMineArticleList(@QueryMap Map<String, Object> params, @Header("token") String token);
}
