package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings every upload shares; the chain setters return this type, so callers cast back.
 */
public abstract class HttpUploadRequest
{
    protected final Context                  context;
    protected final String                   uploadId;
    protected final String                   url;
    protected       String                   method = "POST";
    protected       UploadStatusDelegate     delegate;
    protected final List<String[]>           params = new ArrayList<>();

    public HttpUploadRequest(Context context, String uploadId, String url)
    {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.url = url;
    }

    public HttpUploadRequest setMethod(String method)
    {
        this.method = method;
        return this;
    }

    /**
     * Parameters are always sent as UTF-8.
     */
    public HttpUploadRequest setUtf8Charset()
    {
        return this;
    }

    /**
     * No notification is shown for an upload.
     */
    public HttpUploadRequest setNotificationConfig(UploadNotificationConfig config)
    {
        return this;
    }

    public HttpUploadRequest setDelegate(UploadStatusDelegate delegate)
    {
        this.delegate = delegate;
        return this;
    }

    /**
     * The body length is always known beforehand, so the request is sent with Content-Length.
     */
    public HttpUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength)
    {
        return this;
    }

    public HttpUploadRequest addParameter(String name, String value)
    {
        params.add(new String[]{name, value});
        return this;
    }

    public abstract String startUpload();
}
