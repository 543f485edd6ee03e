/*
 * Binds Table_File rows to grid or detail cards in a RecyclerView and handles every card tap,
 * download tap, status-icon tap and long press on them. onBindViewHolder picks a card state from
 * the row and from ArchiveActivity's static url_progressMap and unzip_progressMap, and records it
 * in ViewHolder.statusCode. onStateClick later acts on that code, so the two must stay in step.
 * Card taps go through onEnterClick to openFile, which picks a viewer activity by type and
 * extension. Download taps go through onDownloadClick, which checks free space, registers progress
 * and queues a FileDownloadRunnable on downloadExecutor. setRefreshFileListener must be called
 * before a folder is opened or a dead row is cleared, because both paths call the listener
 * directly, and the activity passed in must be an ArchiveActivity because several handlers cast
 * it.
 */
package com.sollerio.gtmccloud.archive;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.module.DownloadProgreesData;
import com.sollerio.gtmccloud.archive.module.FileDownloadRunnable;
import com.sollerio.gtmccloud.archive.module.ImageViewScale;
import com.sollerio.gtmccloud.archive.module.OfficeMIME;
import com.sollerio.gtmccloud.archive.module.SettingController;
import com.sollerio.gtmccloud.fragment.ArchiveActionPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.NoDoubleClickListener;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.orhanobut.hawk.Hawk;
import com.skydoves.elasticviews.ElasticAnimation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * One adapter serves both layouts. The view type comes from showDetails alone, so all rows switch
 * between grid and detail together.
 */
