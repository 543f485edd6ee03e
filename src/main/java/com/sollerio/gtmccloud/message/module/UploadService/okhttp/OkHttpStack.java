/*
 * Sends a multipart/form-data request with OkHttp: parameter pairs become text parts, file pairs
 * become file parts, and the built body is wrapped in one that counts bytes as they are written
 * and reports the running total to the listener. The call runs synchronously on the calling thread
 * and returns only the status code.
 */
package com.sollerio.gtmccloud.message.module.UploadService.okhttp;

import com.sollerio.gtmccloud.message.module.UploadserviceLib.HttpStack;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.ServerResponse;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends uploads with OkHttp: parameters as form parts, files as file parts under their file names.
 */
public class OkHttpStack implements HttpStack
{
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client)
    {
        this.client = client;
    }

    @Override
    public ServerResponse sendMultipart(String method, String url, List<String[]> params, List<String[]> files,
                                        final ProgressListener listener) throws IOException
    {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(String[] p : params)
            builder.addFormDataPart(p[0], p[1]);
        for(String[] f : files)
        {
            File file = new File(f[1]);
            // Null for an extension the platform does not know, which falls back to
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            builder.addFormDataPart(f[0], file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        }
        final MultipartBody body = builder.build();
        // Read once so every progress call reports the same total as the declared Content-Length.
        final long total = body.contentLength();

        RequestBody counting = new RequestBody()
        {
            @Override
            public MediaType contentType()
            {
                return body.contentType();
            }

            @Override
            public long contentLength()
            {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException
            {
                // Each chunk passing through adds to written; for example, a 1000-byte body
                // written as 400, 400 and 200 reports 400, 800 and 1000.
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink)
                {
                    private long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException
                    {
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onProgress(written, total);
                    }
                });
                body.writeTo(counted);
                // Without the flush, the last buffered bytes and their progress call would not
                // reach the sink.
                counted.flush();
            }
        };

        Request request = new Request.Builder().url(url).method(method, counting).build();
        // Closing the response releases its connection; the response body is never read.
        try (Response response = client.newCall(request).execute())
        {
            return new ServerResponse(response.code());
        }
    }
}
