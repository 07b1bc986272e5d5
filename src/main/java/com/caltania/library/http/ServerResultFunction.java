/*
 * RxJava mapping step that unwraps an HttpResponse. A non-200 code becomes a ServerException
 * carrying the code and message, and data that looks like a JSON object or array is returned as a
 * JSON string.
 */
package com.caltania.library.http;

import com.google.gson.Gson;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerResultFunction implements Function<HttpResponse,Object> {
    @Override
    public Object apply(@NonNull HttpResponse httpResponse) throws Exception {
        if (httpResponse.getCode() != 200) {
            throw new ServerException(httpResponse.getCode(), httpResponse.getMessage());
        }
        try {
            Object data = httpResponse.getData();
            if (data != null && data.toString().length() > 0) {
                // The first character of the data's toString picks the branch: "{" goes to
                // JSONObject, "[" goes to JSONArray, and anything else is returned unchanged.
                String substring = httpResponse.getData().toString().substring(0, 1);
                if ("{".equals(substring)) {
                    // Gson serializes the data object before org.json parses it, so the result is
                    // JSON text rather than the data's toString form.
                    String json = new Gson().toJson(httpResponse.getData());
                    JSONObject jsonObject = new JSONObject(json);
                    return jsonObject.toString();
                } else if ("[".equals(substring)) {
                    String json = new Gson().toJson(httpResponse.getData());
                    JSONArray jsonArray = new JSONArray(json);
                    return jsonArray.toString();
                } else {
                    return httpResponse.getData();
                }
            } else {
                return httpResponse.getData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the caller gets an empty JSONObject, not a string.
            return new JSONObject();
        }
    }
}
