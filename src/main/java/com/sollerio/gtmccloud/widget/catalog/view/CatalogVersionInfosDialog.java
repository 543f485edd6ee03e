package com.sollerio.gtmccloud.widget.catalog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.catalog_reader.CatalogInfosNoteFragment;

/** The reader's notes dialog: lists the noted pages of one version; a tap opens that page. */
public class CatalogVersionInfosDialog extends DialogFragment {

    public interface OnPageSelectedListener {
        void onPageSelected(String imagePath);
    }

    private final int versionIndex;
    private final OnPageSelectedListener listener;

    /** As the system re-creates it after a rotation or a restore: a tap on a note then only closes it. */
    public CatalogVersionInfosDialog() {
        this(0, null);
    }

    public CatalogVersionInfosDialog(int versionIndex, OnPageSelectedListener listener) {
        this.versionIndex = versionIndex;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.catalog_dialog_notes, container, false);
        view.findViewById(R.id.catalog_notes_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.catalog_notes_container, new CatalogInfosNoteFragment(this, versionIndex))
                .commit();
    }

    public void onPageItemClick(String imagePath) {
        if (listener != null) {
            listener.onPageSelected(imagePath);
        }
        dismiss();
    }
}
