/*
 * Browses the files of one archive button. onCreate sets up the grid, shows the locally stored
 * rows at once, then a worker thread fetches the server list, merges it into the store through
 * saveFiles and redraws through onFilesLoaded. Moving between folders only changes folderId and
 * re-queries the store; the adapter calls showFolder back when a folder is opened. Download and
 * unzip progress arrive as EventBus events on the main thread; these update the shared static maps
 * and the bars of rows on screen.
 */
package com.sollerio.gtmccloud.archive;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.archive.module.DownloadProgreesData;
import com.sollerio.gtmccloud.archive.module.FileDownloadRunnable;
import com.sollerio.gtmccloud.archive.module.SettingController;
import com.sollerio.gtmccloud.event.ArchiveDownLoadEvent;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.Connecter;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.catalog.CatalogLoadingRunnable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One archive button's files and folders: rows of Table_File (Parent_id = the folder's row id, 0 at
 * the top), synced from the server's "archive" list, shown by ArchiveAdapter. Follows the
 * downloads and unzips the adapter starts, so the rows' bars move.
 */
public class ArchiveActivity extends BaseActivity {
    /** Running downloads and unzips, by file id (what ArchiveAdapter looks up). */
    public static HashMap<Long, DownloadProgreesData> url_progressMap = new HashMap<>();
    /**
     * Running unzips: file id mapped to the row id carried by the unzip event. When a job ends,
     * both the row id and the file id are removed as keys.
     */
    public static HashMap<Long, Long> unzip_progressMap = new HashMap<>();

