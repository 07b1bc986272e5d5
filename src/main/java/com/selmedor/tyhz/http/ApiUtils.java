/*
 * Hands out one shared Retrofit-generated client per service interface, eleven in all, each cached
 * in a static field. Every getter follows the same lazy path. On its first call it asks the shared
 * RetrofitUtils instance for a Retrofit built on one common base URL, creates the interface proxy
 * and stores it. Later calls return the stored proxy. Because every getter uses the same base URL,
 * the relative paths in all the interface annotations resolve against it.
 */
package com.selmedor.tyhz.http;

import com.caltania.library.http.RetrofitUtils;

public class ApiUtils {

    /**
     * Cached proxies; each stays null until its getter first runs and is never reset afterwards,
     * so once created a client lasts for the life of the process.
     */
    private static UserApi userApi;
    private static HallApi hallApi;
    private static UploadingApi uploadingApi;
    private static ArticleApi articleApi;
    private static DynamicApi dynamicApi;
    private static QuestionApi questionApi;
    private static CommunityApi communityApi;
    private static OrderApi orderApi;
    private static MineApi mineApi;
    private static PayApi payApi;
    private static ChatApi chatApi;

    /**
     * Template for every getter below: the first call builds and caches the proxy, and later calls
     * skip the Retrofit lookup and return the cached one.
     */
    public static UserApi getUserApi() {
        if (userApi == null) {
            // The base URL ends with a slash, so Retrofit appends relative endpoint paths such as
            // "comment/articlecomment" after its path segment instead of replacing that segment.
            userApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(UserApi.class);
        }
        return userApi;
    }

    public static HallApi getHallApi() {
        if (hallApi == null) {
            hallApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(HallApi.class);
        }
        return hallApi;
    }

    public static UploadingApi getUploadingApi() {
        if (uploadingApi == null) {
            uploadingApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(UploadingApi.class);
        }
        return uploadingApi;
    }

    public static ArticleApi getArticleApi() {
        if (articleApi == null) {
            articleApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(ArticleApi.class);
        }
        return articleApi;
    }

    public static DynamicApi getDynamicApi() {
        if (dynamicApi == null) {
            dynamicApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(DynamicApi.class);
        }
        return dynamicApi;
    }

    public static QuestionApi getQuestionApi() {
        if (questionApi == null) {
            questionApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(QuestionApi.class);
        }
        return questionApi;
    }

    public static CommunityApi getCommunityApi() {
        if (communityApi == null) {
            communityApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(CommunityApi.class);
        }
        return communityApi;
    }

    public static OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(OrderApi.class);
        }
        return orderApi;
    }

    public static MineApi getMineApi() {
        if (mineApi == null) {
            mineApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(MineApi.class);
        }
        return mineApi;
    }

    public static ChatApi getChatApi() {
        if (chatApi == null) {
            chatApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(ChatApi.class);
        }
        return chatApi;
    }



    public static PayApi getPayApi() {
        if (payApi == null) {
            payApi = RetrofitUtils.getInstance().getRetrofit("https://api.service.example/api/v1/").create(PayApi.class);
        }
        return payApi;
    }
}
