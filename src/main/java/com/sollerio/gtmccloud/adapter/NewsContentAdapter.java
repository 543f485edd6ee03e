/*
 * Builds each row's view in code instead of inflating a layout. getItemViewType maps a row's type
 * string to one of three kinds, onCreateViewHolder makes a bare ImageView or TextView for that
 * kind, and onBindViewHolder fills it from the row. File rows carry their URL in the view's tag,
 * so the single click listener set when the view is created opens whichever row is bound at the
 * moment of the tap.
 */
package com.sollerio.gtmccloud.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.List;

/**
 * The blocks of one news item, in the given order: "text" rows show their content, "image" rows
 * load file_url scaled to the list's width, "file" rows name the file and open file_url on a tap.
 */
public class NewsContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any type string other than "image" or "file", null included, falls to TYPE_TEXT.
     */
    private static final int TYPE_TEXT = 0, TYPE_IMAGE = 1, TYPE_FILE = 2;

    private final Activity activity;
    private final List<Table_News_Content> items;
    /**
     * Pixel width that every image is decoded at, whatever its source width.
     */
    private final int width;

    public NewsContentAdapter(Activity activity, List<Table_News_Content> items, int width) {
        this.activity = activity;
        this.items = items;
        this.width = width;
    }

    @Override
    public int getItemViewType(int position) {
        String type = items.get(position).getType();
        if ("image".equals(type)) {
            return TYPE_IMAGE;
        }
        // Comparing from the literal side means a null type yields false, not a
        // NullPointerException, so such a row is shown as text.
        return "file".equals(type) ? TYPE_FILE : TYPE_TEXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // 8 dp converted to pixels for this screen, used on all four sides below.
        int pad = UtilTool.getDP(activity, 8);
        if (viewType == TYPE_IMAGE) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view = image;
        } else {
            TextView text = new TextView(activity);
            text.setTextSize(16);
            text.setTextIsSelectable(viewType == TYPE_TEXT);
            if (viewType == TYPE_FILE) {
                text.setTextColor(Color.rgb(0x19, 0x76, 0xD2));
                // The URL is read from the tag at click time because recycled holders are rebound
                // to other rows; onBindViewHolder keeps the tag current.
                text.setOnClickListener(v -> openFile((String) v.getTag()));
            }
            view = text;
        }
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Table_News_Content item = items.get(position);
        // The kind is told apart by view class here, since image views are only created for
        // TYPE_IMAGE.
        if (holder.itemView instanceof ImageView) {
            // Width is fixed to the list width and height left at the source size; with
            // adjustViewBounds the view then takes the scaled image's height.
            Glide.with(holder.itemView)
                    .load(item.getFile_url())
                    .override(width, Target.SIZE_ORIGINAL)
                    .into((ImageView) holder.itemView);
            return;
        }
        TextView text = (TextView) holder.itemView;
        if (getItemViewType(position) == TYPE_FILE) {
            String name = item.getContent();
            // A blank name falls back to the URL's last path segment, e.g. a URL ending in
            // /files/report.pdf with extension "pdf" shows "report.pdf (pdf)".
            if ((name == null || name.isEmpty()) && item.getFile_url() != null) {
                name = Uri.parse(item.getFile_url()).getLastPathSegment();
            }
            String extension = item.getExtension();
            text.setText(extension == null || extension.isEmpty() ? name : name + " (" + extension + ")");
            text.setTag(item.getFile_url());
        } else {
            text.setText(item.getContent());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return items == null ? 0 : items.size();
    }

    private void openFile(String url) {
        // A file row without a URL has a null tag, so its tap does nothing.
        if (url == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
