/*
 * Holds one download's state: ids, source URL, type, progress, current size, name, extension and
 * whether a download is needed. Values are set only by the constructor and read through getters;
 * the class has no setters.
 */
package com.sollerio.gtmccloud.event;

public class ArchiveDownLoadEvent {
    private long id;
    private String url;
    private int type;
    private float progress;
    private int currentSize;
    private boolean needDownload;
    private long file_id;
    private String name;
    private String file_extension;

    /**
     * Argument order differs from field order: file_id comes second, name comes before
     * needDownload, and file_extension is last.
     */
    public ArchiveDownLoadEvent(long id, long file_id, String url, int type, float progress, int currentSize, String name, boolean needDownload, String file_extension) {
        this.id = id;
        this.file_id = file_id;
        this.url = url;
        this.type = type;
        this.progress = progress;
        this.currentSize = currentSize;
        this.name = name;
        this.needDownload = needDownload;
        this.file_extension = file_extension;
    }


    public long getId() {
        return id;
    }

    public long getFile_id() {
        return file_id;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public float getProgress() {
        return progress;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public boolean getNeedDownload() {
        return needDownload;
    }

    public String getName() {
        return name;
    }

    public String getFile_extension() {
        return file_extension;
    }
}
