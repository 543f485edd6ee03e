/*
 * Fills the archive settings drawer with three switches and two text views listing file names from
 * the file table. Each switch is tied to a Hawk boolean key with its own default. setSettingDialog
 * looks the views up once, using downloadText as the marker that binding is done, and on refresh
 * runs both table queries. Flipping a switch writes its Hawk key first and then calls onChange, so
 * the redraw already sees the new value.
 */
package com.sollerio.gtmccloud.archive.module;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;

import java.util.List;

/**
 * The archive screen's settings drawer: the display switches (Hawk "FILTER_Detail",
 * "FILTER_MARQUEE", "FILTER_FolderCount") and the lists of downloaded and starred files.
 */
public class SettingController {
    private final Runnable onChange;
    private TextView downloadText;
    private TextView starText;

    /** onChange runs after a switch is flipped, so the list can be shown again. */
    public SettingController(Runnable onChange) {
        this.onChange = onChange;
    }

    /** Binds the drawer's views the first time; refresh also reloads both file lists. */
    public void setSettingDialog(boolean refresh, DrawerLayout drawerLayout, Table_FileDao fileDao) {
        // If the first lookup returned null, the next call binds again and attaches the listeners
        // once more.
        if (downloadText == null) {
            downloadText = drawerLayout.findViewById(R.id.archive_setting_download);
            starText = drawerLayout.findViewById(R.id.archive_setting_star);
            bindSwitch(drawerLayout.findViewById(R.id.archive_setting_detail), "FILTER_Detail", false);
            bindSwitch(drawerLayout.findViewById(R.id.archive_setting_marquee), "FILTER_MARQUEE", true);
            bindSwitch(drawerLayout.findViewById(R.id.archive_setting_folder_count), "FILTER_FolderCount", false);
        }
        if (refresh) {
            setFreshDownload(fileDao);
            setFreshStar(fileDao);
        }
    }

    /**
     * A row counts as downloaded when File_needDownload is false and its type is not "folder", so
     * folders never appear in this list.
     */
    public void setFreshDownload(Table_FileDao fileDao) {
        showFiles(downloadText, R.string.Archive_setting_downloaded, fileDao.queryBuilder()
                .where(Table_FileDao.Properties.File_needDownload.eq(false), Table_FileDao.Properties.Type.notEq("folder")).list());
    }

    public void setFreshStar(Table_FileDao fileDao) {
        showFiles(starText, R.string.Archive_setting_favourites, fileDao.queryBuilder()
                .where(Table_FileDao.Properties.IsLike.eq(true)).list());
    }

    private void bindSwitch(CompoundButton button, String key, boolean defaultValue) {
        // The stored value is applied before the listener is attached, so restoring it neither
        // writes Hawk nor runs onChange.
        button.setChecked(Hawk.get(key, defaultValue));
        button.setOnCheckedChangeListener((b, checked) -> {
            Hawk.put(key, checked);
            onChange.run();
        });
    }

    private void showFiles(TextView textView, int titleRes, List<Table_File> files) {
        // Refreshing before the drawer views are bound does nothing.
        if (textView == null)
            return;
        // The title string takes the count as its format argument. For example, three files give
        // the title with 3 followed by three lines, each starting with "· ". An empty list gives
        // only the title with 0.
        StringBuilder text = new StringBuilder(textView.getContext().getString(titleRes, files.size()));
        for (Table_File file : files)
            text.append("\n· ").append(file.getName());
        textView.setText(text);
    }
}
