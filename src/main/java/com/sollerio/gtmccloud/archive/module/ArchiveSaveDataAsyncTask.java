/*
 * Writes a thumbnail bitmap as a PNG into the app's private attachments directory on a background
 * thread, then stores the file's absolute path on the given Table_File row and saves that row
 * through the shared DBManager DAO. The row also gets its current thumbnail URL copied into the
 * old-URL field. When the task finishes, onPostExecute hands the result to handleResult, which
 * does nothing here and is the hook a subclass overrides.
 */
package com.sollerio.gtmccloud.archive.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ArchiveSaveDataAsyncTask extends AsyncTask<String,Void,Boolean> {

    Table_File file = new Table_File();
    Bitmap thumbnail;
    Context context;

    public ArchiveSaveDataAsyncTask(Table_File file, Bitmap thumbnail,Context context) {
        this.file = file;
        this.thumbnail = thumbnail;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return saveThumbnail(strings);
    }
    protected Boolean saveThumbnail(String... strings) {

        File path = new File(context.getFilesDir(), "attachments");
        if (!path.exists())
            path.mkdir();
        String fileName = "";
        // Folder rows are keyed by their own id and other rows by file_id, so rows sharing a
        // file_id share one thumbnail file: file_id 12 gives archive_file12_thumbnail.png.
        if(file.getType().equals("folder")){
            fileName = file.getId()+"";
        } else {
            fileName = file.getFile_id()+"";
        }
        File outputFile = new File(path, "archive_file"+fileName+"_thumbnail.png");
        BufferedOutputStream outputStream;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            String filePath = outputFile.getAbsolutePath();
            file.setThumbnail_path(filePath);
            file.setOld_thumbnail_url(file.getThumbnail_url());
            DBManager.getInstance(context.getApplicationContext()).getFileDao().update(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean isDownloaded) {
        handleResult(isDownloaded);
    }

    protected void handleResult(Boolean isDownloaded) {

    }
}
