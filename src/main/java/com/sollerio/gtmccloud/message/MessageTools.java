package com.sollerio.gtmccloud.message;

import android.content.Context;
import android.net.Uri;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MessageTools
{
    private static final List<String> FORMATS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "pdf",
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "zip", "rar", "7z", "mp3", "mp4", "mov");

    public MessageTools(Context context)
    {
    }

    /**
     * Copies the content behind uri into file; returns the file's path, or null when it cannot be read.
     */
    public String getPathIfFail(Context context, Uri uri, File file)
    {
        try
        {
            FileUtils.copyInputStreamToFile(context.getContentResolver().openInputStream(uri), file);
            return file.getPath();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    /**
     * Whether a file with this extension may be attached to a post.
     */
    public boolean checkFormat(String ext)
    {
        return ext != null && FORMATS.contains(ext.toLowerCase());
    }
}
