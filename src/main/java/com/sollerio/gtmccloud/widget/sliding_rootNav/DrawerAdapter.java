/*
 * Builds each menu row in code as a padded, shadowed TextView rather than inflating a layout.
 * getItemCount adds one row past the names when isLogin is set, and both binding and clicks treat
 * the position equal to names.size() as that row. Binding highlights the row whose 1-based
 * position equals selectedPos. A click reports the 1-based position, the name count and whether
 * the extra row was hit to the listener set by setEnterCallBackListener.
 */
package com.sollerio.gtmccloud.widget.sliding_rootNav;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;

/**
 * The unit menu: one row per unit name, the current unit in bold and colour, and for a logged-in
 * member a last "Logout" row. Positions handed to the listener are 1-based.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    /**
     * Receives a row click; the extra row reports names.size() + 1, and unitCount is the number of
     * names, not of rows.
     */
    public interface OnEnterCallBackListener {
        void onEnterCallBack(int position, int unitCount, boolean isLogout);
    }

    private final Activity activity;
    private final ArrayList<String> names;
    private final boolean isLogin;
    /**
     * Compared with position + 1 on bind, so a value of 0 highlights no row.
     */
    private final int selectedPos;
    private OnEnterCallBackListener listener;

    public DrawerAdapter(Activity activity, ArrayList<String> names, boolean isLogin, int selectedPos) {
        this.activity = activity;
        this.names = names;
        this.isLogin = isLogin;
        this.selectedPos = selectedPos;
    }

    public void setEnterCallBackListener(OnEnterCallBackListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = UtilTool.getDP(activity, 12);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        text.setTextSize(18);
        text.setShadowLayer(4, 0, 1, Color.BLACK);
        final ViewHolder holder = new ViewHolder(text);
        text.setOnClickListener(v -> {
            // Read at click time rather than captured at creation because a holder is reused for
            // other positions; NO_POSITION means the holder has no current position, so the click
            // is dropped.
            int position = holder.getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // With 3 names the row at index 3 is the extra row, and clicking it reports position
            // 4, count 3 and isLogout true.
            boolean isLogout = position == names.size();
            listener.onEnterCallBack(position + 1, names.size(), isLogout);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Matching is 1-based, so selectedPos 2 highlights the row at index 1.
        boolean selected = position + 1 == selectedPos;
        if (position == names.size()) {
            holder.text.setText(R.string.widget_drawer_logout);
        } else {
            holder.text.setText(names.get(position));
        }
        // Typeface, colour and selected state are set on every bind, both ways, so a recycled
        // holder does not keep the look of a row it showed before.
        holder.text.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setTextColor(selected ? Color.rgb(0xFF, 0xC1, 0x07) : Color.WHITE);
        holder.text.setSelected(selected);
    }

    @Override
    public int getItemCount() {
        // Without login, index names.size() is never bound or clicked, so the extra-row branches
        // cannot fire.
        return names.size() + (isLogin ? 1 : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
