/*
 * Carries an activity result's request code and file paths to event subscribers, which compare the
 * request code to tell whether the result answers their own pick request.
 */
package com.sollerio.gtmccloud.message.event;

import java.util.ArrayList;

/**
 * Files picked through MessageServiceActivity.onActivityResult, posted to its fragments.
 */
public class FileActivityForResultEvent
{
    private final int               requestCode;
    private final ArrayList<String> paths;

    public FileActivityForResultEvent(int requestCode, int resultCode, ArrayList<String> paths)
    {
        this.requestCode = requestCode;
        this.paths = paths;
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public ArrayList<String> getPaths()
    {
        return paths;
    }
}
