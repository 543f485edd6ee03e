/*
 * Drives ArchiveActivity end to end against the stub server. It covers the list and folder
 * navigation reached from the home screen's button 35, and downloads with progress, cancel and
 * resume, including a dropped connection and a server that ignores Range. It also covers
 * unzipping, favourites, deletion, the free-space check, the update prompt, and which screen each
 * file type opens. Rows are found by name through the RecyclerView, and each position is scrolled
 * into view first. Many clicks come after a one-second idle, the spacing the tap helper keeps
 * between taps.
 */
package daltefen.gtgroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveAdapter;
import com.sollerio.gtmccloud.archive.module.OfficeMIME;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import daltefen.gtgroup.Activity.ArchiveActivity;
import daltefen.gtgroup.Activity.CatalogReaderActivity;
import daltefen.gtgroup.Activity.ImagePreviewActivity;
import daltefen.gtgroup.Activity.MainActivity;
import daltefen.gtgroup.Activity.MediaPlayActivity;
import daltefen.gtgroup.Activity.PdfActivity;
import daltefen.gtgroup.Activity.WebActivity;

/** Jobs 12-14: archive browse, download, open; started from the home screen's archive button or its extras. */
public class ArchiveJobsTest extends AppTestBase {
    @Before
    public void clearMaps() throws Exception {
        // These maps are static on ArchiveActivity, so entries left by an earlier test's download
        // would linger and break the isEmpty waits below.
        ArchiveActivity.url_progressMap.clear();
        ArchiveActivity.unzip_progressMap.clear();
        // Registers 1000 total, free and available blocks for the data directory. Tests that probe
        // the space check register smaller figures.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // AppTestBase does not reset these two fault flags, so a test that sets them would
        // otherwise leak into the next one.
        server.ignoreRange = false;
        server.dropAfterBytes = 0;
    }

    @Test
    public void homeArchiveButtonListsFilesOpensFoldersGoesBackShowsDetails() {
        // Fixes the default locale so strings the app picks or formats by locale match the English
        // expectations asserted below.
        Locale.setDefault(Locale.ENGLISH);
        MainActivity main = launchHome().get();
        // tap returns the intent that button 35 started, and that intent builds the archive
        // screen.
        ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class, tap(main, 35)).setup().visible().get();
        // Waiting only for the first two names is enough to know the list is loaded; the full
        // order is then checked exactly.
        waitFor(() -> names(a).startsWith("Documents,Manual"));
        assertEquals("Documents,Manual,Photo,Intro,Report,Website,Catalog", names(a));
        assertEquals("Archive", title(a));

        // Clearing both thumbnail URLs in the database makes the folder click below run with no
        // image to show.
        Table_File documents = row(a, "Documents").tablefile; // a folder without a thumbnail
        documents.setThumbnail_url(null);
        documents.setOld_thumbnail_url(null);
        dao().update(documents);
        // Clicking a folder row replaces the list with its children; Documents holds only
        // Specification, and the title becomes the folder name.
        row(a, "Documents").cardView.performClick();
        idle(300);
        assertEquals("Specification", names(a));
        assertEquals("Documents", title(a));

        // Back inside a folder returns to the parent list and leaves the activity running; only a
        // back at the top level finishes it.
        a.findViewById(R.id.archive_back).performClick();
        idle(50);
        assertEquals("Archive", title(a));
        assertTrue(names(a).startsWith("Documents,Manual"));
        assertFalse(a.isFinishing());

        // The detail toggle makes each row show its description and date.
        a.findViewById(R.id.archive_setting_detail).performClick();
        idle(50);
        ArchiveAdapter.ViewHolder manual = row(a, "Manual");
        assertEquals("The user manual", manual.descript.getText().toString());
        assertEquals("2024/02/02", manual.date.getText().toString());

