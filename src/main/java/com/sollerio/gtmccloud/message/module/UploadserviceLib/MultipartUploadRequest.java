/*
 * Adds file parts to HttpUploadRequest's parameters and, in startUpload, sends them on a new
 * thread named after the upload id while returning that id at once. Progress is posted only when
 * the whole percent changes. After the send, one final callback per delegate reports success or
 * error. Each post rebuilds the delegate list, so a service that starts or stops mid-upload is
 * seen by later callbacks.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data upload sent through UploadService.HTTP_STACK on a background thread. Progress
 * and the result reach the delegate and UploadDataService (UploadService.serviceDelegate) on the main
 * thread.
 */
public class MultipartUploadRequest extends HttpUploadRequest
{
    private final List<String[]> files = new ArrayList<>();

    public MultipartUploadRequest(Context context, String uploadId, String url)
    {
        super(context, uploadId, url);
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException
    {
        // A missing path or a directory fails here, at the call, rather than on the upload thread.
        if(path == null || !new File(path).isFile())
            throw new FileNotFoundException("No file at " + path);
        files.add(new String[]{parameterName, path});
        return this;
    }

    @Override
    public String startUpload()
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            // Starts at -1 so the first report, even at 0%, is always posted.
            private int  lastPercent = -1;
            private long total       = 0;

            @Override
            public void run()
            {
                ServerResponse response = null;
                Exception error = null;
                try
                {
                    response = UploadService.HTTP_STACK.sendMultipart(method, url, params, files, new HttpStack.ProgressListener()
                    {
                        @Override
                        public void onProgress(long uploadedBytes, long totalBytes)
                        {
                            total = totalBytes;
                            final UploadInfo info = new UploadInfo(uploadId, uploadedBytes, totalBytes);
                            // With 10,000 bytes in total, reports at 8,120 and 8,150 both give
                            // 81%, so only the first is posted.
                            if(info.getProgressPercent() == lastPercent)
                                return;
                            lastPercent = info.getProgressPercent();
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    for(UploadStatusDelegate d : delegates())
                                        d.onProgress(context, info);
                                }
                            });
                        }
                    });
                }
                catch(Exception e)
                {
                    error = e;
                }
                // Both counts are the last total, so the final info reads 100%, or 0% when no
                // progress was reported and total is still 0.
                final UploadInfo info = new UploadInfo(uploadId, total, total);
                final ServerResponse serverResponse = response;
                final Exception exception = error;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for(UploadStatusDelegate d : delegates())
                        {
                            // The exception is checked first, so a null response after a failure
                            // is never read; 201/100 is 2 and counts as success, while 404/100 is
                            // 4 and does not.
                            if(exception == null && serverResponse.getHttpCode() / 100 == 2)
                                d.onCompleted(context, info, serverResponse);
                            else
                                d.onError(context, info, serverResponse, exception);
                        }
                    }
                });
            }
        }, "upload-" + uploadId).start();
        return uploadId;
    }

    /**
     * The request's own delegate comes first, then the service; a null slot is skipped.
     */
    private List<UploadStatusDelegate> delegates()
    {
        List<UploadStatusDelegate> list = new ArrayList<>();
        if(delegate != null)
            list.add(delegate);
        if(UploadService.serviceDelegate != null)
            list.add(UploadService.serviceDelegate);
        return list;
    }
}
