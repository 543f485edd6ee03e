/*
 * Builds the whole layout in code: a black FrameLayout holding a ViewPager over the urls, with two
 * white labels on top at its top and bottom edges. Each pager page is a fresh ImageView filled by
 * the loader held in ZoomMediaLoader and removed again when the pager drops it. showPlace updates
 * both labels on start and on every page change.
 */
package daltefen.gtgroup.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.ZoomMediaLoader;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;

/**
 * Full-screen picture preview opened by GPreviewBuilder: the pictures side by side in a pager,
 * starting at the chosen one, its name on top and its place ("2 / 5") below.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    ArrayList<String> urls;
    ArrayList<String> names;
    TextView nameText, indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra("urls");
        names = getIntent().getStringArrayListExtra("names");
        // A missing list becomes an empty one, so the pager shows no pages and showPlace does
        // nothing.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // When set, a tap on any picture closes the screen.
        final boolean singleFling = getIntent().getBooleanExtra("isSingleFling", false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The object returned for each page is the ImageView itself, so a match is plain
                // identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (singleFling) {
                    image.setOnClickListener(v -> finish());
                }
                // Loading goes through whichever loader ZoomMediaLoader holds, and the picture may
                // arrive after the view is added.
                ZoomMediaLoader.getInstance().getLoader().displayImage(ImagePreviewActivity.this, urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager no longer keeps are removed, so only those near the current one
                // stay in the layout.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPlace(position);
            }
        });
        root.addView(pager);

        nameText = newLabel(Gravity.TOP);
        indicator = newLabel(Gravity.BOTTOM);
        root.addView(nameText);
        root.addView(indicator);
        setContentView(root);

        // The requested position is clamped into range: 7 with 5 urls becomes 4 and -2 becomes 0;
        // with no urls min gives -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), urls.size() - 1));
        pager.setCurrentItem(position, false);
        // Called directly because the pager reports no page change when the start position is 0.
        showPlace(position);
    }

    private TextView newLabel(int gravity) {
        TextView label = new TextView(this);
        label.setTextColor(Color.WHITE);
        label.setTextSize(16);
        label.setGravity(Gravity.CENTER);
        int pad = UtilTool.getDP(this, 16);
        label.setPadding(pad, pad, pad, pad);
        label.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }

    private void showPlace(int position) {
        if (urls.isEmpty()) {
            return;
        }
        // Names are optional and may be fewer than urls; a missing name shows as blank instead of
        // throwing.
        nameText.setText(names != null && position < names.size() ? names.get(position) : "");
        // Position 0 of 3 pictures shows "1 / 3".
        indicator.setText((position + 1) + " / " + urls.size());
    }
}
