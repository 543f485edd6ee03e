package com.sollerio.gtmccloud.widget.catalog.notes_view;

import android.graphics.PointF;

import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

/** The drawing saved on one page (imagePath) of one catalog version (mode). */
public class NoteItem {
    public int mode;
    public String imagePath;
    public int color;
    public float width;
    /** Each stroke's points as fractions (0..1) of the page's width and height. */
    public ArrayList<ArrayList<PointF>> strokes = new ArrayList<>();

    public NoteItem(int mode, String imagePath, int color, float width) {
        this.mode = mode;
        this.imagePath = imagePath;
        this.color = color;
        this.width = width;
    }

    /** The saved strokes rebuilt as paths for PathDrawer, in page fractions (scale them to the page). */
    public ArrayList<SerializablePath> getPaths() {
        ArrayList<SerializablePath> paths = new ArrayList<>();
        for (ArrayList<PointF> points : strokes) {
            SerializablePath path = new SerializablePath();
            path.setPathPoints(points);
            path.setColor(color);
            path.setWidth(width);
            path.loadPathPointsAsQuadTo();
            paths.add(path);
        }
        return paths;
    }
}
