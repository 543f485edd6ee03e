package com.sollerio.gtmccloud.widget;

import com.sollerio.gtmccloud.GtmcApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service for the company API at GtmcApplication.baseurl.
 */
public class RRetrofit {
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(GtmcApplication.baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
