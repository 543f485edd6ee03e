/*
 * Draws hand-drawn strokes and the eraser selection box onto a canvas. onDraw first paints every
 * finished path in the list, then draws the path in progress either as a normal stroke or, in
 * eraser mode, as a dashed box with a translucent fill. obtainBitmap uses the same stroke drawing
 * to paint the finished paths into a given bitmap.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import java.util.List;

/**
 * PathDrawer is used to draw only paths.
 */
public class PathDrawer {

    /**
     * Shared by all strokes; each draw sets its width and color from the path first, so no earlier
     * setting carries over.
     */
    private Paint strokePaint;
    private Paint dashPaint;
    private Paint fillPaint;


    public PathDrawer() {
        initStrokePaint();
        initEraserPaints();
    }

    public void onDraw(Canvas c, SerializablePath path, List<SerializablePath> paths, boolean isEraserMode) {
        drawGestures(c,paths);//繪製 筆觸

        if (path != null) {//取得  路徑 後 繪製橡皮擦
            if (isEraserMode) {
                drawEraser(c, path);
            } else {//取得路徑後 繪製 stroke
                drawStroke(c, path);
            }
        }
    }

    public void drawGestures(Canvas canvas, List<SerializablePath> paths){
        for (SerializablePath path : paths) {//繪製筆觸路徑
            drawStroke(canvas, path);
        }
    }

    public Bitmap obtainBitmap(Bitmap bitmapToDraw,List<SerializablePath> paths){

        // Draws into the bitmap that was passed in and returns that same object, so the bitmap
        // must be mutable.
        Canvas c = new Canvas(bitmapToDraw);//將路徑直接繪製到 bitmapToDraw 上
        drawGestures(c,paths);

        return bitmapToDraw;
    }

    private void drawStroke(Canvas c, SerializablePath path) {
        strokePaint.setStrokeWidth(path.getWidth());//將畫筆的寬度定為路徑的寬度
        strokePaint.setColor(path.getColor());//將畫筆的顏色 設定成路徑相同
        c.drawPath(path, strokePaint);//繪製目前的路徑
    }

    /**
     * The box spans the first and last points of the path, not all of the points it passes
     * through.
     */
    private void drawEraser(Canvas c, SerializablePath path) {
        RectF rectF = path.getEraserXY();
        c.drawRect(rectF, dashPaint);//畫出 橡皮擦範圍的虛線框
        // Shrinks the fill by 3 px on each side so it stays inside the dashed line, for example a
        // box of (10,10,50,40) is filled at (13,13,47,37).
        rectF.left +=3;
        rectF.top += 3;
        rectF.right -= 3;
        rectF.bottom -= 3;
        c.drawRect(rectF,fillPaint);
    }

    private void initStrokePaint() {
        strokePaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initEraserPaints() {
        //dash
        dashPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setARGB(255, 0, 0, 0);
        // Dashes of 10 px drawn with gaps of 10 px, starting at phase 0.
        float[] intervals = {10f, 10f};
        PathEffect pathEffect = new DashPathEffect(intervals, 0f);
        dashPaint.setPathEffect(pathEffect);

        //fill
        fillPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Alpha 128 leaves the strokes under the eraser box half visible.
        fillPaint.setARGB(128, 105, 105, 105);
    }
}