public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ViewHolder> {
    private AppCompatActivity activity;
    /**
     * Selects view type 1 and the detail layout. It also decides whether ViewHolder looks up the
     * description, date and size views, which bind then fills in.
     */
    private boolean showDetails;
    /**
     * Divisor of the screen width for detail cards. It must be non-zero, or the ViewHolder
     * constructor fails with an integer division by zero.
     */
    private int detailColumnCount;
    /**
     * Divisor of the screen width for grid cards. For example, 1080 px and 3 columns give 360 px
     * cards. It must be non-zero.
     */
    private int gridColumnCount;
    /**
     * These four counts do not set the card width. They choose the badge size and the padding of
     * the state icon in the grid branch of the ViewHolder constructor.
     */
    private int padLandscapeColumns = 4;
    private int padPortraitColumns = 3;
    private int phoneLandscapeColumns = 3;
    private int phonePortraitColumns = 2;
    private int columnCountOption;
    /**
     * Each ViewHolder construction overwrites screenWidth and screenHeight with the current
     * display metrics, so they follow the orientation at the time the last holder was built.
     */
    private int screenWidth;
    private int screenHeight;
    private int detailLayoutResId;
    private int itemLayoutResId;
    /**
     * Positions in this list are adapter positions. addPreviewInfo relies on that when it asks
     * layoutManager for the view at index i. setNotifyDataSetChanged replaces the list.
     */
    private List<Table_File> tableFiles;

    /**
     * Passed unchanged to every FileDownloadRunnable, so the runnable can reach the UI thread
     * through it.
     */
    private Handler handler;

    private boolean[] stateFlags;
    /**
     * Shared with the caller by reference, so clearing refreshFlags[0] in openFile is visible to
     * whoever created the array.
     */
    private boolean[] refreshFlags;
    private RecyclerView recyclerView;
    /**
     * Used only by addPreviewInfo to find on-screen item views by adapter position.
     */
    GridLayoutManager layoutManager;
    private DrawerLayout drawerLayout;
    /**
     * Adapter-wide DAO used by the folder counts, the catalog lookup and the settingController
     * refresh calls. Several methods fetch their own DAO from DBManager instead.
     */
    private Table_FileDao fileDao;
    private SettingController settingController;
    /**
     * Limits clearFolder to child rows that belong to this button id.
     */
    private long buttonId;
    /**
     * Rebuilt by openFile for each image open and then filled by addPreviewInfo. It must be
     * assigned before addPreviewInfo runs, since that method appends to it.
     */
    ArrayList<UserViewInfo> previewInfos;

    /**
     * Required by openFile for folders and by onStateClick case 3. Both call it without a null
     * check.
     */
    private OnRefreshFileListener refreshFileListener;

    /**
     * Must be called before any folder is opened or any dead row is cleared.
     */
    public void setRefreshFileListener(OnRefreshFileListener listener) {
        this.refreshFileListener = listener;
    }

    /**
     * Receives a folder row id. For a folder tap it is the folder's own id; after a clear it is
     * the parent id, so the caller can reload that level.
     */
    public interface OnRefreshFileListener {
        void onRefreshFile(long id);
    }

    public int position;
    private boolean showTypeThumbnail;
    /**
     * Every runnable started by onDownloadClick is appended here. onStateClick stops all entries
     * whose URL matches the paused row, which reaches runs started from other holders of the same
     * file.
     */
    private ArrayList<FileDownloadRunnable> downloadRunnables = new ArrayList<>();

    /**
     * Sampled again on each download click, and reused in the not-enough-space toast of that same
     * click.
     */
    private long freeStorageBytes;
    private long downloadingBytes;


    /**
     * With a core size of 0 and an unbounded queue, ThreadPoolExecutor starts one worker when it
     * has none and queues every later task. Downloads therefore run one after another, and the
     * maximum of coreCount only applies if the queue refuses a task.
     */
    ThreadPoolExecutor downloadExecutor;
    ThreadPoolExecutor backgroundExecutor;

    /**
     * Only stores references. The list, the flag arrays, the handler and the DAO stay shared with
     * the caller, and the screen size is unknown until the first ViewHolder is built.
     */
    public ArchiveAdapter(AppCompatActivity activity, boolean showDetails,
                          int detailColumnCount, int gridColumnCount,
                          int padLandscapeColumns, int padPortraitColumns,
                          int phoneLandscapeColumns, int phonePortraitColumns,
                          int columnCountOption,
                          int itemLayoutResId, int detailLayoutResId,
                          List<Table_File> tableFiles, Handler handler, boolean[] stateFlags, boolean[] refreshFlags,
                          RecyclerView recyclerView, GridLayoutManager layoutManager, DrawerLayout drawerLayout, Table_FileDao fileDao,
                          SettingController settingController, long buttonId, boolean showTypeThumbnail) {
        this.activity = activity;
        this.showDetails = showDetails;
        this.detailColumnCount = detailColumnCount;
        this.gridColumnCount = gridColumnCount;
        this.padLandscapeColumns = padLandscapeColumns;
        this.padPortraitColumns = padPortraitColumns;
        this.phoneLandscapeColumns = phoneLandscapeColumns;
        this.phonePortraitColumns = phonePortraitColumns;
        this.columnCountOption = columnCountOption;
        this.itemLayoutResId = itemLayoutResId;
        this.detailLayoutResId = detailLayoutResId;
        this.tableFiles = tableFiles;
        this.handler = handler;
        this.stateFlags = stateFlags;
        this.refreshFlags = refreshFlags;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.drawerLayout = drawerLayout;
        this.fileDao = fileDao;
        this.settingController = settingController;
        this.buttonId = buttonId;
        this.showTypeThumbnail = showTypeThumbnail;
        // downloadingBytes is the total still to fetch for running downloads started through this
        // adapter. onDownloadClick compares it against the free space it samples at each click.
        downloadingBytes = 0;

        // Used only as the maximum pool size of the two executors.
        int coreCount = Runtime.getRuntime().availableProcessors();

        downloadExecutor = new ThreadPoolExecutor(0, coreCount, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // With a core size of 0 this lets an idle worker end after 60 seconds, so no thread is
        // kept while nothing is queued.
        downloadExecutor.allowCoreThreadTimeOut(true);

        backgroundExecutor = new ThreadPoolExecutor(0, coreCount, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        backgroundExecutor.allowCoreThreadTimeOut(true);

        // Ruler supplies the grid card margins through getW(1) in the ViewHolder constructor.
        ruler = new Ruler(activity);
    }

    private Ruler ruler;


    /**
     * View type 0 inflates itemLayoutResId, the grid card, and any other type inflates
     * detailLayoutResId. The holder is also stored as the root view's tag.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0)
            view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(detailLayoutResId, parent, false);
        ArchiveAdapter.ViewHolder viewHolder = new ArchiveAdapter.ViewHolder(parent, view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Resets and then sets every view whose state depends on the row, because holders are recycled
     * and may still show the previous row's icons and progress. The state checks run in a fixed
     * order: dead row, changed thumbnail, running download, running unzip, and each branch sets
     * statusCode for onStateClick.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.e("405",position+"");
        // Placeholder first, so a recycled card does not show the previous row's image while Glide
        // loads the new one.
        if (holder.thumbnail != null)
            holder.thumbnail.setImageResource(R.drawable.archive_null_bg);
        Table_File tablefile = tableFiles.get(position);
        // The first bind copies the thumbnail URL into Old_thumbnail_url and stores it. A later
        // server-side change to Thumbnail_url then differs from this baseline, which triggers the
        // refresh state.
        if (tablefile.getOld_thumbnail_url() == null){
            tablefile.setOld_thumbnail_url(tablefile.getThumbnail_url());
            Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
            fileDao.update(tablefile);
        }

        // Hawk key FILTER_MARQUEE defaults to true. A marquee TextView only scrolls while it is
        // selected, which is why setSelected(true) comes first.
        if (!Hawk.get("FILTER_MARQUEE",true)){
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
        }else {
            holder.name.setSelected(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        holder.name.setText(tablefile.getName());

        // Folders never show the download icon. Their timeText shows "downloaded/total" only when
        // the Hawk option FILTER_FolderCount is on, and is hidden otherwise.
        if (tablefile.getType().equals("folder")) {
            if (Hawk.get("FILTER_FolderCount",false)) {
                if (holder.timeText != null){
                    // Both counts run two queries per bound folder. For example, 5 direct children
                    // (1 subfolder, 3 downloaded files, 1 pending file) give max 5 and complete 3,
                    // shown as "3/5".
                    int max = (int) fileDao.queryBuilder().where(Table_FileDao.Properties.Parent_id.eq(tablefile.getId())).count();
                    int complete = (int) fileDao.queryBuilder().where(Table_FileDao.Properties.Parent_id.eq(tablefile.getId()))
                            .where(Table_FileDao.Properties.File_needDownload.eq(false),Table_FileDao.Properties.Type.notEq("folder")).count();
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(complete  + "/" + max);
                }
            }else {
                if (holder.timeText != null){
                    holder.timeText.setVisibility(View.INVISIBLE);
                }
            }
            holder.download.setVisibility(View.GONE);
            // A folder takes a new thumbnail URL silently: the cached thumbnail path is dropped
            // and the baseline is moved in memory. The state-2 test below therefore never matches
            // a folder.
            if (!TextUtils.equals(tablefile.getOld_thumbnail_url(), tablefile.getThumbnail_url())){
                tablefile.setThumbnail_path(null);
                tablefile.setOld_thumbnail_url(tablefile.getThumbnail_url());
            }
        } else {
            if (holder.timeText != null){
                holder.timeText.setVisibility(View.GONE);
            }
            // The download view is tagged with its holder, because onDownloadClick finds the row
            // only through that tag.
            if (tablefile.getFile_needDownload()) {
                if (holder.download != null) {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.download.setTag(holder);
                    holder.download.setSelected(false);
                }
            } else {
                if (holder.download != null) {
                    holder.download.setVisibility(View.GONE);
                }
            }
        }

        // statusCode meanings used by onStateClick: 3 is a row that is no longer alive
        // (prohibition icon, tap clears it), 2 is a downloaded file whose thumbnail URL changed, 1
        // is a download in progress and 4 is an unzip in progress.
        if (!tablefile.getIsAlive()) {
            holder.statusCode = 3;
            if (holder.state != null) {
                if (holder.line != null) holder.line.setVisibility(View.INVISIBLE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setImageResource(R.drawable.archive_btn_prohibition);
                holder.progress.setVisibility(View.INVISIBLE);

            }
        } else if (tablefile.getOld_thumbnail_url()!= null && tablefile.getThumbnail_url() != null && !tablefile.getOld_thumbnail_url().equals(tablefile.getThumbnail_url()) && !tablefile.getFile_needDownload()) {

            // Requires both URLs non-null and the file already downloaded. A file still waiting
            // for download ignores thumbnail changes, since it will be fetched fresh anyway.
            holder.statusCode = 2;
            if (holder.state != null) {
                holder.line.setVisibility(View.INVISIBLE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setImageResource(R.drawable.archive_btn_refresh);
                holder.progress.setVisibility(View.INVISIBLE);

            }
        } else {
            // Running-work lookup. Both maps are keyed by file id, so every row that shares a file
            // id shows the same progress.
            boolean stateUsed = false;
            if (ArchiveActivity.url_progressMap != null) {
                if (tablefile.getFile_url() != null) {
                    if (ArchiveActivity.url_progressMap.containsKey(tablefile.getFile_id())) {
                        holder.statusCode = 1;
                        if (holder.state != null) {
                            holder.state.setVisibility(View.VISIBLE);
                            holder.state.setImageResource(R.drawable.archive_btn_pause);
                        }
                        if (holder.line != null) holder.line.setVisibility(View.INVISIBLE);
                        holder.download.setSelected(true);
                        holder.download.setVisibility(View.INVISIBLE);
                        holder.progress.setVisibility(View.VISIBLE);
                        // Percentage from the stored progress entry and the row size. The division
                        // is done in double before multiplying; for example 26,214,400 of
                        // 104,857,600 bytes gives 25.
                        holder.progress.setProgress((int) (((double) ArchiveActivity.url_progressMap.get(tablefile.getFile_id()).getCurrentSize()) / tablefile.getSize() * 100));

                        stateUsed = true;
                    }
                }
            }
            // Unzip is checked only when no download entry matched. It shows pause but does not
            // change the progress value.
            if (!stateUsed) {
                if (ArchiveActivity.unzip_progressMap != null) {
                    if (ArchiveActivity.unzip_progressMap.containsKey(tablefile.getFile_id())) {
                        holder.statusCode = 4;
                        if (holder.state != null) {
                            holder.state.setVisibility(View.VISIBLE);
                            holder.state.setImageResource(R.drawable.archive_btn_pause);
                        }
                        holder.download.setSelected(true);
                        holder.download.setVisibility(View.INVISIBLE);
                        holder.progress.setVisibility(View.VISIBLE);

                        stateUsed = true;
                    } else {
                        holder.progress.setVisibility(View.INVISIBLE);
                        if (holder.state != null)
                            holder.state.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.progress.setVisibility(View.INVISIBLE);
                    if (holder.state != null)
                        holder.state.setVisibility(View.INVISIBLE);
                }
            }
            // Last guard: the state icon stays visible only when the download or unzip branch
            // chose it.
            if (holder.state != null)
                if (!stateUsed)
                    holder.state.setVisibility(View.INVISIBLE);
        }

        // The listeners set in the ViewHolder constructor read the holder back from these tags.
        // Tagging on each bind keeps them pointing at the holder that is currently bound.
        if (holder.state != null)
            holder.state.setTag(holder);

        holder.download.setTag(holder);

        holder.progress.setTag(holder);

        // Listeners take the row from here, so it has to match what was just drawn.
        holder.tablefile = tablefile;
        // An empty description falls back to the name. The size uses bytes / 1024² with two
        // decimals; for example 5,242,880 bytes gives "5.00mb". The decimal separator follows the
        // default locale.
        if (showDetails) {
            if (tablefile.getDescription().equals(""))
                holder.descript.setText(tablefile.getName());
            else
                holder.descript.setText(tablefile.getDescription());
            holder.date.setText(tablefile.getOld_date());
            if (tablefile.getType().equals("folder")) {
                holder.fileSize.setText("");
            } else {
                holder.fileSize.setText(String.format(Locale.getDefault(), "%.02fmb", (float) (tablefile.getSize() / Math.pow(1024, 2))));
            }
        }

        // The thumbnail is loaded through the application context, so the Glide request is not
        // bound to the activity lifecycle.
        if (holder.thumbnail != null) {
            holder.thumbnail.setEnabled(true);
            RequestOptions options = new RequestOptions();
            options.format(DecodeFormat.PREFER_ARGB_8888);
            options.optionalFitCenter();
            Glide.with(activity.getApplicationContext()).load(tableFiles.get(position).getThumbnail_url()).apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
        }

        // Folders get a badge only in detail mode. Type "book" or extension "zip" gets the book
        // badge. Other rows are matched on the extension string exactly and case-sensitively, so
        // "JPG" falls to the default office badge.
        if (showTypeThumbnail) {
            if (holder.tablefile.getType().equals("folder")) {
                if (showDetails) {
                    holder.typeThumbnail.setVisibility(View.VISIBLE);
                    holder.typeThumbnail.setView(R.drawable.archive_folder2, "folder_count");
                }else {
                    holder.typeThumbnail.setVisibility(View.INVISIBLE);
                }
            }else if (holder.tablefile.getType().equals("book") || holder.tablefile.getFile_extension().equals("zip")) {
                holder.typeThumbnail.setVisibility(View.VISIBLE);
                holder.typeThumbnail.setView(R.drawable.archive_book, "book");
            } else {
                holder.typeThumbnail.setVisibility(View.VISIBLE);
                // getFile_extension must be non-null here: a switch on a null String throws
                // NullPointerException.
                switch (holder.tablefile.getFile_extension()) {
                    case "mp4":
                    case "wmv":
                    case "avi":
                    case "mpeg":
                    case "mpg":
                        holder.typeThumbnail.setView(R.drawable.archive_video, "video");
                        break;
                    case "pdf":
                        holder.typeThumbnail.setView(R.drawable.archive_pdf, "pdf");
                        break;
                    case "jpg":
                    case "png":
                    case "jpeg":
                        holder.typeThumbnail.setView(R.drawable.archive_image, "image");
                        break;
                    case "pps":
                    case "ppt":
                    case "pot":
                    case "pptx":
                    case "ppa":
                    case "ppsx":
                    case "potx":
                    case "ppam":
                    case "pptm":
                    case "potm":
                    case "ppsm":
                        holder.typeThumbnail.setView(R.drawable.archive_ppt, "ppt");
                        break;
                    case "doc":
                    case "dot":
                    case "docx":
                    case "dotx":
                    case "docm":
                    case "dotm":
                        holder.typeThumbnail.setView(R.drawable.iv_word, "word");
                        break;
                    case "xls":
                    case "xlt":
                    case "xlsx":
                    case "xltx":
                    case "xlsm":
                    case "xltm":
                    case "xlam":
                    case "xlsb":
                        holder.typeThumbnail.setView(R.drawable.archive_execl, "execl");
                        break;
                    default:
                        holder.typeThumbnail.setView(R.drawable.archive_word, "office");
                        break;
                }
            }
        }
    }

    /**
     * One entry per row of the current list. setNotifyDataSetChanged swaps the list and rebinds
     * everything.
     */
    @Override
    public int getItemCount() {
        return tableFiles.size();
    }

    /**
     * When showDetails changes, every position reports a new type, so RecyclerView builds new
     * holders with the other layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (showDetails)
            return 1;
        return 0;
    }

    /**
     * Walks a directory depth-first and logs the path of every non-directory it reaches. A path
     * that does not exist is not a directory, so that path is logged as is. A null listing, for
     * example an unreadable directory, ends that branch.
     */
    private void traverseAndLogPaths(String parentPath) {
        File parentFile = new File(parentPath);
        if (parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            if (files == null)
                return;
            for (int j = 0; j < files.length; j++) {
                traverseAndLogPaths(files[j].getAbsolutePath());
            }
        } else {
            Log.e("path", parentFile.getAbsolutePath());
        }
    }

    /**
     * Flips the favorite flag and writes it at once. The card is not rebound here.
     */
    private void toggleLike(ViewHolder viewHolder) {
        Table_File tableFile = viewHolder.tablefile;
        tableFile.setIsLike(!tableFile.getIsLike());
        DBManager.getInstance(activity.getApplicationContext())
                .getFileDao()
                .update(tableFile);
    }


    /**
     * Looks up the card views, attaches the shared listeners and sizes the card from the current
     * display and orientation. It also overwrites the adapter's screenWidth and screenHeight.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView thumbnail;
        public ImageView download;
        public ImageView state;
        public TextView name;
        public NumberProgressBar progress;
        public Table_File tablefile;
        public TextView descript;
        public TextView date;
        public TextView fileSize;
        public TextView timeText;
        public ImageViewScale typeThumbnail;
        public View line;
        public ImageView update;
        public ImageView clear;
        public ImageView like;
        public FileDownloadRunnable downloadRunnable;
        public ViewGroup viewGroup;

        /**
         * Set by onBindViewHolder and onDownloadClick, and read by onStateClick. It starts at 0,
         * which none of the onStateClick cases handle.
         */
        int statusCode = 0;

        ViewHolder(ViewGroup parent, View view) {
            super(view);

            // Stores the RecyclerView the holder was created for.
            viewGroup = parent;

            cardView = view.findViewById(R.id.ArchiveItem_card);
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.ArchiveItem_name);
            download = view.findViewById(R.id.ArchiveItem_download);
            state = view.findViewById(R.id.ArchiveItem_state);
            progress = view.findViewById(R.id.ArchiveItem_progress_download);
            timeText = view.findViewById(R.id.ArchiveItem_time);
            typeThumbnail = view.findViewById(R.id.ArchiveItem_typeThumbnail);
            line = view.findViewById(R.id.line);

            // These views exist only in the detail layout. date is hidden here and is never made
            // visible again in this class.
            if (showDetails) {
                descript = view.findViewById(R.id.ArchiveItem_description);
                date = view.findViewById(R.id.ArchiveItem_date);
                date.setVisibility(View.INVISIBLE);
                fileSize = view.findViewById(R.id.ArchiveItem_size);
            }

            // The same long-press handler is attached to the card, the download icon and the state
            // icon, so a long press on any of them opens the action page.
            cardView.setOnClickListener(onEnterClick);
            cardView.setOnLongClickListener(onLongClickListener);
            cardView.setTag(this);
            download.setOnClickListener(onDownloadClick);
            download.setOnLongClickListener(onLongClickListener);
            state.setOnClickListener(onStateClick);
            state.setOnLongClickListener(onLongClickListener);

            // Read again for every holder. This keeps sizes right after a rotation, as long as the
            // adapter then creates new holders.
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;


            // Detail cards fill the width. Only the height and the icon sizes vary: 200 dp cards
            // with 160 dp thumbnails on tablets, and 120 dp cards with 100 dp (landscape) or 90 dp
            // (portrait) thumbnails on phones.
            if (showDetails) {
                int cardWidth = screenWidth / detailColumnCount;
                int cardHeight, thumbnailSize, downloadSize;
                if (StaticMethodPack.isPad(activity)) {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        cardHeight = UtilTool.getDP(activity, 200);
                        thumbnailSize = UtilTool.getDP(activity, 160);
                        downloadSize = UtilTool.getDP(activity, 40);
                    } else {
                        cardHeight = UtilTool.getDP(activity, 200);
                        thumbnailSize = UtilTool.getDP(activity, 160);
                        downloadSize = UtilTool.getDP(activity, 40);
                    }
                } else {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        cardHeight = UtilTool.getDP(activity, 120);
                        thumbnailSize = UtilTool.getDP(activity, 100);
                        downloadSize = UtilTool.getDP(activity, 30);
                    } else {
                        cardHeight = UtilTool.getDP(activity, 120);
                        thumbnailSize = UtilTool.getDP(activity, 90);
                        downloadSize = UtilTool.getDP(activity, 30);
                    }
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        cardHeight);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardView.setLayoutParams(lp);

                if(StaticMethodPack.isPad(activity))
                    cardView.setPadding(UtilTool.getDP(activity,20),UtilTool.getDP(activity,10),UtilTool.getDP(activity,20),UtilTool.getDP(activity,10));


                if (thumbnail != null) {
                    lp = new RelativeLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    thumbnail.setLayoutParams(lp);
                }

                if (download != null) {
                    lp = new RelativeLayout.LayoutParams(downloadSize, downloadSize);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                    lp.rightMargin = UtilTool.getDP(activity, 8);
                    download.setLayoutParams(lp);
                }

                if (date != null) {
                    lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = UtilTool.getDP(activity, 8);
                    date.setLayoutParams(lp);

                }

                // setTextSize(float) takes scaled pixels. date, fileSize and descript were found
                // above because showDetails is true in this branch.
                if (StaticMethodPack.isPad(activity)) {
                    name.setTextSize(18);
                    date.setTextSize(16);
                    fileSize.setTextSize(16);
                    descript.setTextSize(16);
                } else {
                    name.setTextSize(16);
                    date.setTextSize(12);
                    fileSize.setTextSize(12);
                    descript.setTextSize(12);
                }
                typeThumbnail.setPadding(2);
            } else {
                // Grid card size comes from the screen width and gridColumnCount only. For
                // example, 1080 px over 3 columns gives 360 px cards.
                int cardWidth = screenWidth / gridColumnCount;
                int cardHeight, coverSize, typeSize, timeWidth, activityHeight;
                int distance = 0;

                // In landscape, the time label is screenWidth / 15 wide and screenWidth / 30 tall;
                // portrait uses screenHeight instead. The label therefore stays about the same
                // size when the device rotates.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    activityHeight = screenWidth / 30;
                    timeWidth = screenWidth / 15;
                    if (StaticMethodPack.isPad(activity)) {
                        // Tablet sizes are defined only for 4 or 3 landscape columns and for 3 or
                        // 2 portrait columns. Any other count leaves typeSize at 0, which makes
                        // the download icon and badge zero-sized, and the state padding at 0.
                        if (padLandscapeColumns == 4) {
                            typeSize = UtilTool.getDP(activity, 26);
                            // Integer steps run left to right. With a 640 px card: 640 / 4 = 160,
                            // 160 / 2 = 80, 80 × 3 = 240 px of padding.
                            distance =  cardWidth / padLandscapeColumns / 2 * 3;
                        } else if (padLandscapeColumns == 3) {
                            typeSize = UtilTool.getDP(activity, 34);
                            distance =  cardWidth / padLandscapeColumns;
                        } else {
                            typeSize = 0;
                        }

                    } else {
                        // Phones size the badge from the screen side: width / 26 in landscape,
                        // height / 26 in portrait.
                        typeSize = screenWidth / 26;
                        distance =  cardWidth / phoneLandscapeColumns;
                    }
                } else {
                    activityHeight = screenHeight / 30;
                    timeWidth = screenHeight / 15;
                    if (StaticMethodPack.isPad(activity)) {
                        if (padPortraitColumns == 3) {
                            typeSize = UtilTool.getDP(activity, 26);
                            distance =  cardWidth / padPortraitColumns;
                        } else if (padPortraitColumns == 2) {
                            typeSize = UtilTool.getDP(activity, 34);
                            // For example, an 800 px card gives 800 / 2 = 400, then 400 / 3 = 133
                            // (integer), then 133 × 2 = 266 px. Multiplying before dividing would
                            // give 266 as well here, but can differ by a pixel for other widths.
                            distance =  cardWidth / padPortraitColumns / 3 * 2;
                        } else {
                            typeSize = 0;
                        }
                    } else {
                        typeSize = screenHeight / 26;
                        distance =  cardWidth / phonePortraitColumns / 3 * 2;
                    }
                }
                if (StaticMethodPack.isPad(activity)) {
                    name.setTextSize(16);
                } else {
                    name.setTextSize(12);
                }


                // With a 360 px card: cover 244 px (244.8 truncated) and card height 396 px (360 +
                // 36).
                coverSize = (int) (cardWidth * 0.68f);
                cardHeight = (int) (cardWidth + 0.1f * cardWidth);

                // The card gets one Ruler.getW unit of margin on every side, on top of the
                // computed width.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp.setMargins(ruler.getW(1),ruler.getW(1),ruler.getW(1),ruler.getW(1));
                cardView.setLayoutParams(lp);

                // The cover sits above the divider line when the layout has one, and above the
                // name otherwise. These params are built even when thumbnail is absent, but are
                // then not used.
                lp = new RelativeLayout.LayoutParams(coverSize, coverSize);
                if (line != null) {
                    lp.addRule(RelativeLayout.ABOVE, line.getId());
                } else {
                    lp.addRule(RelativeLayout.ABOVE, name.getId());
                }
                if (thumbnail != null) {
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    thumbnail.setLayoutParams(lp);
                }

                // The download icon goes top-right and the type badge top-left. Both are typeSize
                // square, with a margin of the MS_1DP_LW dimension.
                if (download != null) {
                    lp = new RelativeLayout.LayoutParams(typeSize, typeSize);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                    lp.setMargins(0,(int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),(int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),0);
                    download.setLayoutParams(lp);
                }

                if (typeThumbnail != null) {
                    lp = new RelativeLayout.LayoutParams(typeSize, typeSize);
                    lp.setMargins((int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),(int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),0,0);
                    typeThumbnail.setLayoutParams(lp);
                    typeThumbnail.setPadding(3);
                }


                // The folder count label sits at the right with the size chosen above, centered,
                // and is larger on tablets.
                if (timeText != null) {
                    lp = new RelativeLayout.LayoutParams(timeWidth, activityHeight);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),
                            (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),
                            (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW));
                    timeText.setLayoutParams(lp);
                    timeText.setGravity(Gravity.CENTER);

                    if (StaticMethodPack.isPad(activity))
                        timeText.setTextSize(18);

                }
                // The state icon view keeps the card geometry. The padding shrinks the drawn icon
                // inside it, so a larger distance means a smaller pause or refresh symbol.
                state.setPadding(distance, distance, distance, distance);
            }
        }
    }

    /**
     * Type is checked first: folders navigate and return at once, and other types go on to the
     * extension switch. Most viewers are started by looking up a class name from ActivityTag. A
     * ClassNotFoundException is only printed, so nothing opens. viewHolder may be null when source
     * is "notifymessage".
     */
    public void openFile(ViewHolder viewHolder, Table_File arg_tablefile, String source) {

        switch (arg_tablefile.getType()){
            case "book":
                break;
            case "file":
                break;
            // Folder navigation is left to the listener. The title is set from the folder name,
            // and refreshFlags[0] is cleared so the caller sees that a navigation happened.
            case "folder":

                refreshFileListener.onRefreshFile(arg_tablefile.getId());
                ((ArchiveActivity) activity).setTitleText(arg_tablefile.getName());
                if(refreshFlags[0])
                    refreshFlags[0] = false;
                return;
        }
        // The same Bundle is shared by several branches and is attached only where putExtras is
        // called.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (arg_tablefile.getFile_extension()) {
            case "avi":
            case "mpeg":
            case "mpg":
            case "wmv":
            case "mp4":
                // A file not yet downloaded is streamed from its URL; a downloaded one plays from
                // its local path.
                if (arg_tablefile.getFile_needDownload()) {
                    bundle.putString("FilePath", arg_tablefile.getFile_url());
                } else {
                    bundle.putString("FilePath", arg_tablefile.getFile_path());
                }
                bundle.putString("FileName", arg_tablefile.getName());
                intent.putExtra("isShare" ,arg_tablefile.getShared() == 1 ? true : false);
                intent.putExtra("isDescription" , arg_tablefile.getDescription().equals("") ? false :true);
                intent.putExtra("description" , arg_tablefile.getDescription());

                try {
                    intent.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // Reached for extension "book" or "zip" but acted on only for types book and file.
            // intent02 is declared here but lives in the whole switch block, which is why the
            // default case can assign it.
            case "book":
            case "zip":
                if (!(arg_tablefile.getType().equals("book") || arg_tablefile.getType().equals("file"))) {
                    break;
                }
                Intent intent02 = new Intent();
                bundle.putLong("FileId", arg_tablefile.getFile_id());
                // Finds a companion catalog row: same name and extension "json". The name is used
                // as the LIKE pattern as is, so any % or _ in it acts as a wildcard.
                List<Table_File> lists_file = fileDao.queryBuilder().where(Table_FileDao.Properties.Name.like(arg_tablefile.getName()), Table_FileDao.Properties.File_extension.eq("json")).limit(1).list();
                // The choice dialog appears only when the file is not downloaded and a catalog
                // exists. Choice 0 reads online from the catalog URL; any other choice starts the
                // download through the same handler as the download icon.
                if (lists_file.size() > 0 && arg_tablefile.getFile_needDownload()) {

                    new ArchiveSelectDialog(activity, (choice) -> {
                        if (choice == 0) {
                            bundle.putString("url", lists_file.get(0).getFile_url());
                            intent02.putExtras(bundle);
                            try {
                                intent02.setClass(activity, Class.forName(ActivityTag.CatalogReaderActivityName));
                                activity.startActivity(intent02);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (viewHolder != null) {
                                onDownloadClick.onClick(viewHolder.download);
                            }
                        }
                    }).show();
                } else {
                    // Without a catalog, an undownloaded book cannot be opened. A downloaded one
                    // goes to the loading activity while UnzipFilesJsonString is null or empty,
                    // and straight to the reader once it is filled.
                    if (arg_tablefile.getFile_needDownload()) {
                        Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.Message_cannot_open_without_download), Toast.LENGTH_SHORT).show();
                    } else {
                        intent02.putExtras(bundle);
                        if (arg_tablefile.getUnzipFilesJsonString() == null || arg_tablefile.getUnzipFilesJsonString().equals("")) {
                            try {
                                intent02.setClass(activity, Class.forName(ActivityTag.CatalogLoadingActivityName));
                                activity.startActivity(intent02);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                intent02.setClass(activity, Class.forName(ActivityTag.CatalogReaderActivityName));
                                activity.startActivity(intent02);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            // Reached only when a non-folder row has the extension "folder", since folder types
            // return in the first switch.
            case "folder":
                refreshFileListener.onRefreshFile(arg_tablefile.getId());
                if (refreshFlags[0])
                    refreshFlags[0] = false;
                break;
            case "png":
            case "jpg":
            case "jpeg":
                // A fresh list for every image open. previewInfos and urls get entries in the same
                // order, so current, an index into urls, also points at the tapped image in
                // previewInfos.
                previewInfos = new ArrayList<>();
                int current = 0;

                ArrayList<Table_File> preview_s = new ArrayList<>();
                ArrayList<String> urls = new ArrayList<>();
                // From a notification only the tapped image is shown, at index 0.
                if (source.equals("notifymessage")) {
                    if (!arg_tablefile.getType().equals("folder") && (arg_tablefile.getMime_type().equals("image/png") || arg_tablefile.getMime_type().equals("image/jpeg"))) {
                        if (arg_tablefile.getFile_needDownload()) {
                            urls.add(arg_tablefile.getFile_url());
                            addPreviewInfo(0, arg_tablefile, arg_tablefile.getFile_url());
                            preview_s.add(arg_tablefile);
                            if (arg_tablefile.getId().equals(arg_tablefile.getId())) {
                                current = urls.indexOf(arg_tablefile.getFile_url());
                            }
                        } else {
                            if (arg_tablefile.getFile_path() != null) {
                                try {
                                    String uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), new File(arg_tablefile.getFile_path())).toString();
                                    urls.add(uri);
                                    addPreviewInfo(0, arg_tablefile, uri);

                                    if (arg_tablefile.getId().equals(arg_tablefile.getId())) {
                                        current = urls.indexOf(uri);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    // From the archive, every png or jpeg row of the current list is offered,
                    // picked by MIME type rather than extension. Online, undownloaded images use
                    // their URL and downloaded ones a FileProvider content URI with the package
                    // name as authority.
                    for (int i = 0; i < tableFiles.size(); i++) {
                        Table_File file = tableFiles.get(i);
                        if (!file.getType().equals("folder")) {
                            if (file.getMime_type().equals("image/png") || file.getMime_type().equals("image/jpeg")) {
                                if (StaticMethodPack.isNetworkConnecting(activity)) {
                                    if (file.getFile_needDownload()) {
                                        urls.add(file.getFile_url());
                                        addPreviewInfo(i, file, file.getFile_url());
                                        if (file.getId().equals(arg_tablefile.getId())) {
                                            current = urls.size() - 1;
                                        }

                                    } else {
                                        // If getUriForFile throws, for example because the path is
                                        // outside the provider's roots, that image is skipped and
                                        // the others stay.
                                        if (file.getFile_path() != null) {
                                            try {
                                                String uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), new File(file.getFile_path())).toString();
                                                urls.add(uri);
                                                addPreviewInfo(i, file, uri);
                                                if (file.getId().equals(arg_tablefile.getId())) {
                                                    current = urls.size() - 1;
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                    preview_s.add(file);
                                } else {
                                    // Offline, the test is on the tapped row: if it still needs a
                                    // download, the whole preview is abandoned at the first image
                                    // reached. Otherwise only downloaded images are added.
                                    if (arg_tablefile.getFile_needDownload()) {
                                        Toast.makeText(activity, activity.getString(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        if (file.getFile_path() != null) {
                                            try {
                                                String uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), new File(file.getFile_path())).toString();
                                                urls.add(uri);
                                                addPreviewInfo(i, file, uri);
                                                preview_s.add(file);
                                                if (file.getId().equals(arg_tablefile.getId())) {
                                                    current = urls.size() - 1;
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // With a single fling and a number indicator the preview opens at index current.
                // It stays at 0 if the tapped image was skipped.
                GPreviewBuilder.from(activity)
                        .setData(previewInfos)
                        .setCurrentIndex(current)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();

                break;

            // Extras with the same key replace each other, so "type" ends up "url" for a remote
            // PDF and "path" for a local one. The earlier "file" value never reaches the activity.
            case "pdf":
                if (arg_tablefile.getFile_needDownload()) {
                    intent.putExtra("type", "file");
                    intent.putExtra("pdfname", arg_tablefile.getName());
                    intent.putExtra("pdfpath", arg_tablefile.getFile_url());
                    intent.putExtra("isShare" , arg_tablefile.getShared() == 1 ? true : false);
                    intent.putExtra("isDescription" , arg_tablefile.getDescription().equals("") ? false :true);
                    intent.putExtra("description" , arg_tablefile.getDescription());
                    intent.putExtra("type", "url");
                    try {
                        intent.setClass(activity, Class.forName(ActivityTag.PdfActivityName));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("getFile_path",arg_tablefile.getFile_path());

                    intent.putExtra("type", "file");
                    intent.putExtra("pdfname", arg_tablefile.getName());
                    intent.putExtra("pdfpath", arg_tablefile.getFile_path());
                    intent.putExtra("isShare" , arg_tablefile.getShared() == 1 ? true : false);
                    intent.putExtra("type", "path");
                    try {
                        intent.setClass(activity, Class.forName(ActivityTag.PdfActivityName));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                // An undownloaded office file opens in the web activity through the Google Docs
                // viewer, with the raw file URL appended to the query string.
                if (arg_tablefile.getFile_needDownload()) {
                    intent.putExtra("title", arg_tablefile.getName());
                    intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url=" + arg_tablefile.getFile_url());
                    intent.putExtra("isShare" , arg_tablefile.getShared() == 1 ? true : false);
                    intent.putExtra("isDescription" , arg_tablefile.getDescription().equals("") ? false :true);
                    intent.putExtra("DESCRIPTION" , arg_tablefile.getDescription());
                    intent.putExtra("IS_FILE_MODE", true);

                    try {
                        intent.setClass(activity, Class.forName(ActivityTag.WebActivityName));
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A downloaded file goes to any installed app that accepts its MIME type from
                    // OfficeMIME, with read permission granted on the content URI. An empty MIME
                    // type means no mapping, so a toast is shown instead.
                    intent02 = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), new File(arg_tablefile.getFile_path()));
                    String type = new OfficeMIME().getMIME(arg_tablefile.getFile_extension());
                    if (!type.equals("")) {
                        try {
                            intent02.setDataAndType(uri, type);
                            intent02.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent02);
                        } catch (Exception e) {
                            // If no app can handle the intent and the device is online, the same
                            // intent02 is redirected with setClass to the web viewer with the
                            // remote URL. ACTION_VIEW, the data and the type stay on it.
                            if (StaticMethodPack.isNetworkConnecting(activity)) {
                                if (e.toString().contains("No Activity found to handle Intent")) {
                                    intent02.putExtra("title", arg_tablefile.getName());
                                    intent02.putExtra("url", "http://docs.google.com/gview?embedded=true&url=" + arg_tablefile.getFile_url());

                                    try {
                                        intent02.setClass(activity, Class.forName(ActivityTag.WebActivityName));
                                        activity.startActivity(intent02);
                                    } catch (ClassNotFoundException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            } else {
                                Toast.makeText(activity.getApplicationContext(), R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.Message_not_opne_software, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Depth-first: children with this button id and parent id are cleared first (subfolders
     * recursively, files through clearFile), and the folder's own row is deleted last.
     */
    public void clearFolder(Table_File tablefile) {
        Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
        List<Table_File> files = fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(buttonId), Table_FileDao.Properties.Parent_id.eq(tablefile.getId())).list();
        for (Table_File file : files) {
            if (file.getType().equals("folder")) {
                clearFolder(file);
            } else {
                clearFile(file);
            }
        }
        fileDao.delete(tablefile);
    }

    /**
     * The local copy can be shared by several rows with the same file id. It is deleted only if
     * none of them, this row included, is still alive. For example, a dead row whose copy is also
     * used by a live row elsewhere keeps the file and loses only its row.
     */
    public void clearFile(Table_File tablefile) {

        Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();

        boolean is_Alive = false;
        List<Table_File> files = fileDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(tablefile.getFile_id())).list();
        for (Table_File file : files) {
            if (file.getIsAlive()) {
                is_Alive = true;
                break;
            }
        }

        if (!is_Alive) {
            if (tablefile.getFile_path() != null) {
                File file = new File(tablefile.getFile_path());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // The row is deleted whether or not the file was kept.
        fileDao.delete(tablefile);
    }

    /**
     * Full rebind. If showDetails changed, the view types change too, so new holders with the
     * other layout are created.
     */
    public void setNotifyDataSetChanged(List<Table_File> tableFiles, boolean showDetails) {
        this.showDetails = showDetails;
        this.tableFiles = tableFiles;
        notifyDataSetChanged();
    }

    /**
     * Plays a shrink animation first and opens the item only when the animation finishes. The
     * analytics event is logged right away, before the open.
     */
    public View.OnClickListener onEnterClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            new ElasticAnimation(view)
                    .setScaleX(0.9f)
                    .setScaleY(0.9f)
                    .setDuration(200)
                    .setOnFinishListener(() -> openItem(viewHolder))
                    .doAction();

            Bundle bundle = new Bundle();
            bundle.putString("主題", ((ArchiveActivity) activity).firstName);
            bundle.putString("名稱", viewHolder.tablefile.getName());
            bundle.putString("類型", viewHolder.tablefile.getFile_extension());

            ((ArchiveActivity) activity).getmFirebaseAnalytics().logEvent("開啟檔案", bundle);

        }

        // Cards always open with source "archive", so image taps build the preview from the whole
        // list.
        private void openItem(ViewHolder viewHolder) {
            openFile(viewHolder, viewHolder.tablefile, "archive");
        }
    };

    /**
     * Builds one preview entry. The start rect is taken from the thumbnail at adapter position pos
     * when that item is on screen; an off-screen item leaves an empty rect.
     */
    private void addPreviewInfo(int pos, Table_File file, String url) {
        View view = layoutManager.findViewByPosition(pos);
        Rect bounds = new Rect();
        if (view != null) {
            ImageView thumbnail = view.findViewById(R.id.thumbnail);

            // Screen bounds of the visible thumbnail, used as the preview's start position
            thumbnail.getGlobalVisibleRect(bounds, new Point(0, -UtilTool.dp2px(activity,52)));
        }

        // Shifts every start rect up by UtilTool.dp2px(activity, 52) pixels, including empty ones
        // from off-screen items.
        bounds.offset(0, -UtilTool.dp2px(activity,52));
        // The shared flag is true only for getShared() == 1, and the description flag is true only
        // for a non-empty description.
        previewInfos.add(new UserViewInfo(bounds, url, file.getName(), file.getShared() == 1, !file.getDescription().equals(""), file.getDescription()));
    }

    /**
     * Starts or resumes a download for the tagged holder's row. Resume works because the progress
     * entry and the booked size start from getCurrentSize. confirmUpdate and the book dialog also
     * call this handler directly with a download view.
     */
    public View.OnClickListener onDownloadClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // When offline it returns before any state changes, so the icon's selected state is
            // left as it is.
            if (!StaticMethodPack.isNetworkConnecting(activity.getApplicationContext())) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.Message_please_connect_to_internet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            final ViewHolder viewHolder = (ViewHolder) v.getTag();
            assert viewHolder != null;

            if (viewHolder.line != null)
                viewHolder.line.setVisibility(View.INVISIBLE);
            // A download starts only if the bytes it still needs, plus those already booked, stay
            // strictly below the free space sampled now. Example: 1,073,741,824 bytes free,
            // 629,145,600 booked, and a 524,288,000-byte file with nothing fetched gives
            // 1,153,433,600. That is not below the free space, so the toast is shown instead.
            File path = Environment.getDataDirectory();
            // Free space is measured on the data partition and sampled at the moment of the click.
            StatFs stat = new StatFs(path.getAbsolutePath());
            freeStorageBytes = stat.getAvailableBytes(); // 剩餘可用空間（bytes）
            if (downloadingBytes + (viewHolder.tablefile.getSize() - viewHolder.tablefile.getCurrentSize()) < freeStorageBytes) {
                Bundle bundle = new Bundle();
                bundle.putString("主題", ((ArchiveActivity) activity).firstName);
                bundle.putString("名稱", viewHolder.tablefile.getName());
                bundle.putString("類型", viewHolder.tablefile.getFile_extension());
                ((ArchiveActivity) activity).getmFirebaseAnalytics().logEvent("下載檔案", bundle);

                // Registering the entry before the run starts lets any bind of this file id, or of
                // another row with it, already show pause and progress.
                ArchiveActivity.url_progressMap.put(viewHolder.tablefile.getFile_id(),
                        new DownloadProgreesData(viewHolder.tablefile.getFile_url(), viewHolder.tablefile.getCurrentSize()));
                // The booked bytes are released on the UI thread when the run ends, finished or
                // stopped.
                long booked = viewHolder.tablefile.getSize() - viewHolder.tablefile.getCurrentSize();
                downloadingBytes += booked;
                // The runnable receives both progress maps and this holder. FileDownloadRunnable
                // owns its later progress and completion updates.
                viewHolder.downloadRunnable = new FileDownloadRunnable(activity,
                        handler, viewHolder.tablefile,
                        ArchiveActivity.url_progressMap, ArchiveActivity.unzip_progressMap, viewHolder);
                FileDownloadRunnable runnable = viewHolder.downloadRunnable;
                // Only the wrapper knows the booked amount, so the release is tied to this
                // submission rather than to the holder, which may be rebound by then.
                downloadExecutor.execute(() -> {
                    runnable.run();
                    activity.runOnUiThread(() -> downloadingBytes -= booked);
                });
                downloadRunnables.add(viewHolder.downloadRunnable);
                // Shows the resume point at once. For example, 10 MB already fetched of 40 MB
                // starts at 25.
                viewHolder.progress.setProgress((int) (((double) viewHolder.tablefile.getCurrentSize()) / viewHolder.tablefile.getSize() * 100));
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.statusCode = 1;
                viewHolder.download.setVisibility(View.INVISIBLE);
                if (viewHolder.state != null) {
                    viewHolder.state.setVisibility(View.VISIBLE);
                    viewHolder.state.setImageResource(R.drawable.archive_btn_pause);
                }
                // Other visible cards with the same file id are switched to the running state as
                // well. A child with no bound row or file id ends this scan rather than being
                // skipped.
                int childCount = recyclerView.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View tmpView = recyclerView.getChildAt(i);
                    ViewHolder tmpViewHolder = (ViewHolder) recyclerView.getChildViewHolder(tmpView);
                    if (tmpViewHolder != null && tmpViewHolder.tablefile != null && tmpViewHolder.tablefile.getFile_id() != null && viewHolder.tablefile.getFile_id() != null) {

                        if (tmpViewHolder.tablefile.getFile_id().equals(viewHolder.tablefile.getFile_id())) {
                            tmpViewHolder.progress.setProgress((int) (((double) viewHolder.tablefile.getCurrentSize()) / viewHolder.tablefile.getSize() * 100));
                            tmpViewHolder.progress.setVisibility(View.VISIBLE);
                            tmpViewHolder.statusCode = 1;
                            tmpViewHolder.download.setVisibility(View.INVISIBLE);
                            if (viewHolder.state != null) {
                                tmpViewHolder.state.setVisibility(View.VISIBLE);
                                tmpViewHolder.state.setImageResource(R.drawable.archive_btn_pause);
                            }
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // Free space is shown in GiB: bytes / 1024³ with two decimals. For example,
                // 1,073,741,824 bytes gives "1.00 gb".
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Message_not_enough_space) + String.format(Locale.getDefault(), "%.02f", (float) (freeStorageBytes / Math.pow(1024, 3))) + " gb", Toast.LENGTH_LONG).show();
            }
            // Toggles on every online click, both when a download starts and when space is short.
            v.setSelected(!v.isSelected());
        }
    };

    /**
     * Acts on the statusCode that bind or onDownloadClick left on the holder. Codes 0 and 4 match
     * no case, so only the settingController refresh calls run.
     */
    public View.OnClickListener onStateClick = new NoDoubleClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onNoDoubleClick(View v) {
            if (!StaticMethodPack.isNetworkConnecting(activity.getApplicationContext())) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.Message_please_connect_to_internet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            final ViewHolder viewHolder = (ViewHolder) v.getTag();
            assert viewHolder != null;
            // Each case checks the network first, so even clearing a dead row needs a connection.
            switch (viewHolder.statusCode) {
                case 1:
                    // Pause applies only while the row still needs a download. Stopping the
                    // holder's runnable alone is not enough, because runs for the same URL may
                    // have been started from other holders. All of them in downloadRunnables are
                    // stopped.
                    if (viewHolder.tablefile.getFile_needDownload()) {
                        viewHolder.download.setVisibility(View.VISIBLE);
                        viewHolder.download.setSelected(false);
                        viewHolder.download.setEnabled(true);
                        viewHolder.download.setOnClickListener(onDownloadClick);
                        viewHolder.progress.setVisibility(View.INVISIBLE);
                        if (viewHolder.state != null)
                            viewHolder.state.setVisibility(View.INVISIBLE);
                        if (viewHolder.downloadRunnable != null)
                            viewHolder.downloadRunnable.stopDownload();
                        if (viewHolder.line != null)
                            viewHolder.line.setVisibility(View.VISIBLE);
                        for (int i = 0; i < downloadRunnables.size(); i++) {
                            if (viewHolder.tablefile.getFile_url().equals(downloadRunnables.get(i).getUrl())) {
                                downloadRunnables.get(i).stopDownload();
                            }
                        }
                        // Without this removal the next bind would find the file id and show pause
                        // again.
                        ArchiveActivity.url_progressMap.remove(viewHolder.tablefile.getFile_id());
                        // Like the start path, visible cards of the same file id are reset, and
                        // the scan ends at the first child without a bound row or file id.
                        int childCount = recyclerView.getChildCount();

                        for (int i = 0; i < childCount; i++) {
                            View tmpView = recyclerView.getChildAt(i);
                            ViewHolder tmpViewHolder = (ViewHolder) recyclerView.getChildViewHolder(tmpView);
                            if (tmpViewHolder != null && tmpViewHolder.tablefile != null && tmpViewHolder.tablefile.getFile_id() != null && viewHolder.tablefile.getFile_id() != null) {

                                if (tmpViewHolder.tablefile.getFile_id().equals(viewHolder.tablefile.getFile_id())) {
                                    tmpViewHolder.download.setVisibility(View.VISIBLE);
                                    tmpViewHolder.download.setSelected(false);
                                    tmpViewHolder.download.setEnabled(true);
                                    tmpViewHolder.download.setOnClickListener(onDownloadClick);
                                    tmpViewHolder.progress.setVisibility(View.INVISIBLE);
                                    if (tmpViewHolder.state != null)
                                        tmpViewHolder.state.setVisibility(View.INVISIBLE);
                                    if (tmpViewHolder.downloadRunnable != null)
                                        tmpViewHolder.downloadRunnable.stopDownload();
                                    if (tmpViewHolder.line != null)
                                        tmpViewHolder.line.setVisibility(View.VISIBLE);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    // Update Now accepts the new thumbnail and fetches the file again. Update
                    // Later opens the current copy, as a card tap would.
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.Title_ask_for_update_archive_item)
                            .setPositiveButton(R.string.Message_Update_Now, (dialog, which) -> confirmUpdate(v, viewHolder, dialog, which))
                            .setNegativeButton(R.string.Message_Update_Later, (dialog, which) -> onUpdateLater(v, dialog, which))
                            .show();
                    break;
                // Deletes the dead row, or the whole folder tree, then asks the listener to reload
                // the parent level so the card goes away.
                case 3:
                    if (viewHolder.tablefile.getType().equals("folder")){
                        clearFolder(viewHolder.tablefile);
                    }else {
                        clearFile(viewHolder.tablefile);
                    }
                    refreshFileListener.onRefreshFile(viewHolder.tablefile.getParent_id());

                    break;
            }
            // Runs after every online state tap, whichever case ran.
            settingController.setFreshDownload(fileDao);
            settingController.setFreshStar(fileDao);
        }

        // The network is checked again because the dialog may be answered much later than the tap.
        private void confirmUpdate(View v, ViewHolder viewHolder, DialogInterface dialog, int which) {
            if(!StaticMethodPack.isNetworkConnecting(activity.getApplicationContext())) {
                T.showShort(activity.getApplicationContext(), activity.getText(R.string.Message_please_connect_to_internet));
                return;
            }
            // Reads the holder again from the state icon's tag. viewHolder and viewholder are both
            // used below; thumbnail loads into viewHolder.
            final ViewHolder viewholder = (ViewHolder) v.getTag();
            if (viewholder.line != null)
                viewholder.line.setVisibility(View.VISIBLE);
            Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
            // Moving the baseline to the new URL is what ends state 2, because the next bind no
            // longer sees a difference. The file itself is fetched again at the end.
            viewholder.tablefile.setOld_thumbnail_url(viewholder.tablefile.getThumbnail_url());
            RequestOptions options = new RequestOptions();
            options.format(DecodeFormat.PREFER_ARGB_8888);
            options.optionalFitCenter();
            if(viewHolder.thumbnail != null)
                Glide.with(activity.getApplicationContext()).load(viewholder.tablefile.getThumbnail_url()).apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.thumbnail);
            // The update stores the new baseline. needDownload and currentSize are changed after
            // it, so this update does not write them.
            fileDao.update(viewholder.tablefile);
            if (showDetails) {
                if (viewholder.tablefile.getType().equals("folder")) {
                    viewholder.fileSize.setText("");
                } else {
                    viewholder.fileSize.setText(String.format(Locale.getDefault(), "%.02fmb",
                            (float) (viewholder.tablefile.getSize() / Math.pow(1024, 2))));
                }
            }
            // v is the state icon. The download started below shows it again, as pause.
            v.setVisibility(View.GONE);
            // The changed file is downloaded again from the start.
            viewholder.tablefile.setFile_needDownload(true);
            // With currentSize 0, onDownloadClick books the full file size against free space and
            // starts from the beginning.
            viewholder.tablefile.setCurrentSize(0);
            onDownloadClick.onClick(viewholder.download);
        }

        // Goes through onEnterClick, so the tap animation and the analytics event happen as for a
        // card tap.
        private void onUpdateLater(View v, DialogInterface dialog, int which) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            onEnterClick.onClick(viewHolder.cardView);
        }
    };

    /**
     * Builds the action sheet. Add or remove favorite is offered according to IsLike, and delete
     * only for downloaded non-folder rows. Returning true marks the long press as consumed.
     */
    public View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final ViewHolder viewHolder = (ViewHolder) v.getTag();
            assert viewHolder != null;
            ArchiveActionPage page = new ArchiveActionPage();
            Bundle bundle = new Bundle();
            ArrayList<Integer> visibleRes = new ArrayList<>();
            if (viewHolder.tablefile.getIsLike())
                visibleRes.add(R.id.ArchiveAction_remove_Favorite);
            else
                visibleRes.add(R.id.ArchiveAction_add_Favorite);
            if (!viewHolder.tablefile.getFile_needDownload() && !viewHolder.tablefile.getType().equals("folder"))
                visibleRes.add(R.id.ArchiveAction_delete_File);

            bundle.putIntegerArrayList("VisibleRes", visibleRes);
            FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Any page already shown under the tag "dialog" is removed in the same transaction
            // that adds the new one, so only one is open.
            Fragment frag = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (frag != null)
                beginTransaction.remove(frag);
            page.setArguments(bundle);
            page.setOnArchiveActionSelectListener(action -> {
                switch (action) {
                    // Both favorite actions just flip the flag, so the offered label has to match
                    // the current IsLike value, which the sheet's setup above keeps in step.
                    case ArchiveActionPage.ARCHIVE_ACTION_ADD_FAVORITE:
                    case ArchiveActionPage.ARCHIVE_ACTION_REMOVE_FAVORITE:
                        toggleLike(viewHolder);
                        break;
                    case ArchiveActionPage.ARCHIVE_ACTION_DELETE_FILE:
                        Table_File tablefile = viewHolder.tablefile;
                        Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();

                        if (tablefile.getFile_path() != null) {
                            // The extracted content is taken to sit in a directory named after the
                            // file without its extension. For example, "/x/book.zip" removes
                            // "/x/book" recursively and then the file itself. The paths are logged
                            // before and after, and an IOException is printed while the file is
                            // still removed.
                            File file = new File(tablefile.getFile_path().substring(0, tablefile.getFile_path().lastIndexOf(".")));
                            traverseAndLogPaths(file.getAbsolutePath());
                            try {
                                FileUtils.deleteDirectory(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            traverseAndLogPaths(file.getAbsolutePath());
                            new File(tablefile.getFile_path()).delete();

                            // Every row sharing this file id loses its local copy: empty path,
                            // needs download again, zero progress, empty unzip list. Visible cards
                            // for those rows get the download icon back.
                            List<Table_File> file_list = fileDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(tablefile.getFile_id())).list();


                            for (int i = 0; i < file_list.size(); i++) {
                                file_list.get(i).setFile_path("");
                                file_list.get(i).setFile_needDownload(true);
                                file_list.get(i).setCurrentSize(0);
                                file_list.get(i).setUnzipFilesJsonString("");

                                int childCount = recyclerView.getChildCount();
                                for (int j = 0; j < childCount; j++) {
                                    View tmpView = recyclerView.getChildAt(j);
                                    ViewHolder tmpViewHolder = (ViewHolder) recyclerView.getChildViewHolder(tmpView);
                                    if (file_list.get(i).getId().equals(tmpViewHolder.tablefile.getId())) {
                                        tmpViewHolder.progress.setVisibility(View.INVISIBLE);
                                        if (viewHolder.state != null)
                                            tmpViewHolder.state.setVisibility(View.INVISIBLE);
                                        tmpViewHolder.download.setVisibility(View.VISIBLE);
                                        tmpViewHolder.download.setOnClickListener(onDownloadClick);
                                        tmpViewHolder.cardView.setOnClickListener(onEnterClick);
                                    }

                                }
                            }


                            // All reset rows are written in one transaction after the loop.
                            fileDao.updateInTx(file_list);
                            if (tablefile.getFile_path() != null) {
                                viewHolder.download.setTag(viewHolder);
                                viewHolder.download.setVisibility(View.VISIBLE);
                                if (viewHolder.state != null)
                                    viewHolder.state.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }
                // Runs after every action. fileDao here is the adapter field, since the local one
                // above only exists inside the switch.
                settingController.setSettingDialog(true, drawerLayout, fileDao);
            });
            // Shown with the tag "dialog", which the next long press looks up and removes.
            page.show(beginTransaction, "dialog");
            return true;
        }
    };
}
