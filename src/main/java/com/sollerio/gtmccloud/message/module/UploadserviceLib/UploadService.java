package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import com.sollerio.gtmccloud.message.module.UploadService.okhttp.OkHttpStack;

import okhttp3.OkHttpClient;

/**
 * Upload settings (the project's own copy of the upload-service API): the Application sets them once.
 */
public class UploadService
{
    public static String NAMESPACE = "com.sollerio.gtmccloud";
    public static HttpStack HTTP_STACK = new OkHttpStack(new OkHttpClient());
    public static int BACKOFF_MULTIPLIER = 2;
    /**
     * Set by UploadDataService while it runs; every upload reports to it besides its own delegate.
     */
    public static UploadStatusDelegate serviceDelegate;
}
