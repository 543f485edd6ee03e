/*
 * Opens the PDF directly or after a background download into the cache directory, and in both
 * cases ends in show on the UI thread. show tries the platform PdfRenderer; when it yields pages,
 * a RecyclerView adapter renders each page into a screen-wide bitmap as its row is bound. When the
 * renderer fails or finds no pages, a regex count of page objects in the raw file gives the number
 * shown. The renderer and its file descriptor stay open for the adapter and are closed in
 * onDestroy.
 */
package daltefen.gtgroup.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.Connecter;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a PDF's pages: "pdfpath" is a local path ("type" = "path") or a url ("type" = "url"),
 * downloaded to the cache dir first. "pdfname" is the title.
 */
public class PdfActivity extends AppCompatActivity {
    private TextView infoText;
    private RecyclerView pages;
    /**
     * Held open while the renderer reads from it; both are closed in onDestroy.
     */
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        name = getIntent().getStringExtra("pdfname");
        String path = getIntent().getStringExtra("pdfpath");
        ((TextView) findViewById(R.id.pdf_title)).setText(name);
        findViewById(R.id.pdf_back).setOnClickListener(v -> finish());
        infoText = findViewById(R.id.pdf_info);
        pages = findViewById(R.id.pdf_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        // Any type other than "url", including none, treats pdfpath as a local file.
        if ("url".equals(getIntent().getStringExtra("type"))) {
            infoText.setText(R.string.Archive_pdf_loading);
            new Thread(() -> download(path)).start();
        } else {
            show(new File(path));
        }
    }

    private void download(String url) {
        // The name comes from the url's hash, so the same url always maps to the same cache file
        // name.
        File file = new File(getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        // Runs on the background thread; only the result is posted back to the UI thread.
        if (Connecter.getInstance().download(url, file))
            runOnUiThread(() -> show(file));
        else
            runOnUiThread(() -> infoText.setText(R.string.Archive_pdf_error));
    }

    private void show(File file) {
        // The download may end after the screen is closed, in which case nothing is opened.
        if (isDestroyed())
            return;
        int count = 0;
        // count stays 0 if opening fails, which sends show to the regex count below.
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            count = renderer.getPageCount();
        } catch (Exception | LinkageError e) {
            // No PDF renderer in this runtime (e.g. a test one): only the count is shown.
            renderer = null;
        }
        // The adapter is attached only with a renderer that has pages, since it reads every page
        // from it; otherwise the list stays empty and only the info line is shown.
        if (count > 0) {
            pages.setAdapter(new PageAdapter());
        } else {
            count = countPages(file);
        }
        if (count > 0)
            infoText.setText(getString(R.string.Archive_pdf_pages, name, count));
        else
            infoText.setText(R.string.Archive_pdf_error);
    }

    /** Counts "/Type /Page" objects in the file, when the renderer cannot. */
    private int countPages(File file) {
        try {
            // Matches "/Type /Page" with any spacing but not "/Type /Pages", because the lookahead
            // rejects a following letter; ISO-8859-1 maps each byte to one char, so binary streams
            // still read as text.
            Matcher matcher = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])")
                    .matcher(FileUtils.readFileToString(file, StandardCharsets.ISO_8859_1));
            int count = 0;
            while (matcher.find())
                count++;
            return count;
        } catch (IOException e) {
            // An unreadable file counts as 0 pages, which shows the error text.
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The renderer is closed before the descriptor it reads from.
            if (renderer != null)
                renderer.close();
            if (descriptor != null)
                descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /** One page per row, rendered at the screen's width when bound. */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setAdjustViewBounds(true);
            view.setPadding(0, 0, 0, 8);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each page is opened and closed within one bind, as PdfRenderer allows only one open
            // page at a time.
            PdfRenderer.Page page = renderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's proportions at screen width: a 612 x 792 page on a 1080
            // px screen gives 1080 x 1397, and the max(1, ...) guards avoid a zero size or a
            // division by zero.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
            // Filled white first because render draws only the page's content onto the bitmap.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            // Only reached once renderer is set, since the adapter is attached only after a
            // positive page count.
            return renderer.getPageCount();
        }
    }
}
