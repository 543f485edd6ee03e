/*
 * Unzips the catalog archive of one database row into a sibling folder, keeping every entry that
 * resolves inside that folder. It collects the page images and posts a progress event after each
 * file it writes. When the loop ends, it sorts the pages and saves their paths as JSON on the row,
 * then posts the finished event; an I/O error instead posts the failed event and stops.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.app.Activity;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a downloaded catalog (row rowId) beside it, into its path without the extension (where
 * ArchiveAdapter's delete removes it), and stores its page images,
 * sorted by name, as a JSON array of paths in the row's unzipFilesJsonString. Posts
 * ArchiveUnZipEvent states UNZIP_PROGRESS (progress 0..1), UNZIP_FINISHED or UNZIP_FAILED.
 */
public class CatalogLoadingRunnable implements Runnable {
    /**
     * State codes carried in ArchiveUnZipEvent.
     */
    public static final int UNZIP_PROGRESS = 302;
    public static final int UNZIP_FINISHED = 303;
    public static final int UNZIP_FAILED = 304;

    private final Activity activity;
    /**
     * Matched against the whole lower-cased file name, so "Page1.JPG" counts but "a.png.txt" does
     * not.
     */
    private static final Pattern PAGE_IMAGE = Pattern.compile(".*\\.(png|jpe?g|webp|gif|bmp)");
    private final long rowId;

    public CatalogLoadingRunnable(Activity activity, String rowId, String fileId) {
        this.activity = activity;
        // rowId must be a decimal number, or the constructor throws NumberFormatException.
        this.rowId = Long.parseLong(rowId);
    }

    @Override
    public void run() {
        Table_FileDao fileDao = DBManager.getInstance(activity).getFileDao();
        Table_File file = fileDao.load(rowId);
        // The folder is the archive's path with its last extension cut off: "/x/cat.zip" becomes
        // "/x/cat".
        File dir = new File(file.getFile_path().substring(0, file.getFile_path().lastIndexOf(".")));
        ArrayList<File> pages = new ArrayList<>();
        try (ZipFile zip = new ZipFile(file.getFile_path())) {
            // Counts every entry, folders and skipped ones included, so done / zip.size() reaches
            // 1 at the last entry.
            int done = 0;
            byte[] buffer = new byte[8192];
            // The trailing separator stops a sibling such as "/x/catalog" from passing the prefix
            // test for "/x/cat".
            String root = dir.getCanonicalPath() + File.separator;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(dir, entry.getName());
                done++;
                // Folders need no file, and an entry whose name (say "../a.png") resolves outside
                // dir is left out.
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(root)) continue;
                // Creates the entry's folders, since an archive need not list them as entries of
                // their own.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                }
                // Only images become pages; other files are written but left out of the list.
                if (PAGE_IMAGE.matcher(out.getName().toLowerCase()).matches()) pages.add(out);
                // Posted after each written file; for example, the 3rd of 12 entries gives 0.25.
                EventBus.getDefault().post(new ArchiveUnZipEvent(rowId, UNZIP_PROGRESS, (float) done / zip.size(), file.getName()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Files already written stay on disk, and the row is not updated.
            EventBus.getDefault().post(new ArchiveUnZipEvent(rowId, UNZIP_FAILED, 0f, file.getName()));
            return;
        }
        // "2.png" before "10.png": shorter names first, then by name.
        Collections.sort(pages, (a, b) -> a.getName().length() != b.getName().length()
                ? a.getName().length() - b.getName().length() : a.getName().compareTo(b.getName()));
        JSONArray json = new JSONArray();
        for (File page : pages) json.put(page.getAbsolutePath());
        file.setUnzipFilesJsonString(json.toString());
        // The row is stored before the finished event, so listeners that reload it see the list.
        fileDao.update(file);
        EventBus.getDefault().post(new ArchiveUnZipEvent(rowId, UNZIP_FINISHED, 1f, file.getName()));
    }
}
