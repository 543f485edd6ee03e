package com.sollerio.gtmccloud.firebase_service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.sollerio.gtmccloud.api.Bean.RegistFCMBeam;
import com.sollerio.gtmccloud.api.Method.RegisterFCMTokenAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    //Called if InstanceID token is updated, including when the token is initially generated.
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        registerToken(refreshedToken);
    }


    // Registers the token with the app server, tagged with the device kind.
    private void registerToken(String token) {
        // The server receives "android_pad" for tablets and "android" otherwise.
        String device = StaticMethodPack.isPad(getApplicationContext()) ? "android_pad" : "android";
        // Asynchronous, with empty callbacks: a failed registration is neither retried nor
        // reported. Only the next onTokenRefresh registers again.
        RRetrofit.create(RegisterFCMTokenAPI.class).RegisterAPI(token, device, "fcm/register").enqueue(new Callback<RegistFCMBeam>() {
            @Override
            public void onResponse(Call<RegistFCMBeam> call, Response<RegistFCMBeam> response) {
            }

            @Override
            public void onFailure(Call<RegistFCMBeam> call, Throwable t) {

            }
        });
    }
}
