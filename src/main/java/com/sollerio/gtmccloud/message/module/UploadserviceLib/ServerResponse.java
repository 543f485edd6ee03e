/*
 * Holds only the HTTP status code of a finished upload; no headers or body are kept.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

public class ServerResponse
{
    private final int httpCode;

    public ServerResponse(int httpCode)
    {
        this.httpCode = httpCode;
    }

    public int getHttpCode()
    {
        return httpCode;
    }
}
