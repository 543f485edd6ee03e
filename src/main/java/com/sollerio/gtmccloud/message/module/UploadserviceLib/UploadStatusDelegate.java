/*
 * Callbacks an upload request makes to its own delegate and to UploadService.serviceDelegate;
 * MultipartUploadRequest calls onProgress, then exactly one of onCompleted or onError per
 * delegate.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import android.content.Context;

/**
 * Upload callbacks, called on the main thread.
 */
public interface UploadStatusDelegate
{
    void onProgress(Context context, UploadInfo uploadInfo);

    void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

    void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(Context context, UploadInfo uploadInfo);
}
