package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import java.io.IOException;
import java.util.List;

/**
 * Sends a multipart/form-data request. params and files hold {name, value} and {param name, file path}.
 */
public interface HttpStack
{
    interface ProgressListener
    {
        void onProgress(long uploadedBytes, long totalBytes);
    }

    ServerResponse sendMultipart(String method, String url, List<String[]> params, List<String[]> files,
                                 ProgressListener listener) throws IOException;
}
