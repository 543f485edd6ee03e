package com.sollerio.gtmccloud.message.module.UploadserviceLib;

public class ServerResponse
{
    private final int    httpCode;
    private final String body;

    public ServerResponse(int httpCode, String body)
    {
        this.httpCode = httpCode;
        this.body = body;
    }

    public int getHttpCode()
    {
        return httpCode;
    }

}
