/*
 * One shared holder per process: openCatalog loads the notes of one file, getNote finds or adds a
 * page's note in memory, and save writes the whole list back under the same key.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;

import java.util.ArrayList;

/** Notes of the open catalog, kept in memory and in Hawk under "catalog_notes_<fileId>". */
public class CatalogSaveDataHelper {
    private static CatalogSaveDataHelper instance;
    private String key;
    private ArrayList<NoteItem> notes = new ArrayList<>();

    public static CatalogSaveDataHelper getInstance() {
        if (instance == null) instance = new CatalogSaveDataHelper();
        return instance;
    }

    public void openCatalog(long fileId) {
        key = "catalog_notes_" + fileId;
        // Replaces the list in memory, so unsaved notes of a catalog opened earlier are dropped; a
        // catalog with no saved notes starts empty.
        notes = Hawk.get(key, new ArrayList<>());
    }

    public ArrayList<NoteItem> getSelectedVersionNote(int versionIndex) {
        // Returns a new list, but it holds the same NoteItem objects, so edits to them reach what
        // save writes.
        ArrayList<NoteItem> list = new ArrayList<>();
        for (NoteItem item : notes) {
            if (item.mode == versionIndex) list.add(item);
        }
        return list;
    }

    /** The note of this page, created when there is none yet. */
    public NoteItem getNote(int versionIndex, String imagePath, int color, float width) {
        for (NoteItem item : getSelectedVersionNote(versionIndex)) {
            if (imagePath.equals(item.imagePath)) return item;
        }
        NoteItem item = new NoteItem(versionIndex, imagePath, color, width);
        // The new note is kept in memory only until save is called.
        notes.add(item);
        return item;
    }

    public void save() {
        // Before any openCatalog there is no key, and nothing is written.
        if (key != null) Hawk.put(key, notes);
    }
}
