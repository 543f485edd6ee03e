/*
 * Downloads one archive file's content over HTTP into the app's attachments directory, resuming
 * from the stored current size with a Range request when that size is nonzero. The read loop posts
 * an ArchiveDownLoadEvent with a running total for each buffer, and another thread can halt it
 * through stopDownload. On a 2xx answer, the path and size are written to this row and to every
 * other row with the same file_id. Afterwards the shared progressMap entry is dropped once
 * complete. Finished books and zips are marked in unzippedIds, announced with an unzip event and
 * have their catalog loaded on this thread, other finished files show a toast, and an ended event
 * is posted.
 */
package com.sollerio.gtmccloud.archive.module;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveAdapter;
import com.sollerio.gtmccloud.event.ArchiveDownLoadEvent;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.catalog.CatalogLoadingRunnable;
import com.sollerio.gtmccloud.widget.toast.Toasty;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FileDownloadRunnable implements Runnable {
    /**
     * Status code carried by per-chunk progress events; FileDownload_ENDED marks the event posted
     * on failure or completion.
     */
    public static final int DOWNLOAD_PROCESS = 107;
    /**
     * Volatile so that a stopDownload call from another thread is seen by the read loop in run; it
     * starts true and is never set back once cleared.
     */
    private volatile boolean downloading;
    public static final int FileDownload_ENDED = 201;
    private Activity activity;
    private Table_File file = new Table_File();
    private final ArchiveAdapter.ViewHolder viewHolder;
    /**
     * Progress entries keyed by file_id and shared with the caller; run only removes this file's
     * entry and never adds one.
     */
    private HashMap<Long, DownloadProgreesData> progressMap;
    /**
     * Maps file_id to row id for content that is ready to unzip; filled here only when a book or
     * zip finishes.
     */
    private HashMap<Long, Long> unzippedIds;
    private Table_FileDao fileDao;
    private Handler handler;

    public FileDownloadRunnable(Activity activity, Handler handler, Table_File file, HashMap<Long, DownloadProgreesData> progressMap, HashMap<Long, Long> unzippedIds, ArchiveAdapter.ViewHolder viewHolder){
        this.viewHolder = viewHolder;
        this.activity = activity;
        this.file = file;
        this.handler = handler;
        this.progressMap = progressMap;
        this.unzippedIds = unzippedIds;
        fileDao = DBManager.getInstance(activity).getFileDao();
        downloading = true;
    }

    public void stopDownload(){
        downloading = false;
    }

    @Override
    public void run() {
        // A nonzero value selects a Range request, and on a 206 answer append mode below.
        int startPoint = file.getCurrentSize();

        // The suffix keeps the dot: a URL ending in "b.pdf" with file id 7 gives
        // archive_file7_content.pdf. It is taken from the last path segment only, and is empty
        // when that segment has no '.'.
        String lastSegment = file.getFile_url().substring(file.getFile_url().lastIndexOf("/") + 1);
        String fileSuffix = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
        String fileName = "archive_file" + file.getFile_id() + "_content" + fileSuffix;

        // Only HTTP/1.1 is offered, with a five-second connect timeout; no read timeout is set
        // here, so OkHttp's default applies.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
        Request request;
        try {
            if (startPoint == 0) {
                request = new Request.Builder()
                        .url(file.getFile_url())
                        .build();
            } else {
                // resume a partial download
                request = new Request.Builder()
                        .url(file.getFile_url())
                        .addHeader("Range", "bytes=" + startPoint + "-" + file.getSize())
                        .build();
            }
        } catch (IllegalArgumentException exception) {
            // A URL that OkHttp cannot parse makes the builder throw, and the method ends here
            // before the later finally, so no event is posted and progressMap is left as it is.
            return;
        }
        try (Response response = client.newCall(request).execute()) {
            int code = response.code();
            // Any 2xx code is written to disk; other codes go straight to the finally block with
            // nothing saved or updated.
            if (code / 100 == 2) {
                BufferedInputStream inputStream = new BufferedInputStream(response.body().byteStream());
                File mediaFile;
                File path = new File(activity.getFilesDir(), "attachments");
                if (fileName.contains("files/attachments/")) {
                    mediaFile = new File(fileName);
                } else {
                    if (!path.exists())
                        path.mkdir();
                    mediaFile = new File(path, fileName);
                }
                // Canonical paths resolve "..", so a name that would escape attachments is
                // rejected. The try-with-resources closes the response on the throw.
                if (!isInsideDirectory(path, mediaFile)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // A server that ignores the range answers 200 with the whole body, which then
                // replaces the saved bytes.
                if (code != 206)
                    startPoint = 0;
                // Appends only when resuming, so the range body follows the bytes already saved.
                // Bytes past the stored size, left by a read that failed mid-way, are cut first.
                FileOutputStream fileStream = new FileOutputStream(mediaFile, startPoint != 0);
                fileStream.getChannel().truncate(startPoint);
                BufferedOutputStream outputStream = new BufferedOutputStream(fileStream);
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Counts from the resume point, so progress events and the stored size report the
                // whole file: resuming at 4096 and reading 1000 bytes gives 5096.
                int total = startPoint;
                try {
                    // Clearing downloading ends the loop after the current chunk; the bytes read
                    // so far are kept and stored as the current size, so a later run resumes from
                    // there.
                    while (downloading && (bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                        total += bytesRead;
                        EventBus.getDefault().post(new ArchiveDownLoadEvent(file.getId(), file.getFile_id(), file.getFile_url(), DOWNLOAD_PROCESS, bytesRead, total, "", true, file.getFile_extension()));
                    }
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                inputStream.close();

                String filePath = mediaFile.getAbsolutePath();
                file.setFile_path(filePath);
                file.setCurrentSize(total);
                // The file counts as downloaded only when the loop reached the end of the stream
                // rather than being stopped.
                if (downloading) {
                    file.setFile_needDownload(false);
                }

                fileDao.update(file);
                // Other rows that point at the same remote file by file_id share this one content
                // file, so they get the same path, size and downloaded flag in one transaction.
                List<Table_File> child_task_list = fileDao.queryBuilder()
                        .where(Table_FileDao.Properties.File_id.eq(file.getFile_id()))
                        .where(Table_FileDao.Properties.Id.notEq(file.getId()))
                        .list();
                for (int i = 0; i < child_task_list.size(); i++){
                    child_task_list.get(i).setFile_path(filePath);
                    child_task_list.get(i).setCurrentSize(total);
                    if (downloading) {
                        child_task_list.get(i).setFile_needDownload(false);
                    }
                }
                fileDao.updateInTx(child_task_list);
            }
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ArchiveDownLoadEvent(file.getId(), file.getFile_id(), file.getFile_url(), FileDownload_ENDED, -1, -1, "", true, file.getFile_extension()));
        } finally {
            // Runs after success, a non-2xx answer or an IOException, so the checks below read the
            // row as left by this run or by an earlier one.
            if (file != null && progressMap != null){
                try {
                    // A missing entry makes get return null, and the resulting exception is
                    // swallowed like any other, so the entry is removed here only when it reports
                    // at least the full size.
                    if(progressMap.get(file.getFile_id()).getCurrentSize() >= file.getSize()){
                        progressMap.remove(file.getFile_id());
                    }
                } catch (Exception exception) {
                }
                if (file.getFile_path() != null){
                    // Books and zip files need unpacking: their ids go into unzippedIds, an unzip
                    // event with code 301 is posted, and the catalog loader runs synchronously on
                    // this download thread.
                    if (file.getType().equals("book") || file.getFile_extension().equals("zip")){
                        if (!file.getFile_needDownload()){
                            if (unzippedIds != null){
                                unzippedIds.put(file.getFile_id(), file.getId());
                            }
                            EventBus.getDefault().post(new ArchiveUnZipEvent(file.getId(), 301, 0f, file.getName()));
                            CatalogLoadingRunnable catalogLoadingRunnable = new CatalogLoadingRunnable(activity, file.getId().toString(), file.getFile_id().toString());
                            catalogLoadingRunnable.run();
                        }
                    } else {
                        if (!file.getFile_needDownload()) {
                            // Android toasts must be shown from the UI thread, so the message is
                            // posted there.
                            activity.runOnUiThread(() -> {
                                showDownloadToast();
                            });
                        }
                    }
                }
                // Any row marked downloaded, even by an earlier run, loses its progress entry and
                // gets an ended event that carries its name.
                if (!file.getFile_needDownload()){
                    progressMap.remove(file.getFile_id());
                    EventBus.getDefault().post(new ArchiveDownLoadEvent(file.getId(), file.getFile_id(), file.getFile_url(), FileDownload_ENDED, -1, -1, file.getName(), false, file.getFile_extension()));
                }
            }
        }
    }

    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        // The trailing separator stops a sibling that shares the prefix from passing: with dir
        // /data/attachments, /data/attachments2/x does not start with /data/attachments/.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * The message is the file name followed directly by a string resource, with no space added.
     */
    private void showDownloadToast(){
        String msg = file.getName() + activity.getResources().getString(R.string.Text_Archive_Download);
        Toasty.success(activity, msg, Toast.LENGTH_SHORT,true).show();
    }

    public String getUrl() {
        return file.getFile_url();
    }
}
