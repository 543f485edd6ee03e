package com.sollerio.gtmccloud.message.event;

/**
 * Upload progress in percent; -1 when the upload failed.
 */
public class UploadFileProcessEvent
{
    private final int progress;

    public UploadFileProcessEvent(int progress)
    {
        this.progress = progress;
    }

    public int getProgress()
    {
        return progress;
    }
}
