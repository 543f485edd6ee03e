/*
 * Gson model of one content block. SerializedName maps the JSON keys content_id and file_url to
 * the camel-case fields, and the other keys match by field name. There are no setters, so values
 * come only from the parsed JSON.
 */
package com.sollerio.gtmccloud.api.Bean.NewsContentApi;

import com.google.gson.annotations.SerializedName;

/**
 * One block of a news item: text, image or file.
 */
public class ContentItem {
    @SerializedName("content_id")
    private long contentId;
    private long sort;
    private String type;
    private String extension;
    @SerializedName("file_url")
    private String fileUrl;
    private String content;

    public long getContentId() {
        return contentId;
    }

    public long getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getContent() {
        return content;
    }
}
