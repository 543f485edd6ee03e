package com.sollerio.gtmccloud.archive.module;

/**
 * Bytes fetched so far of one running download, kept in ArchiveActivity.url_progressMap under the
 * file id.
 */
public class DownloadProgreesData {
    private int currentSize;

    public DownloadProgreesData(String url, int currentSize) {
        this.currentSize = currentSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }
}
