/*
 * Returns a fresh, empty UploadNotificationConfig on each call, whatever upload id or title
 * resource is passed.
 */
package com.sollerio.gtmccloud.message.module.UploadService;

import android.content.Context;

import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadNotificationConfig;

public class NotificationConfig
{
    /**
     * The notification settings of one upload.
     */
    public UploadNotificationConfig getNotificationConfig(Context context, String uploadId, int titleRes)
    {
        return new UploadNotificationConfig();
    }
}