        a.findViewById(R.id.archive_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadShowsProgressCancelsResumesUnzipsFavouritesAndDeletes() throws Exception {
        // A 100 ms delay on file responses keeps the download running long enough to see progress
        // and to cancel it midway.
        server.fileDelayMillis = 100;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 150, 150, 150); // room for two intro.mp4
        ArchiveActivity a = open();
        ArchiveAdapter.ViewHolder intro = row(a, "Intro");
        long id = intro.tablefile.getId();
        // Starts Intro and waits for bytes to arrive. The state button then cancels it: the
        // download icon returns, the progress bar hides and the URL leaves url_progressMap.
        intro.download.performClick();
        waitFor(() -> row(a, "Intro").progress.getProgress() > 0);
        intro = row(a, "Intro");
        assertEquals(View.VISIBLE, intro.progress.getVisibility());
        assertEquals(View.VISIBLE, intro.state.getVisibility());
        intro.state.performClick();
        assertEquals(View.VISIBLE, intro.download.getVisibility());
        assertEquals(View.INVISIBLE, intro.progress.getVisibility());
        assertTrue(ArchiveActivity.url_progressMap.isEmpty());
        // The partial size is polled because it may reach the database after the cancel. The row
        // still needs a download, so a later click resumes it.
        waitFor(() -> dao().load(id).getCurrentSize() > 0);
        assertTrue(dao().load(id).getFile_needDownload());

        // The server cuts the resumed transfer after 64 KiB. A failed download ends when its URL
        // leaves url_progressMap, so the test waits for that, clears the fault and resumes again.
        server.dropAfterBytes = 64 * 1024; // the network drops during the resume
        idle(1000);
        row(a, "Intro").download.performClick();
        waitFor(() -> ArchiveActivity.url_progressMap.isEmpty());
        server.dropAfterBytes = 0;
        idle(1000);
        row(a, "Intro").download.performClick();
        // The toast marks completion. The equal length shows that the cancelled, dropped and final
        // transfers join into exactly the server's file.
        waitFor(() -> "Intro downloaded".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(dao().load(id).getFile_path());
        assertFalse(dao().load(id).getFile_needDownload());
        assertEquals(server.file("intro.mp4").length, file.length());
        assertEquals(View.GONE, row(a, "Intro").download.getVisibility());

        idle(1000);
        // Catalog is a zip that gets unzipped after it downloads, so the test waits both for the
        // stored list of unzipped files and for an empty unzip map.
        row(a, "Catalog").download.performClick();
        waitFor(() -> dao().load(row(a, "Catalog").tablefile.getId()).getUnzipFilesJsonString() != null
                && ArchiveActivity.unzip_progressMap.isEmpty());
        assertEquals(View.GONE, row(a, "Catalog").download.getVisibility());
        assertEquals(View.INVISIBLE, row(a, "Catalog").progress.getVisibility());

        // A long press opens the action sheet; while the row is not a favourite, only the add
        // action is shown.
        View sheet = longClick(a, "Intro");
        assertEquals(View.GONE, sheet.findViewById(R.id.ArchiveAction_remove_Favorite).getVisibility());
        sheet.findViewById(R.id.ArchiveAction_add_Favorite).performClick();
        idle(100);
        // Adding a favourite sets isLike and puts the row's name into the star setting text.
        assertTrue(dao().load(id).getIsLike());
        assertTrue(((TextView) a.findViewById(R.id.archive_setting_star)).getText().toString().contains("Intro"));

        sheet = longClick(a, "Intro");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ArchiveAction_remove_Favorite).getVisibility());
        // Delete removes the file from disk and marks the row as needing a download again, which
        // brings its download icon back.
        sheet.findViewById(R.id.ArchiveAction_delete_File).performClick();
        idle(100);
        assertTrue(dao().load(id).getFile_needDownload());
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, row(a, "Intro").download.getVisibility());

        // The first path in the stored JSON array is one unzipped page; deleting the catalog must
        // remove that page as well.
        File page = new File(new JSONArray(dao().load(row(a, "Catalog").tablefile.getId()).getUnzipFilesJsonString()).getString(0));
        assertTrue(page.exists());
        longClick(a, "Catalog").findViewById(R.id.ArchiveAction_delete_File).performClick();
        idle(100);
        assertFalse(page.exists()); // the unzipped pages go with the file

        // Sets up a second partial download, cancels it, then resumes it against a server that
        // answers with the whole file. The final length still matches, so a full response to a
        // ranged request yields the right file.
        idle(1000);
        row(a, "Intro").download.performClick();
        waitFor(() -> row(a, "Intro").progress.getProgress() > 0);
        row(a, "Intro").state.performClick();
        waitFor(() -> dao().load(id).getCurrentSize() > 0);
        server.ignoreRange = true; // the resume is answered with the whole file
        idle(1000);
        row(a, "Intro").download.performClick();
        waitFor(() -> !dao().load(id).getFile_needDownload());
        assertEquals(server.file("intro.mp4").length, new File(dao().load(id).getFile_path()).length());
    }

    @Test
    public void spaceCheckNeedsMoreThanTheFileSize() {
        // With 100 blocks in total and only 64 free, the Intro download is refused. A toast
        // reports the free space in gb to two decimals, nothing enters url_progressMap and the
        // download icon stays.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 64, 64);
        ArchiveActivity a = open();
        row(a, "Intro").download.performClick();
        assertEquals("Not enough storage space: 0.00 gb", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(a, "Intro").download.getVisibility());
        assertTrue(ArchiveActivity.url_progressMap.isEmpty());
        idle(1000);
        // Manual's URL is changed in memory only, to one without an extension; its download still
        // starts and completes.
        row(a, "Manual").tablefile.setFile_url(server.baseUrl() + "files/manual"); // no extension
        row(a, "Manual").download.performClick();
        assertEquals(View.VISIBLE, row(a, "Manual").progress.getVisibility());
        waitFor(() -> !dao().load(row(a, "Manual").tablefile.getId()).getFile_needDownload());
    }

    @Test
    public void updateNowFetchesTheChangedFile() {
        ArchiveActivity a = open();
        long id = row(a, "Report").tablefile.getId();
        row(a, "Report").download.performClick();
        waitFor(() -> !dao().load(id).getFile_needDownload());
        Table_File row = dao().load(id);
        // Back-dating the stored row makes the next open show the state button on Report, which
        // the test then uses as the update prompt.
        row.setDate("2000/01/01");
        dao().update(row);
        ArchiveActivity b = open();
        waitFor(() -> row(b, "Report").state.getVisibility() == View.VISIBLE);
        // Counting requests first lets the check below look only at requests made after the update
        // is confirmed.
        int before = server.requests.size();
        // Resetting toasts means the wait below can only match a toast from this update.
        ShadowToast.reset();
        // Tapping the state button opens a confirmation, and its positive button fetches
        // report.docx again. The button hides once the download toast appears.
        row(b, "Report").state.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ("Report" + b.getString(R.string.Text_Archive_Download)).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.subList(before, server.requests.size()).toString().contains("files/report.docx"));
        assertEquals(View.INVISIBLE, row(b, "Report").state.getVisibility());
    }

    @Test
    public void tapOpensEachTypeInItsScreen() {
        ArchiveActivity a = open();
        String files = server.baseUrl() + "files/";
        // Undownloaded files open by URL: PDF in PdfActivity, video in MediaPlayActivity, and
        // images in ImagePreviewActivity with a URL list and position. Websites and office files
        // open in WebActivity, whose url ends with url= followed by the target.
        Intent pdf = tap(a, "Manual");
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(files + "manual.pdf", pdf.getStringExtra("pdfpath"));
        PdfActivity reader = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get();
        TextView info = reader.findViewById(R.id.pdf_info);
        // The reader loads the PDF from the server and must show Manual with a page count of 1.
        waitFor(() -> info.getText().toString().equals(reader.getString(R.string.Archive_pdf_pages, "Manual", 1)));
        Intent video = tap(a, "Intro");
        assertEquals(MediaPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(files + "intro.mp4", video.getStringExtra("FilePath"));
        Intent image = tap(a, "Photo");
        assertEquals(ImagePreviewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(files + "photo.png", image.getStringArrayListExtra("urls").get(image.getIntExtra("position", -1)));
        Intent web = tap(a, "Website");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("url=https://www.example.com/"));
        Intent office = tap(a, "Report");
        assertEquals(WebActivity.class.getName(), office.getComponent().getClassName());
        assertTrue(office.getStringExtra("url").endsWith("url=" + files + "report.docx"));
        // Catalog cannot open before it is downloaded: nothing starts and a toast says so.
        assertNull(tap(a, "Catalog"));
        assertEquals(a.getString(R.string.Message_cannot_open_without_download), ShadowToast.getTextOfLatestToast());

        // Once downloaded, Report opens in an outside viewer through ACTION_VIEW, with its Office
        // MIME type and a content URI, and Catalog opens in the catalog reader.
        row(a, "Report").download.performClick();
        idle(1000);
        row(a, "Catalog").download.performClick();
        waitFor(() -> ArchiveActivity.url_progressMap.isEmpty() && ArchiveActivity.unzip_progressMap.isEmpty());
        Intent view = tap(a, "Report");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        assertEquals("content", view.getData().getScheme());
        Intent catalog = tap(a, "Catalog");
        assertEquals(CatalogReaderActivity.class.getName(), catalog.getComponent().getClassName());
    }

    @Test
    public void officeMimeByExtension() {
        // Extensions match regardless of case, as DOCX shows, and an unknown extension such as
        // html gives an empty string.
        OfficeMIME mime = new OfficeMIME();
        assertEquals("application/msword", mime.getMIME("doc"));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", mime.getMIME("DOCX"));
        assertEquals("application/vnd.ms-excel", mime.getMIME("xls"));
        assertEquals("application/vnd.ms-powerpoint", mime.getMIME("ppt"));
        assertEquals("", mime.getMIME("html"));
    }

    /** Taps a row's card a second after the last tap and returns what it started. */
    private static Intent tap(ArchiveActivity a, String name) {
        // The second before the click keeps taps spaced a second apart; the 300 ms after it lets
        // the click's work run.
        idle(1000);
        row(a, name).cardView.performClick();
        idle(300);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Presses a row's card for a second; the release opens nothing behind the sheet. */
    private static View longClick(ArchiveActivity a, String name) {
        View card = row(a, name).cardView;
        // DOWN, a second of looper time, then UP with an event time of 1000 makes a long press.
        // The assertion below checks that the release started no activity.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1000);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        assertNull(shadowOf(a).getNextStartedActivity());
        // The action sheet is the DialogFragment tagged dialog, and its view holds the action
        // buttons.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        return f.getView();
    }

    private static Table_FileDao dao() {
        return DBManager.getInstance(RuntimeEnvironment.getApplication()).getFileDao();
    }

    private static ArchiveActivity open() {
        // The extras carry the same button id 35 and titles as the home screen's archive button,
        // so tests can open the screen without going through home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity.class)
                .putExtra("button_id", 35L).putExtra("userid", "-1").putExtra("archive_title", "Archive")
                .putExtra("lang", "en").putExtra("title", "Archive");
        ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class, intent).setup().visible().get();
        waitFor(() -> names(a).startsWith("Documents,Manual"));
        return a;
    }

    private static String title(ArchiveActivity a) {
        return ((TextView) a.findViewById(R.id.archive_title)).getText().toString();
    }

    private static RecyclerView rv(ArchiveActivity a) {
        return a.findViewById(R.id.archive_recycler);
    }

    /** Row i, scrolled into view. */
    private static ArchiveAdapter.ViewHolder holder(ArchiveActivity a, int i) {
        // RecyclerView binds only visible positions. A missing holder is scrolled into view and
        // given 10 ms of looper time to lay out, and it can still be null.
        if (rv(a).findViewHolderForAdapterPosition(i) == null) {
            rv(a).scrollToPosition(i);
            idle(10);
        }
        return (ArchiveAdapter.ViewHolder) rv(a).findViewHolderForAdapterPosition(i);
    }

    /** The shown rows' names, comma-separated. */
    private static String names(ArchiveActivity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv(a).getAdapter().getItemCount(); i++) {
            ArchiveAdapter.ViewHolder h = holder(a, i);
            // Unbound rows appear as ?, so a partly laid-out list never matches the expected
            // names.
            s.append(i == 0 ? "" : ",").append(h == null ? "?" : h.tablefile.getName());
        }
        return s.toString();
    }

    private static ArchiveAdapter.ViewHolder row(ArchiveActivity a, String name) {
        for (int i = 0; i < rv(a).getAdapter().getItemCount(); i++) {
            ArchiveAdapter.ViewHolder h = holder(a, i);
            if (h != null && h.tablefile.getName().equals(name))
                return h;
        }
        // The message includes the current names, showing what the list held when the lookup
        // failed.
        throw new AssertionError("no row " + name + " in " + names(a));
    }
}
