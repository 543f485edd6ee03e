/*
 * Shows one version's notes as a two-column grid of thumbnails and passes a tapped note's image
 * path to the owning version dialog. onViewCreated takes the stored notes for versionIndex, keeps
 * only those whose mode matches it and that have an image, and shows the empty text when none are
 * left. The inner decoration spaces the grid.
 */
package com.sollerio.gtmccloud.widget.catalog.catalog_reader;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.adapter.NoteRecyclerViewAdapter;
import com.sollerio.gtmccloud.databinding.FragmentCatalogRecycleviewBinding;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;

import java.util.ArrayList;

/**
 * A fragment representing a list of notes.
 */
public class CatalogInfosNoteFragment extends Fragment {

    private NoteRecyclerViewAdapter adapter;
    FragmentCatalogRecycleviewBinding binding;
    private int versionIndex;
    /**
     * Receives the tapped note's image path; it is set only by the two-argument constructor.
     */
    CatalogVersionInfosDialog versionDialog;
    /** As the system re-creates it; the notes dialog then puts a new one in its place. */
    public CatalogInfosNoteFragment() {
    }

    public CatalogInfosNoteFragment(CatalogVersionInfosDialog dialog,int typeInt){
        versionIndex = typeInt;
        this.versionDialog = dialog;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_catalog_recycleview, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new NoteRecyclerViewAdapter(getActivity(),versionIndex);
        // Taps go through onNoteSelected to the dialog instead of being handled in this fragment.
        adapter.setOnItemClickListener(noteItem -> onNoteSelected(noteItem));
        binding.recyclerView.setAdapter(adapter);


        // Gives every cell a 15 px top gap and the right-column cells a 15 px left gap.
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(15));

        ArrayList<NoteItem> list = CatalogSaveDataHelper.getInstance().
                getSelectedVersionNote(versionIndex);

        // 只保留此模式且有圖片的筆記
        ArrayList<NoteItem> listMinus = new ArrayList<>();
        for(NoteItem item : list){
            // Notes without an image path are dropped because a tap can only pass an image path
            // on.
            if(item.mode == versionIndex && item.imagePath != null){
                listMinus.add(item);
            }
        }

        Log.e("59",""+listMinus.size());
        adapter.updateData(listMinus);
        // The empty text is set only when nothing is left after filtering, including when the
        // stored list was empty.
        if(listMinus.size() == 0){
            binding.emptyText.setText(R.string.note_empty);}

    }

    private void onNoteSelected(NoteItem notePage){
        versionDialog.onPageItemClick(notePage.imagePath);
    }

    /**
     * Adds spacing between each item in a RecyclerView's GridView.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing; // 上間距 為 spacing
            // With two columns, odd positions are the right column; for example, position 3 gets a
            // left gap and position 2 does not.
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = spacing;//右欄的項目 左間距 為 spacing
            }
        }
    }
}
