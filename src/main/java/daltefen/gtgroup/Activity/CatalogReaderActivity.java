/*
 * Loads the page list on a background thread, from the stored unzip list or from the downloaded
 * json with each entry resolved against its url, then hands it to start. Every PageFlip and
 * SinglePageRender call is queued on renderThread and runs one at a time in submission order. The
 * renderer answers through a main-looper Handler, and onRenderMessage either queues another frame
 * or, once a full page settles on a new index, copies its bitmap for display. Touches become
 * simulated finger events for the flip or, with the pen on, a stroke saved through
 * CatalogSaveDataHelper and redrawn over the page.
 */
package daltefen.gtgroup.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.eschao.android.widget.pageflip.PageFlip;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.widget.Connecter;
import com.sollerio.gtmccloud.widget.catalog.FlipPage.PageRender;
import com.sollerio.gtmccloud.widget.catalog.FlipPage.SinglePageRender;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.PathDrawer;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a catalog (extra "FileId" = file_id): its unzipped pages, or with extra "url" the pages
 * listed by the catalog's json ([..] or {"pages":[..]}, relative to the json's url). A single
 * thread stands in for the GL thread and drives SinglePageRender on the PageFlip stand-in; the
 * current page is shown in an ImageView with the saved drawings of that page on top.
 */
public class CatalogReaderActivity extends BaseActivity {
    /**
     * The single note version this screen reads and writes; the notes dialog is opened on it too.
     */
    private static final int NOTE_VERSION = 0;
    private static final int PEN_COLOR = Color.RED;
    private static final float PEN_WIDTH = 6f;

