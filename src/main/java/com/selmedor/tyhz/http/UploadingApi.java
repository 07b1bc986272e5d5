/*
 * Declares one Retrofit POST call on the HttpClient.UPLOADING_HEADER path, sending the map as URL
 * query parameters plus the token header.
 */
package com.selmedor.tyhz.http;

import com.caltania.library.http.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UploadingApi {

    @POST(HttpClient.UPLOADING_HEADER)
    Observable<HttpResponse> uploadingHeader(@QueryMap Map<String, Object> parameter, @Header("token") String token);

}
