/*
 * A Path that also records the points it was drawn through and their bounding box, together with a
 * color, a stroke width and an optional id, so a stroke can be put into a Parcel and rebuilt.
 * Drawing calls go through saveMoveTo and saveLineTo, which update the path, the point list and
 * the bounds together. The Parcel holds only the point list and fields and not the path geometry,
 * so a path read from a Parcel needs loadPathPointsAsQuadTo before it draws anything.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview.draw;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SerializablePath extends Path implements Parcelable {

    private int color;
    private float width;
    private ArrayList<PointF> pathPoints;
    private RectF rectF;
    private Long id;

    public SerializablePath() {
        pathPoints = new ArrayList<>();
        rectF = new RectF();
    }

    /**
     * The copy uses the same point list object as the source, so points added to either path
     * appear in both.
     */
    public SerializablePath(SerializablePath source) {
        super(source);
        pathPoints = source.pathPoints;
    }

    public void addPathPoints(PointF point) {
        pathPoints.add(point);
    }

    /**
     * Starting a stroke resets the bounds to the single start point, dropping the bounds of
     * anything drawn earlier.
     */
    public void saveMoveTo(float x ,float y){
        super.moveTo(x,y);

        rectF.left = x;
        rectF.right = x;
        rectF.top = y;
        rectF.bottom = y;

        addPathPoints(new PointF(x,y));
    }

    public void saveLineTo(float x,float y){
        super.lineTo(x,y);

        if(x < rectF.left){
            rectF.left = x;
        }
        if(x > rectF.right){
            rectF.right = x;
        }
        if(y < rectF.top){
            rectF.top = y;
        }
        if(y > rectF.bottom){
            rectF.bottom = y;
        }

        addPathPoints(new PointF(x,y));
    }

    public void saveReset(){
        super.reset();
        pathPoints.clear();
    }

    /**
     * Adds a line from the first point to a point 1 px right and 1 px down, so a tap with no
     * movement still shows as a dot.
     */
    public void savePoint(){
        if(pathPoints.size() > 0){
            PointF pointF = pathPoints.get(0);
            saveLineTo(pointF.x + 1,pointF.y + 1);
        }
    }

    /**
     * Rebuilds the geometry with straight lines between the stored points and throws if the list
     * is empty.
     */
    public void loadPathPointsAsQuadTo(){
        PointF ptLast = pathPoints.get(0);
        this.moveTo(ptLast.x,ptLast.y);
        for(int i =1; i < pathPoints.size(); i++){
            PointF pt = pathPoints.get(i);
            this.lineTo(pt.x,pt.y);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public ArrayList<PointF> getPathPoints() {
        return pathPoints;
    }

    public void setPathPoints(ArrayList<PointF> pathPoints) {
        this.pathPoints = pathPoints;
    }

    public void setRectF(RectF rectF){
        this.rectF = rectF;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setId(Long id) {
        // -1 is the Parcel marker for no id, so it is read back as null.
        this.id = id != null && id == -1L ? null : id;
    }

    public Long getId() {
        return id;
    }

    /**
     * Grows the stored bounds in place by half the stroke width; with width 8 each side moves out
     * by 4, and every call grows them again.
     */
    public RectF getPaintRecF(){//繪製筆觸rectF
        float x = width / 2;
        rectF.left -= x;
        rectF.top -= x;
        rectF.right += x;
        rectF.bottom += x;

        return rectF;
    }

    /**
     * Builds a new rectangle from the first and last points, sorted into order; first (50,20) and
     * last (10,60) give (10,20,50,60).
     */
    public RectF getEraserXY(){//繪製橡皮擦rectF

        float x1 = pathPoints.get(0).x;
        float y1 = pathPoints.get(0).y;

        float x2 = pathPoints.get(pathPoints.size()-1).x;
        float y2 = pathPoints.get(pathPoints.size()-1).y;

        if(x1 > x2){
            float tmp = x1;
            x1 = x2;
            x2 = tmp;
        }
        if(y1 > y2){
            float tmp = y1;
            y1 = y2;
            y2 = tmp;
        }
        return new RectF(x1,y1,x2,y2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeList(pathPoints);
        dest.writeInt(color);
        dest.writeFloat(width);
        dest.writeParcelable(rectF,flags);
        // A null id is written as -1, since writeLong takes only a primitive.
        dest.writeLong(id == null ? -1 : id);
    }

    public static final Parcelable.Creator<SerializablePath> CREATOR = new Parcelable.Creator() {

        @Override
        public SerializablePath createFromParcel(Parcel source) {
            // Fields are read back in the same order writeToParcel wrote them, and changing either
            // order would mix the values up.
            SerializablePath path = new SerializablePath();

            path.setPathPoints(source.readArrayList(PointF.class.getClassLoader()));
            path.setColor(source.readInt());
            path.setWidth(source.readFloat());
            path.setRectF(source.readParcelable(RectF.class.getClassLoader()));
            path.setId(source.readLong());

            return path;
        }
        @Override
        public SerializablePath[] newArray(int size) {
            return new SerializablePath[size];
        }
    };
}
