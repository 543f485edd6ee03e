// Stand-in for the NiceSpinner library (org.angmarch.views): a TextView showing the chosen item; a click lists the items to choose from.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    setSelectedIndex(which);
                    if (onItemSelectedListener != null) {
                        // Passes null as the AdapterView to onItemSelected, whereas the library
                        // passes its dropdown list view.
                        onItemSelectedListener.onItemSelected(null, this, which, which);
                    }
                })
                .show());
    }

    public void attachDataSource(List<String> list) {
        items.clear();
        items.addAll(list);
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        setText(position >= 0 && position < items.size() ? items.get(position) : "");
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
