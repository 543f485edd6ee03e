/*
 * Binds NoteItem entries to cards inflated from catalog_item_note, each showing the image at its
 * imagePath and that file's name. updateData swaps in a whole new list and redraws every card. A
 * tap hands its NoteItem to whichever listener is set when the tap happens.
 */
package com.sollerio.gtmccloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;

import java.io.File;
import java.util.ArrayList;

/** Grid of the pages that have a note in one catalog version; a tap hands the note back. */
public class NoteRecyclerViewAdapter extends RecyclerView.Adapter<NoteRecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(NoteItem item);
    }

    private final Context context;
    /**
     * Starts empty so getItemCount works before any updateData; updateData keeps the caller's list
     * object itself, so a null list would break getItemCount.
     */
    private ArrayList<NoteItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public NoteRecyclerViewAdapter(Context context, int versionIndex) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(ArrayList<NoteItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.catalog_item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoteItem item = items.get(position);
        // Only the last path component is shown, e.g. an imagePath ending in notes/page_12.png
        // shows "page_12.png".
        holder.name.setText(new File(item.imagePath).getName());
        Glide.with(context).load(item.imagePath).into(holder.image);
        // The listener field is read at tap time, so one set after binding still takes effect;
        // with none set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.catalog_note_image);
            name = view.findViewById(R.id.catalog_note_name);
        }
    }
}
