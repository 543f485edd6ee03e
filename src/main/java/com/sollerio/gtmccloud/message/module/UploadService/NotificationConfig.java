package com.sollerio.gtmccloud.message.module.UploadService;

import android.content.Context;

import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadNotificationConfig;

public class NotificationConfig
{
    /**
     * The notification settings of one upload, titled with the given string resource.
     */
    public UploadNotificationConfig getNotificationConfig(Context context, String uploadId, int titleRes)
    {
        return new UploadNotificationConfig(context.getString(titleRes));
    }
}
