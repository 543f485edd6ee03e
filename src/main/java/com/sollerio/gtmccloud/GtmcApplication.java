/*
 * Process-wide startup for the app. attachBaseContext installs MultiDex first, then onCreate wires
 * up the libraries before any activity runs. onCreate starts analytics and points the upload
 * service at an OkHttp client built by createHttpClient, with a fixed namespace and retry backoff.
 * It then initialises the blur policy, the zoom image loader and Hawk key-value storage, and
 * selects ExoPlayer as the video core. The public static fields are mutable globals that any class
 * in the process can read or change.
 */
package com.sollerio.gtmccloud;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollerio.gtmccloud.message.module.UploadService.okhttp.OkHttpStack;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadService;
import com.sollerio.gtmccloud.widget.blur.etsyblur.SmartAsyncPolicyHolder;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.ZoomMediaLoader;
import com.sollerio.gtmccloud.widget.preview_picture.TestImageLoader;
import com.orhanobut.hawk.Hawk;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

public class GtmcApplication extends Application {
    /**
     * Static and non-final, so every component in the process shares one value, and a change made
     * anywhere is seen everywhere.
     */
    public static boolean isMobileMode = false;
    public static boolean isCustomizedMainMode = false;
    /**
     * Base address for API calls, held as a mutable static so it can be reassigned at runtime.
     */
    public static String baseurl = "http://test.example/api/developer/";

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(this);
        UploadService.NAMESPACE = "com.sollerio.gtmccloud";
        // Uploads are sent through this OkHttp client instead of the upload library's own default
        // stack.
        UploadService.HTTP_STACK = new OkHttpStack(createHttpClient());
        // With a multiplier of 2, each retry wait is twice the previous one.
        UploadService.BACKOFF_MULTIPLIER = 2;
        SmartAsyncPolicyHolder.INSTANCE.init(getApplicationContext());

        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Hawk must be initialised here before any Hawk.get or Hawk.put. BaseActivity reads Hawk
        // keys in every onResume, which would fail without it.
        Hawk.init(this)
                .build();

        // ExoPlayer as the video player core
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        // Passing false leaves the player's default SSL chain handling in place.
        ExoSourceManager.setSkipSSLChain(false);
        GSYVideoType.setRenderType(0);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes from secondary dex
        // files can load when onCreate starts.
        MultiDex.install(this);
    }

    private OkHttpClient createHttpClient() {
        // The write timeout is 480 s (8 minutes), sixteen times the 30 s connect and read limits.
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(480, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                    }
                }).setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .cache(null);
        return okhttpBuilder.build();

    }

}
