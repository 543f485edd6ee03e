package com.sollerio.gtmccloud.message.module.UploadserviceLib;

/**
 * Upload settings (the project's own copy of the upload-service API): the Application sets them once.
 */
public class UploadService
{
    public static String NAMESPACE;
    public static HttpStack HTTP_STACK;
    public static int BACKOFF_MULTIPLIER;
    /**
     * Set by UploadDataService while it runs; every upload reports to it besides its own delegate.
     */
    public static UploadStatusDelegate serviceDelegate;
}
