/*
 * Looks up the row for the given file_id that has a path, runs CatalogLoadingRunnable on a
 * background thread, and afterwards reloads that row on the UI thread. While the thread runs,
 * ArchiveUnZipEvent messages delivered on the main thread for the row's id move the progress bar.
 * The reader opens only if the reloaded row holds an unzip file list; otherwise a failure toast
 * shows, and the screen finishes either way.
 */
package daltefen.gtgroup.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.catalog.CatalogLoadingRunnable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/** Unzips a downloaded catalog (extra "FileId" = file_id) with a progress bar, then opens the reader. */
public class CatalogLoadingActivity extends BaseActivity {
    private long fileId;
    /**
     * Boxed so that null marks that no row was found; onLoaded then skips the reload and reports
     * failure.
     */
    private Long rowId;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_loading);
        progressBar = findViewById(R.id.catalog_loading_progress);
        fileId = getIntent().getLongExtra("FileId", 0);
        // Only the first matching row with a stored path is used, and its database id is what the
        // unzip and the progress events refer to.
        List<Table_File> rows = DBManager.getInstance(this).getFileDao().queryBuilder()
                .where(Table_FileDao.Properties.File_id.eq(fileId), Table_FileDao.Properties.File_path.isNotNull())
                .limit(1).list();
        if (rows.isEmpty()) {
            onLoaded();
            return;
        }
        rowId = rows.get(0).getId();
        CatalogLoadingRunnable runnable = new CatalogLoadingRunnable(this, rowId.toString(), String.valueOf(fileId));
        // The unzip runs off the UI thread; after run() returns, onLoaded is posted back to the UI
        // thread and decides from the stored row alone.
        new Thread(() -> {
            runnable.run();
            runOnUiThread(this::onLoaded);
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArchiveUnZipEvent event) {
        // Events for other rows are ignored, and progress is scaled by 100, so 0.42 sets 42.
        if (event.getId().equals(rowId)) progressBar.setProgress((int) (event.getProgress() * 100));
    }

    private void onLoaded() {
        // Loaded afresh so the unzip list written by the runnable is seen; a missing list means
        // the catalog cannot be read.
        Table_File row = rowId == null ? null : DBManager.getInstance(this).getFileDao().load(rowId);
        if (row == null || row.getUnzipFilesJsonString() == null) {
            Toast.makeText(this, R.string.catalog_load_failed, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CatalogReaderActivity.class);
            intent.putExtra("FileId", fileId);
            startActivity(intent);
        }
        finish();
    }
}