    /**
     * A single thread keeps renderer calls from overlapping and runs them in queue order; it is
     * shut down in onDestroy.
     */
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor();
    private final PathDrawer pathDrawer = new PathDrawer();
    private final CatalogSaveDataHelper notes = CatalogSaveDataHelper.getInstance();
    private ArrayList<String> pages;
    private PageFlip pageFlip;
    private SinglePageRender render;
    private ImageView pageView;
    private TextView pageNumber;
    private ToggleButton pen;
    private SerializablePath stroke;
    private Bitmap shownPage;
    /** shownPage with its saved notes drawn on; null until drawn again for a new page or note. */
    private Bitmap notedPage;
    /**
     * Index of the page held in shownPage; start sets it to -1 so the first full page is always
     * taken.
     */
    private int shownIndex;
    /**
     * Render size in px, which is also the coordinate space of touches and of strokes before they
     * are stored as fractions.
     */
    private int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_reader);
        pageView = findViewById(R.id.catalog_page);
        pageNumber = findViewById(R.id.catalog_page_number);
        pen = findViewById(R.id.catalog_pen);
        findViewById(R.id.catalog_previous).setOnClickListener(v -> flip(false));
        findViewById(R.id.catalog_next).setOnClickListener(v -> flip(true));
        findViewById(R.id.catalog_notes).setOnClickListener(v ->
                new CatalogVersionInfosDialog(NOTE_VERSION, this::jumpTo).show(getSupportFragmentManager(), "notes"));
        pageView.setOnTouchListener(this::onPageTouch);

        long fileId = getIntent().getLongExtra("FileId", 0);
        String url = getIntent().getStringExtra("url");
        notes.openCatalog(fileId);
        new Thread(() -> {
            try {
                // Without a url, the first row for this file_id with an unzip list supplies the
                // json; if there is none, get(0) throws and the catch reports failure.
                String json = url == null ? DBManager.getInstance(this).getFileDao().queryBuilder()
                        .where(Table_FileDao.Properties.File_id.eq(fileId), Table_FileDao.Properties.UnzipFilesJsonString.isNotNull())
                        .limit(1).list().get(0).getUnzipFilesJsonString()
                        : Connecter.getInstance().getUrl(url);
                Object value = new JSONTokener(json).nextValue();
                // A bare array or an object holding one under "pages" is accepted; any other value
                // fails the cast and lands in the catch.
                JSONArray array = value instanceof JSONObject ? ((JSONObject) value).getJSONArray("pages") : (JSONArray) value;
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // An entry such as "img/1.jpg" is taken relative to the json's own url, while
                    // an entry that is already a full url stays as it is.
                    list.add(url == null ? array.getString(i) : new URL(new URL(url), array.getString(i)).toString());
                }
                runOnUiThread(() -> start(list, 0));
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    Toast.makeText(this, R.string.catalog_load_failed, Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        }).start();
    }

    /** A new PageFlip and renderer opened on page index, set up as a GLSurfaceView would. */
    private void start(ArrayList<String> list, int index) {
        pages = list;
        // The reset makes the next full-page message show even when the index is unchanged, as
        // when jumpTo picks the current page.
        shownIndex = -1;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Before layout the view's size is 0, so the screen size is used instead.
        width = pageView.getWidth() > 0 ? pageView.getWidth() : dm.widthPixels;
        height = pageView.getHeight() > 0 ? pageView.getHeight() : dm.heightPixels;
        pageFlip = new PageFlip(this);
        // The Handler is bound to the main looper, so onRenderMessage and its view updates run on
        // the UI thread.
        render = new SinglePageRender(this, pageFlip, new Handler(Looper.getMainLooper(), this::onRenderMessage), pages, index);
        // The order follows a GL surface: PageFlip is sized first, then the renderer, then the
        // first frame is drawn.
        renderThread.execute(() -> {
            pageFlip.onSurfaceChanged(width, height);
            render.onSurfaceChanged(width, height);
            render.onDrawFrame();
        });
    }

    /** After each frame: draw the next one while the renderer asks for it, else show the fixed page. */
    private boolean onRenderMessage(Message msg) {
        // True means the renderer wants more frames, as during a flip animation, so the next one
        // is queued.
        if (render.onEndedDrawing(msg.arg1)) {
            renderThread.execute(render::onDrawFrame);
        } else if (msg.arg1 == PageRender.DRAW_FULL_PAGE && render.getCurrentIndex() != shownIndex) {
            shownIndex = render.getCurrentIndex();
            // The copy belongs to this screen alone; clearing notedPage makes drawPage rebuild the
            // notes for the new page.
            shownPage = render.getPageBitmap().copy(Bitmap.Config.ARGB_8888, false);
            notedPage = null;
            drawPage();
        }
        return true;
    }

    /** Shows the page with its saved notes, and over them the stroke being drawn. */
    private void drawPage() {
        // The mutable copy with every saved note for this page is built only here and kept until
        // notedPage is cleared.
        if (notedPage == null) {
            notedPage = shownPage.copy(Bitmap.Config.ARGB_8888, true);
            Matrix toPage = new Matrix();
            // Saved points are page fractions, so scaling maps (0.5, 0.25) on an 800x600 bitmap to
            // (400, 150).
            toPage.setScale(notedPage.getWidth(), notedPage.getHeight());
            for (NoteItem note : notes.getSelectedVersionNote(NOTE_VERSION)) {
                // Notes are kept per image path, so only those for the page on screen are drawn.
                if (!note.imagePath.equals(pages.get(shownIndex))) continue;
                ArrayList<SerializablePath> paths = note.getPaths();
                for (SerializablePath path : paths) path.transform(toPage);
                pathDrawer.obtainBitmap(notedPage, paths);
            }
        }
        Bitmap page = notedPage;
        // The stroke in progress is drawn on a throwaway copy, so notedPage never holds unsaved
        // lines.
        if (stroke != null) {
            page = notedPage.copy(Bitmap.Config.ARGB_8888, true);
            pathDrawer.onDraw(new Canvas(page), stroke, new ArrayList<>(), false);
        }
        pageView.setImageBitmap(page);
        pageNumber.setText((shownIndex + 1) + " / " + pages.size());
    }

    private void flip(boolean forward) {
        if (render == null) return;
        // Forward starts at 90% of the width and ends at 10%, backward the reverse: on a 1000 px
        // render, next drags from 900 through 500 to 100.
        float from = forward ? width * 0.9f : width * 0.1f;
        finger(MotionEvent.ACTION_DOWN, from, height / 2f);
        finger(MotionEvent.ACTION_MOVE, width / 2f, height / 2f);
        // The three events are queued in order on renderThread, so PageFlip sees one complete
        // drag.
        finger(MotionEvent.ACTION_UP, width - from, height / 2f);
    }

    /** A finger event handed to PageFlip on the render thread, drawing the frame it asks for. */
    private void finger(int action, float x, float y) {
        renderThread.execute(() -> {
            // Down only records the start; move and up draw a frame only when PageFlip accepts the
            // event, and later animation frames are queued by onRenderMessage.
            if (action == MotionEvent.ACTION_DOWN) {
                pageFlip.onFingerDown(x, y);
            } else if (action == MotionEvent.ACTION_MOVE && pageFlip.onFingerMove(x, y)) {
                render.setRenderState(PageRender.DRAW_MOVING_FRAME);
                render.onDrawFrame();
            } else if (action == MotionEvent.ACTION_UP && pageFlip.onFingerUp(x, y, 400)) {
                render.setRenderState(PageRender.DRAW_ANIMATING_FRAME);
                render.onDrawFrame();
            }
        });
    }

    /** Flips the page, or with the pen on draws a stroke that is saved in the page's note. */
    private boolean onPageTouch(View v, MotionEvent e) {
        if (shownPage == null) return false;
        // Touches are scaled from the view's size to the render size: x 540 in a 1080 px view with
        // width 720 becomes 360.
        float x = v.getWidth() > 0 ? e.getX() * width / v.getWidth() : e.getX();
        float y = v.getHeight() > 0 ? e.getY() * height / v.getHeight() : e.getY();
        // With the pen off, the touch is passed on as a finger event, so a real drag flips the
        // page.
        if (!pen.isChecked()) {
            finger(e.getActionMasked(), x, y);
            return true;
        }
        // A stroke starts only on down; move or up events with no stroke in progress add nothing
        // but still redraw the page.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stroke = new SerializablePath();
            stroke.setColor(PEN_COLOR);
            stroke.setWidth(PEN_WIDTH);
            stroke.saveMoveTo(x, y);
        } else if (stroke != null) {
            stroke.saveLineTo(x, y);
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                // Saved as fractions of the page, so the drawing fits a page of another size.
                ArrayList<PointF> points = new ArrayList<>();
                // On a 1000 x 800 render, the point (250, 400) is stored as (0.25, 0.5).
                for (PointF p : stroke.getPathPoints()) points.add(new PointF(p.x / width, p.y / height));
                notes.getNote(NOTE_VERSION, pages.get(shownIndex), PEN_COLOR, PEN_WIDTH).strokes.add(points);
                notes.save();
                stroke = null;
                // Clearing notedPage makes the drawPage call below rebuild it from the saved
                // notes, now including this stroke.
                notedPage = null;
            }
        }
        drawPage();
        return true;
    }

    private void jumpTo(String imagePath) {
        // An unknown path is ignored; a known one restarts with a new PageFlip and renderer on
        // that page.
        int index = pages.indexOf(imagePath);
        if (index >= 0) start(pages, index);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops queued frames and interrupts the running task, so render work stops
        // with the screen.
        renderThread.shutdownNow();
        super.onDestroy();
    }
}
