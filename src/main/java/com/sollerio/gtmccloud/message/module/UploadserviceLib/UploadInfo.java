/*
 * A snapshot of one upload's byte counts.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

public class UploadInfo
{
    private final String uploadId;
    private final long   uploadedBytes;
    private final long   totalBytes;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes)
    {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public String getUploadId()
    {
        return uploadId;
    }

    public int getProgressPercent()
    {
        // Integer division rounds down, so 999 of 1000 bytes gives 99; a zero total gives 0
        // instead of dividing by zero.
        return totalBytes <= 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
    }
}
