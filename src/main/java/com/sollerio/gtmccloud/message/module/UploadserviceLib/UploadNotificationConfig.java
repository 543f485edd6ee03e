package com.sollerio.gtmccloud.message.module.UploadserviceLib;

/**
 * The notification settings of an upload: none are kept, no notification is shown.
 */
public class UploadNotificationConfig
{
}
