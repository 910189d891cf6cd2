/*
 * Retrofit service whose target URL is passed on each call via @Url: a form-encoded POST built
 * from a field map, a GET with query parameters from a map, and a POST carrying a raw RequestBody
 * for uploads, each returning the raw ResponseBody.
 */
package com.belvodex.fengdream_parents.common.retrofithttp;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpMethod {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMethod(@Url String url, @FieldMap Map<String, String> map);

    @GET
    Call<ResponseBody> getMethod(@Url String url, @QueryMap Map<String, String> map);

    @POST
    Call<ResponseBody> uploadFileOrImage(@Url String url, @Body RequestBody body);
}
