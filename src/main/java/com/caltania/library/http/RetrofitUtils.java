/*
 * Lazily created singleton that owns one OkHttpClient with 15-second connect, read and write
 * timeouts. Each getRetrofit call builds a new Retrofit on that shared client, with Gson
 * conversion and RxJava 2 call adapters.
 */
package com.caltania.library.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 构建
 * 设置了系统属性 api.base.url 时，用它替换调用方给的 baseUrl
 */
public class RetrofitUtils {

    private static final String BASE_URL_PROPERTY = "api.base.url";

    private static RetrofitUtils instance;

    private final OkHttpClient okHttpClient;

    private RetrofitUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit(String baseUrl) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // A null or empty property falls back to the argument. The chosen URL must end with "/",
        // or Retrofit's builder throws.
        if (url == null || url.isEmpty()) {
            url = baseUrl;
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
