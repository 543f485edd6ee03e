package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.RegistFCMBeam;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Registers a push token with the server; path is "fcm/register".
 */
public interface RegisterFCMTokenAPI {
    @FormUrlEncoded
    @POST("{path}")
    Call<RegistFCMBeam> RegisterAPI(@Field("token") String token, @Field("device") String device, @Path(value = "path", encoded = true) String path);
}