    /**
     * Top-level title, taken from the first of three intent extras that is present; going back to
     * the top level restores it.
     */
    String firstName;
    private long buttonId;
    /** Row id of the folder shown, 0 = top level. */
    private long folderId;
    /**
     * Mirrors Hawk "FILTER_Detail": true shows one-column detail rows, false shows the grid.
     */
    private boolean showDetails;
    /**
     * 3 or 4 columns on a tablet, 2 or 3 on a phone, the larger count in landscape; decided once
     * in onCreate.
     */
    private int gridColumnCount;
    /**
     * Rows of the folder now shown, sorted by Order; replaced by every showFolder and indexed by
     * adapter position in setRowProgress.
     */
    private List<Table_File> files = new ArrayList<>();
    private TextView titleText;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ArchiveAdapter adapter;
    private Table_FileDao fileDao;
    private SettingController settingController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);
        Intent intent = getIntent();
        // 0 when the extra is missing.
        buttonId = intent.getLongExtra("button_id", 0);
        String userId = intent.getStringExtra("userid");
        // Falls back to the stored login id, or "-1" when none is stored.
        if (userId == null)
            userId = Hawk.get("userid", "-1");
        firstName = intent.getStringExtra("archive_title");
        if (firstName == null)
            firstName = intent.getStringExtra("title_notification");
        if (firstName == null)
            firstName = intent.getStringExtra("title");

        fileDao = DBManager.getInstance(this).getFileDao();
        drawerLayout = findViewById(R.id.archive_drawer);
        titleText = findViewById(R.id.archive_title);
        setTitleText(firstName);
        findViewById(R.id.archive_back).setOnClickListener(v -> onBackPressedSupport());
        findViewById(R.id.archive_setting).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.END));

        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (StaticMethodPack.isPad(this))
            gridColumnCount = landscape ? 4 : 3;
        else
            gridColumnCount = landscape ? 3 : 2;
        showDetails = Hawk.get("FILTER_Detail", false);
        recyclerView = findViewById(R.id.archive_recycler);
        // Detail mode uses a single span.
        layoutManager = new GridLayoutManager(this, showDetails ? 1 : gridColumnCount);
        recyclerView.setLayoutManager(layoutManager);
        // Progress rebinds would otherwise cross-fade through fresh holders.
        recyclerView.setItemAnimator(null);
        settingController = new SettingController(this::onSettingChanged);
        adapter = new ArchiveAdapter(this, showDetails, 1, gridColumnCount, 4, 3, 3, 2, 0,
                R.layout.archive_item, R.layout.archive_item_detail, files, new Handler(Looper.getMainLooper()),
                new boolean[]{false}, new boolean[]{true}, recyclerView, layoutManager, drawerLayout, fileDao,
                settingController, buttonId, true);
        // Gives the adapter showFolder as a callback, so it can switch the shown folder by row id.
        adapter.setRefreshFileListener(this::showFolder);
        recyclerView.setAdapter(adapter);
        settingController.setSettingDialog(true, drawerLayout, fileDao);
        // Stored rows show at once; loadFiles later re-queries after the sync.
        showFolder(0);

        // Copied to an effectively final local because userId is reassigned above and a lambda
        // cannot capture it.
        String user = userId;
        new Thread(() -> loadFiles(user)).start();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    private void showFolder(long id) {
        folderId = id;
        // Re-querying on each call also picks up rows changed in the store since the last query.
        files = fileDao.queryBuilder()
                .where(Table_FileDao.Properties.Button_id.eq(buttonId), Table_FileDao.Properties.Parent_id.eq(id))
                .orderAsc(Table_FileDao.Properties.Order).list();
        adapter.setNotifyDataSetChanged(files, showDetails);
    }

    private void onSettingChanged() {
        showDetails = Hawk.get("FILTER_Detail", false);
        // The span count changes in place, keeping the same layout manager and adapter.
        layoutManager.setSpanCount(showDetails ? 1 : gridColumnCount);
        showFolder(folderId);
    }

    /** Back leaves the drawer, then goes up one folder, and finishes at the top level. */
    @Override
    public void onBackPressedSupport() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (folderId == 0) {
            super.onBackPressedSupport();
        } else {
            // If the folder row or its parent row cannot be loaded, the top level is shown with
            // the first title; otherwise the parent folder with its name.
            Table_File folder = fileDao.load(folderId);
            Table_File parent = folder == null ? null : fileDao.load(folder.getParent_id());
            setTitleText(parent == null ? firstName : parent.getName());
            showFolder(parent == null ? 0 : parent.getId());
        }
    }

    /** Runs off the main thread: GET archive, then the rows are saved and shown. */
    private void loadFiles(String userId) {
        // A null answer, or one without a "files" array, ends in the offline toast, and the stored
        // rows stay shown.
        String json = Connecter.getInstance().get("archive?button_id=" + buttonId + "&user_id=" + userId);
        if (json != null) {
            try {
                saveFiles(new JSONObject(json).getJSONArray("files"));
                // UI work is posted back because this runs on the worker thread.
                runOnUiThread(this::onFilesLoaded);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(() -> Toast.makeText(this, R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show());
    }

    /**
     * Inserts new files, updates known ones (by file id) and marks the button's rows the server no
     * longer lists as not alive. A downloaded file whose url or date changed keeps its old_* values
     * and gets an old thumbnail url that differs, so ArchiveAdapter offers the update (state 2).
     */
    private void saveFiles(JSONArray array) throws JSONException {
        // Keyed by server file id. Every stored row of this button starts as not alive, so a file
        // missing from the answer stays not alive after the save.
        HashMap<Long, Table_File> rows = new HashMap<>();
        for (Table_File file : fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(buttonId)).list()) {
            file.setIsAlive(false);
            rows.put(file.getFile_id(), file);
        }
        // Server parent file ids, linked to row ids only after the insert, because new rows get
        // their row id there.
        HashMap<Long, Long> parents = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            long fileId = o.getLong("file_id");
            String type = o.optString("type"), url = o.optString("file_url"), date = o.optString("date");
            String thumbnail = o.optString("thumbnail_url");
            Table_File file = rows.get(fileId);
            if (file == null) {
                file = new Table_File();
                file.setButton_id(buttonId);
                file.setFile_id(fileId);
                // Folders are never marked for download.
                file.setFile_needDownload(!type.equals("folder"));
                rows.put(fileId, file);
            } else if (!url.equals(file.getFile_url()) || !date.equals(file.getDate())) {
                if (file.getFile_needDownload())
                    file.setCurrentSize(0);
                else if (thumbnail.equals(file.getOld_thumbnail_url()))
                    file.setOld_thumbnail_url("");
            }
            // The old_* fields follow the server only for new rows, files still to download and
            // folders; a downloaded file keeps the values of the version it holds.
            if (file.getId() == null || file.getFile_needDownload() || type.equals("folder")) {
                file.setOld_name(o.optString("name"));
                file.setOld_date(date);
                file.setOld_description(o.optString("description"));
            }
            file.setType(type);
            file.setName(o.optString("name"));
            file.setFile_extension(o.optString("file_extension"));
            file.setFile_url(url);
            file.setThumbnail_url(thumbnail);
            file.setDescription(o.optString("description"));
            file.setDate(date);
            file.setMime_type(o.optString("mime_type"));
            file.setShared(o.optInt("shared"));
            file.setSize(o.optInt("size"));
            file.setOrder(o.optInt("order"));
            file.setIsAlive(true);
            // optLong gives 0 when parent_id is missing.
            parents.put(fileId, o.optLong("parent_id"));
        }
        List<Table_File> list = new ArrayList<>(rows.values());
        // This first write gives new rows their row ids, so every row has one before parents are
        // linked.
        fileDao.insertOrReplaceInTx(list);
        // The server names a parent by its file id; rows keep the parent's row id.
        for (Table_File file : list) {
            // Only rows in this answer are relinked; a parent id not among the rows, such as 0,
            // maps to 0, the top level.
            if (parents.containsKey(file.getFile_id())) {
                Table_File parent = rows.get(parents.get(file.getFile_id()));
                file.setParent_id(parent == null ? 0L : parent.getId());
            }
        }
        // The second write stores the parent links.
        fileDao.updateInTx(list);
    }

    /** Shows the synced rows; a push naming a file ("filename") opens that file. */
    private void onFilesLoaded() {
        // The worker may finish after the screen is gone; then nothing is shown.
        if (isDestroyed())
            return;
        showFolder(folderId);
        settingController.setSettingDialog(true, drawerLayout, fileDao);
        String fileName = getIntent().getStringExtra("filename");
        if (fileName != null) {
            // The extra is removed so the pushed file is opened only once.
            getIntent().removeExtra("filename");
            // Picks the first non-folder row of this button whose name matches exactly.
            List<Table_File> pushed = fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(buttonId),
                    Table_FileDao.Properties.Name.eq(fileName), Table_FileDao.Properties.Type.notEq("folder")).limit(1).list();
            if (!pushed.isEmpty())
                adapter.openFile(null, pushed.get(0), "notifymessage");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(ArchiveDownLoadEvent event) {
        // Progress events only move a bar for a download already in the map; any other event type
        // ends the download, re-queries the folder and refreshes the settings drawer.
        if (event.getType() == FileDownloadRunnable.DOWNLOAD_PROCESS) {
            DownloadProgreesData data = url_progressMap.get(event.getFile_id());
            if (data != null) {
                data.setCurrentSize(event.getCurrentSize());
                setRowProgress(event.getFile_id(), event.getCurrentSize(), 0);
            }
        } else {
            url_progressMap.remove(event.getFile_id());
            showFolder(folderId);
            settingController.setFreshDownload(fileDao);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnZipEvent(ArchiveUnZipEvent event) {
        Table_File file = fileDao.load(event.getId());
        if (file == null)
            return;
        // A finished or failed unzip clears both keys and redraws the folder; otherwise the bar
        // reads progress × 100, truncated, since with total 100 setRowProgress computes done × 100
        // / 100.
        if (event.getState() == CatalogLoadingRunnable.UNZIP_FINISHED || event.getState() == CatalogLoadingRunnable.UNZIP_FAILED) {
            unzip_progressMap.remove(event.getId());
            unzip_progressMap.remove(file.getFile_id());
            showFolder(folderId);
        } else {
            unzip_progressMap.put(file.getFile_id(), event.getId());
            setRowProgress(file.getFile_id(), (long) (event.getProgress() * 100), 100);
        }
    }

    /** Moves the bar of every shown row of this file; total 0 = the row's size. */
    private void setRowProgress(long fileId, long done, long total) {
        for (int i = 0; i < files.size(); i++) {
            Table_File file = files.get(i);
            // A total of 0 means the row's byte size, e.g. 512000 of 1024000 bytes gives 50; rows
            // with size 0 are skipped, so nothing divides by zero.
            long max = total > 0 ? total : file.getSize();
            ArchiveAdapter.ViewHolder holder = (ArchiveAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            // Only rows with a holder on screen are updated; done × 100 is computed as a long
            // before the division.
            if (holder != null && file.getFile_id() == fileId && max > 0)
                holder.progress.setProgress((int) (done * 100 / max));
        }
    }
}
