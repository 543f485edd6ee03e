package com.sollerio.gtmccloud.message.module.UploadserviceLib;

/**
 * The notification settings of an upload: only its title is kept.
 */
public class UploadNotificationConfig
{
    private final String title;

    public UploadNotificationConfig(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }
}
