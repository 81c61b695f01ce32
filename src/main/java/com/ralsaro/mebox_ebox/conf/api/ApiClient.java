package com.ralsaro.mebox_ebox.conf.api;

import com.ralsaro.mebox_ebox.conf.Config;
import com.ralsaro.mebox_ebox.conf.RequestInterceptor;
import com.ralsaro.mebox_ebox.conf.ResponseInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit service for the server that Config names. Calls returning Single<String>
 * get the raw body (scalars first); everything else is parsed by Gson.
 */
public class ApiClient {

    private static String baseUrl;
    public static APIInterface client = build();

    /**
     * Returns the service, rebuilt first when Config now names another server.
     */
    public static synchronized APIInterface getClient() {
        if (!baseUrl().equals(baseUrl)) {
            client = build();
        }
        return client;
    }

    private static String baseUrl() {
        return Config.PROTOCOL + "://" + Config.HOST + ":" + Config.PORT + Config.CONTEXTPATH + "/";
    }

    private static APIInterface build() {
        baseUrl = baseUrl();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIInterface.class);
    }
}
