/*
 * Hands out one shared Retrofit APIService whose root address is read from the system property
 * sanliuser.baseUrl, falling back to Urls.BASE_URL. getAPIService rereads that property on every
 * call. It builds a new OkHttp client and service only when none exists yet or the address differs
 * from the one the current service was built with. A caller that keeps the returned service goes
 * on using the old address after the property changes.
 */
package com.obrenia.sanliuser.http;

import com.obrenia.sanliuser.constant.Urls;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端, 根地址取系统属性 sanliuser.baseUrl (默认 Urls.BASE_URL)
 */
public class APIClient {

    private static final APIClient instance = new APIClient();
    /**
     * Address the current mAPIService was built with; compared on each call to detect a change.
     */
    private String mBaseUrl;
    private APIService mAPIService;

    private APIClient() {
    }

    public static APIClient getInstance() {
        return instance;
    }

    /**
     * 根地址变了就重建
     */
    public synchronized APIService getAPIService() {
        // Read on every call so that a property set after first use still takes effect on the next
        // call.
        String baseUrl = System.getProperty("sanliuser.baseUrl", Urls.BASE_URL);
        if (mAPIService == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a root address with a path that does not end in "/"; Gson parses
            // responses into the types APIService declares.
            mAPIService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(APIService.class);
            // Stored only after the build succeeds, so a build that throws leaves the old pair in
            // place and is retried on the next call.
            mBaseUrl = baseUrl;
        }
        return mAPIService;
    }
}
