/*
 * Retrofit interface whose methods take the endpoint path at call time through @Url, so one method
 * serves many endpoints. A relative path such as "index/login" is resolved against the Retrofit
 * base URL. The POST methods decode into APIResponse, while GetAPI returns the raw body.
 */
package com.obrenia.sanliuser.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * 接口派遣
 */

public interface APIService {
    /**
     * post 方式；上传文件
     *
     * @param path
     * @param part
     * @param params
     */
    @Multipart
    @POST
    Call<APIResponse> PostAPI(@Url String path, @Part MultipartBody.Part part, @PartMap Map<String, RequestBody> params);

    /**
     * get 方式
     *
     * @param path
     */
    @GET
    Call<ResponseBody> GetAPI(@Url String path);

    /**
     * post 方式
     *
     * @param url
     * @param params
     */
    @FormUrlEncoded
    @POST
    Call<APIResponse> PostAPI(@Url String url, @FieldMap Map<String, String> params);


    /**
     * Multipart POST that sends only the text-part map, with no separate file part, unlike the
     * three-argument PostAPI.
     */
    @Multipart
    @POST
    Call<APIResponse>PostImageAPI(@Url String url, @PartMap Map<String, RequestBody> params);


}
