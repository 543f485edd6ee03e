/*
 * Drives the catalog reader and the message service against the stub server. The catalog part
 * stores the server's book zip as a file row and lets CatalogLoadingActivity lead to the reader.
 * It then flips pages and draws a red stroke with the pen, checking that the stroke is kept per
 * page and reachable from the notes list. NATIVE graphics mode makes drawing produce real pixels
 * that can be read back. The message part logs a member in through Hawk, returns a post from
 * MessagePostActivity as a result and inspects the multipart request the server records. It also
 * checks, through a local ContentProvider, which picked documents are copied into the files
 * directory.
 */
package daltefen.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessagePostActivity;
import com.sollerio.gtmccloud.message.UploadDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import daltefen.gtgroup.Activity.CatalogLoadingActivity;
import daltefen.gtgroup.Activity.CatalogReaderActivity;
import daltefen.gtgroup.Activity.MessageServiceActivity;
import stubserver.StubServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogMessageJobsTest extends AppTestBase {

    // ---- job 15: catalog reader ----

    @Test
    public void catalogUnzipsFlipsDrawsNoteAndJumpsToIt() throws Exception {
        CatalogReaderActivity reader = openCatalog().get();
        TextView number = reader.findViewById(R.id.catalog_page_number);
        ImageView page = reader.findViewById(R.id.catalog_page);
        // Page numbers read current / total; the catalog zip holds three pages.
        flip(reader, R.id.catalog_next, "2 / 3");

        // Pen on, a horizontal stroke from x 100 to 200 at y 200, pen off; the midpoint 150,200
        // must then be red in the page bitmap.
        reader.findViewById(R.id.catalog_pen).performClick();
        touch(page, MotionEvent.ACTION_DOWN, 100, 200);
        touch(page, MotionEvent.ACTION_MOVE, 150, 200);
        touch(page, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(Color.RED, pixel(page, 150, 200));
        reader.findViewById(R.id.catalog_pen).performClick();

        flip(reader, R.id.catalog_next, "3 / 3");
        // The point is not red on page 3, and going back to page 2 draws the saved stroke again,
        // so drawings are kept per page.
        assertTrue(pixel(page, 150, 200) != Color.RED);
        flip(reader, R.id.catalog_previous, "2 / 3");
        assertEquals("saved drawing drawn back", Color.RED, pixel(page, 150, 200));
        flip(reader, R.id.catalog_previous, "1 / 3");

        // The notes dialog is tagged notes. Its list is measured and laid out by hand at 600x800
        // so the RecyclerView binds its single item, the note on page 2.
        reader.findViewById(R.id.catalog_notes).performClick();
        idle(300);
        DialogFragment notes = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("notes");
        RecyclerView list = notes.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the note jumps from page 1 to page 2 and the stroke returns; both are polled
        // because the page is rendered off the main thread.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> number.getText().toString().equals("2 / 3"));
        waitFor(() -> pixel(page, 150, 200) == Color.RED);
    }

    @Test
    public void catalogDoesNotFlipBeforeFirstOrAfterLastPage() throws Exception {
        ActivityController<CatalogReaderActivity> screen = openCatalog();
        CatalogReaderActivity reader = screen.get();
        // Previous on page 1 and next on page 3 leave the number unchanged.
        flip(reader, R.id.catalog_previous, "1 / 3");
        flip(reader, R.id.catalog_next, "2 / 3");
        flip(reader, R.id.catalog_next, "3 / 3");
        flip(reader, R.id.catalog_next, "3 / 3");
        flip(reader, R.id.catalog_previous, "2 / 3");

        // The notes dialog and its list come back when the screen is recreated.
        reader.findViewById(R.id.catalog_notes).performClick();
        idle(300);
        // recreate destroys and rebuilds the activity; the fragment manager restores the dialog by
        // its tag, and its rebuilt view must again contain the list.
        screen.recreate();
        idle(300);
        DialogFragment notes = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("notes");
        assertNotNull(notes.requireView().findViewById(R.id.recycler_view));
    }

    /** A downloaded catalog row (the server's book zip) opened by CatalogLoadingActivity, followed to the reader. */
    private ActivityController<CatalogReaderActivity> openCatalog() throws Exception {
        // The zip is copied into the app's files and a book row with file id 108 points at it;
        // CatalogLoadingActivity gets that id and must start the reader.
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "catalog.zip");
        Files.write(zip.toPath(), server.file("catalog.zip"));
        Table_File row = new Table_File();
        row.setFile_id(108L);
        row.setButton_id(1L);
        row.setType("book");
        row.setName("Catalog");
        row.setFile_extension("zip");
        row.setFile_path(zip.getPath());
        DBManager.getInstance(RuntimeEnvironment.getApplication()).getFileDao().insert(row);

        Intent intent = new Intent().putExtra("FileId", 108L);
        CatalogLoadingActivity loading = Robolectric.buildActivity(CatalogLoadingActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(CatalogReaderActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CatalogReaderActivity> screen = Robolectric.buildActivity(CatalogReaderActivity.class, next).setup();
        TextView number = screen.get().findViewById(R.id.catalog_page_number);
        waitFor(() -> number.getText().toString().equals("1 / 3"));
        return screen;
    }

    /** Taps a flip button and lets the render thread play the flip out; the page number must read expected. */
    private static void flip(Activity reader, int button, String expected) throws InterruptedException {
        TextView number = reader.findViewById(R.id.catalog_page_number);
        reader.findViewById(button).performClick();
        waitFor(() -> number.getText().toString().equals(expected));
        // Ten rounds of 300 ms looper time plus 50 ms of real sleep let the flip play out on both
        // the main looper and the render thread. Checking the number again catches a late update
        // that moves past the expected page.
        for (int i = 0; i < 10; i++) {
            idle(300);
            Thread.sleep(50);
        }
        assertEquals(expected, number.getText().toString());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the pen strokes depend only on the action and the
        // coordinates.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Recycling returns the event to the MotionEvent pool once it has been dispatched.
        e.recycle();
    }

    /** The shown page's pixel under view point (x, y). */
    private static int pixel(ImageView view, float x, float y) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Maps view coordinates to bitmap pixels by the ratio of their sizes, using a scale of 1
        // when the view is not laid out. For example, a 1200 px wide bitmap in a 600 px view
        // doubles x, so x 150 reads column 300.
        float sx = view.getWidth() > 0 ? (float) b.getWidth() / view.getWidth() : 1;
        float sy = view.getHeight() > 0 ? (float) b.getHeight() / view.getHeight() : 1;
        return b.getPixel((int) (x * sx), (int) (y * sy));
    }

    // ---- job 16: message service ----

    @Test
    public void memberPostsThreadWithFilesAndRecipients() throws Exception {
        MessageServiceActivity msa = openMessageService();
        LinearLayout threads = msa.findViewById(R.id.message_home_list);
        // Before anything is posted, the list holds one thread, which starts with Welcome.
        waitFor(() -> threads.getChildCount() == 1);
        assertTrue(((TextView) threads.getChildAt(0)).getText().toString().startsWith("Welcome"));

        msa.findViewById(R.id.message_home_new_post).performClick();
        // The composer is started for a result with request code 777; the test adds two file paths
        // to its intent, as if they had been picked.
        ShadowActivity.IntentForResult composer = shadowOf(msa).getNextStartedActivityForResult();
        assertEquals(777, composer.requestCode);
        File a = file("a.txt", "first file"), b = file("b.pdf", "second file");
        composer.intent.putStringArrayListExtra("filePath", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
        MessagePostActivity post = Robolectric.buildActivity(MessagePostActivity.class, composer.intent).setup().get();
        ((TextView) post.findViewById(R.id.message_post_subject)).setText("Order");
        ((TextView) post.findViewById(R.id.message_post_message)).setText("Please see the files.");
        ((TextView) post.findViewById(R.id.message_post_group_recipients)).setText("Sales, Support");
        ((TextView) post.findViewById(R.id.message_post_recipients)).setText("7");
        // Send finishes the composer, and its result is handed back to the message screen by hand,
        // which starts the upload.
        post.findViewById(R.id.message_post_send).performClick();
        assertTrue(post.isFinishing());
        shadowOf(msa).receiveResult(composer.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());

        // The server records the multipart post: the token from Hawk, the subject and message
        // fields, and two files under message_files[]. The text Sales, Support arrives as two
        // group_recipients[] values, Sales and Support, with the space dropped.
        waitFor(() -> server.posts.size() == 1);
        StubServer.Post sent = server.posts.get(0);
        assertEquals("token-member", sent.token);
        assertEquals("Order", sent.field("subject"));
        assertEquals("Please see the files.", sent.field("message"));
        assertEquals(2, sent.files().size());
        assertEquals("message_files[]", sent.files().get(1).name);
        assertEquals("second file", sent.files().get(1).text());
        assertEquals(Arrays.asList("Sales", "Support"), sent.fields("group_recipients[]"));
        assertEquals(Arrays.asList("7"), sent.fields("recipients[]"));
        // After the upload the list grows to two threads with the new one second, and the progress
        // label shows the done string.
        waitFor(() -> threads.getChildCount() == 2);
        assertEquals(msa.getString(R.string.message_upload_done),
                ((TextView) msa.findViewById(R.id.message_home_progress)).getText().toString());
        assertTrue(((TextView) threads.getChildAt(1)).getText().toString().startsWith("Order"));

        // A file gone before the upload is built: nothing is sent, and the toast says so.
        Intent gone = shadowOf(post).getResultIntent();
        // Reuses the composer's result intent, replacing its file list with a single path that
        // does not exist.
        gone.putStringArrayListExtra("filePath", new ArrayList<>(Arrays.asList(a.getPath() + ".gone")));
        shadowOf(msa).receiveResult(composer.intent, Activity.RESULT_OK, gone);
        assertEquals(msa.getString(R.string.message_upload_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The home screen's "thread" button tapped by a logged-in member, followed to the message service. */
    private MessageServiceActivity openMessageService() {
        // Stores a member login in Hawk before home is built; this token is the one the server
        // later sees on the post.
        Hawk.put("userid", "2");
        Hawk.put("token", "token-member");
        Hawk.put("name", "member");
        // Button 36 is the thread button and must start MessageServiceActivity.
        Intent intent = tap(launchHome().get(), 36);
        assertEquals(MessageServiceActivity.class.getName(), intent.getComponent().getClassName());
        // Creates the upload service in Robolectric before the screen that sends uploads opens.
        Robolectric.buildService(UploadDataService.class).create();
        return Robolectric.buildActivity(MessageServiceActivity.class, intent).setup().get();
    }

    @Test
    public void attachedFilesAreCopiedOnlyWhenSupportedAndAddUp() throws Exception {
        Hawk.put("token", "token-member");
        Robolectric.setupContentProvider(Picked.class, "picked");
        MessageServiceActivity msa = Robolectric.buildActivity(MessageServiceActivity.class).setup().get();
        // The attach button must open an ACTION_GET_CONTENT picker for a result.
        msa.findViewById(R.id.message_home_attach).performClick();
        Intent picker = shadowOf(msa).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // A PNG pick is copied to files/photo42.png; the copy gains .png even though the URI's
        // last segment, photo42, has no extension.
        pick(msa, picker, "content://picked/image/png/photo42");
        ShadowActivity.IntentForResult composer = shadowOf(msa).getNextStartedActivityForResult();
        assertEquals(777, composer.requestCode);
        ArrayList<String> files = composer.intent.getStringArrayListExtra("filePath");
        assertEquals(Arrays.asList(new File(msa.getFilesDir(), "photo42.png").getPath()), files);
        assertEquals("bytes of photo42", new String(Files.readAllBytes(new File(files.get(0)).toPath())));

        // An APK type and an unknown type are each refused with a toast, and no composer is
        // started.
        for (String refused : new String[]{"application/vnd.android.package-archive/app", "application/x-none/thing"}) {
            ShadowToast.reset();
            pick(msa, picker, "content://picked/" + refused);
            assertEquals(msa.getString(R.string.message_post_file_no_sup), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(msa).getNextStartedActivityForResult());
        }

        // The list keeps photo42.png first and adds order.pdf after it.
        pick(msa, picker, "content://picked/application/pdf/order"); // a second file adds to the first
        assertEquals(Arrays.asList(files.get(0), new File(msa.getFilesDir(), "order.pdf").getPath()),
                shadowOf(msa).getNextStartedActivityForResult().intent.getStringArrayListExtra("filePath"));
    }

    private static void pick(Activity msa, Intent picker, String uri) {
        shadowOf(msa).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        idle(300);
    }

    /** A document provider: content://picked/TYPE/SUBTYPE/NAME has that MIME type and the bytes "bytes of NAME". */
    public static class Picked extends ContentProvider {
        @Override
        public String getType(Uri uri) {
            List<String> s = uri.getPathSegments();
            return s.get(0) + "/" + s.get(1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each open writes NAME.src containing bytes of NAME and opens it read-only. Any
                // failure is raised as FileNotFoundException, the only checked exception openFile
                // declares.
                File f = file(uri.getLastPathSegment() + ".src", "bytes of " + uri.getLastPathSegment());
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new FileNotFoundException(e.toString());
            }
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The picker flow uses only getType and openFile, so the other operations return empty
            // results.
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static File file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Writes the text into the app's files directory, replacing any file of that name.
        Files.write(f.toPath(), text.getBytes());
        return f;
    }
}

