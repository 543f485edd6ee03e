/*
 * Registers itself as UploadService.serviceDelegate when created, so every upload request started
 * afterwards reports to it besides its own delegate. It turns those callbacks into events: a
 * progress percent becomes an UploadFileProcessEvent, any failure becomes
 * UploadFileProcessEvent(-1), and a success becomes a PostDataSuccessEvent. The service is
 * started, never bound.
 */
package com.sollerio.gtmccloud.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.ServerResponse;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadInfo;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadService;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadStatusDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 * While it runs, every upload's progress and result are posted on the default EventBus.
 */
public class UploadDataService extends Service implements UploadStatusDelegate
{
    /**
     * Static so other code can check whether the service exists without binding to it; onCreate
     * sets it and onDestroy clears it.
     */
    public static boolean isRunning = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        isRunning = true;
        UploadService.serviceDelegate = this;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        // Clears the slot only if it still holds this instance, so a newer service that replaced
        // it keeps receiving uploads.
        if(UploadService.serviceDelegate == this)
            UploadService.serviceDelegate = null;
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo)
    {
        EventBus.getDefault().post(new UploadFileProcessEvent(uploadInfo.getProgressPercent()));
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception)
    {
        // Subscribers read -1 as failure; the exception and response are not passed on.
        EventBus.getDefault().post(new UploadFileProcessEvent(-1));
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse)
    {
        EventBus.getDefault().post(new PostDataSuccessEvent());
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo)
    {
    }
}
