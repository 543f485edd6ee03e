/*
 * Shows one catalog page at a time as a page-flip animation, loading page images with Glide into
 * an off-screen bitmap that becomes the flip textures. onSurfaceChanged must run first, because it
 * creates pageBitmap and binds it to the shared canvas that loadPageTexture draws into. Each
 * frame, onDrawFrame fills in whichever texture the current flip direction still lacks, draws the
 * frame, and posts renderState and currentIndex to the handler. When the animation stops,
 * onEndedDrawing moves currentIndex by one page and switches to full-page drawing. canFlipBackward
 * also swaps textures, so it is more than a test.
 */
package com.sollerio.gtmccloud.widget.catalog.FlipPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eschao.android.widget.pageflip.Page;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipState;
import com.sollerio.gtmccloud.widget.catalog.CatalogProcessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * 單頁翻頁的渲染器<br>
 * <p>
 * 依使用者滑動的方向 (PageFlipState.FORWARD_FLIP 往前翻 / 其他為往後翻) 載入所需的紋理，<br>
 * 並依翻頁動畫結束時的狀態 (END_WITH_FORWARD / END_WITH_BACKWARD) 更新目前的頁碼。
 */
public class SinglePageRender extends PageRender {

    /**
     * Page indexes whose image load has not finished; each successful load removes its index, and
     * an empty map posts CatalogProcessEvent(4).
     */
    HashMap<Integer, Integer> loadingPages;//紀錄目前哪幾頁是正在load的狀態

    public SinglePageRender(Context context, PageFlip pageFlip, Handler handler, ArrayList<String> images, int totalNumber) {
        super(context, pageFlip, handler, images, totalNumber);

        // Clamps the starting page to the last image index, for example 5 images gives
        // currentIndex 4.
        if (totalNumber >= images.size()) currentIndex = images.size() - 1;

        loadingPages = new HashMap<>();
    }

    @Override
    public void onDrawFrame() {
        pageFlip.deleteUnusedTextures();//刪除不再使用的紋理
        Page firstPage = pageFlip.getFirstPage();// 第一頁

        // renderState: 0 / 1 表示翻頁進行中, 2 表示翻頁結束
        if (renderState == DRAW_MOVING_FRAME || renderState == DRAW_ANIMATING_FRAME) {
            //(渲染)
            if (pageFlip.getFlipState() == PageFlipState.FORWARD_FLIP) {// 往前翻 (顯示下一頁)

                if (!firstPage.isSecondTextureSet()) {//檢查 第一頁的是否有 第二個紋理

                    Log.e("103", "檢查第一頁的第二個紋理是否有效，如果沒有");
                    // The load blocks on this rendering thread until the image is drawn into
                    // pageBitmap, so the texture is set from a finished bitmap on the next line.
                    loadPageTexture(currentIndex + 1, firstPage, "SecondTexture"); // 則 載入下一頁的圖片
                    firstPage.setSecondTexture(pageBitmap);//設為第一頁的第二個紋理
                }

            } else { // 往後翻 (顯示上一頁)
                if (!firstPage.isFirstTextureSet()) {//檢查 第一頁的 的是否有 第一個紋理，如果沒有

                    Log.e("111", "在向後翻轉時，檢查第一頁的第一個紋理是否有效");
                    // The second texture already holds the current page, copied there in
                    // canFlipBackward, so only the previous page has to be loaded.
                    loadPageTexture(currentIndex - 1, firstPage, "FirstTexture");// 則 載入上一頁的圖片
                    firstPage.setFirstTexture(pageBitmap);
                }
            }
            pageFlip.drawFlipFrame();// 執行 繪製目前PageFlip的每幀

        } else if (renderState == DRAW_FULL_PAGE) {// 渲染結束 後的一些操作
            Log.e("123", "無需翻轉即可繪製固定頁面");
            if (!firstPage.isFirstTextureSet()) {

                // Runs after a backward flip clears nothing and on first display; after a forward
                // flip the first texture was already set from the second in onEndedDrawing, so no
                // reload happens.
                loadPageTexture(currentIndex, firstPage, "FinishFirstTexture");
                Log.e("126", "126");
                firstPage.setFirstTexture(pageBitmap);
            }
            pageFlip.drawPageFrame();//執行 繪製 固定頁面 的frame
        }

        //宣告訊息 ,將渲染頁面的狀態操作數值 與渲染頁的index 傳遞出去
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = renderState;
        msg.arg2 = currentIndex;
        // Sent after every frame, so the receiver sees each state change and the page index as it
        // updates.
        handler.sendMessage(msg);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

        Log.e("onSurfaceChanged", "onSurfaceChanged");
        if (previousBitmap != null) {//回收 先前 bitmap的紋理 佔圖片內存
            previousBitmap.recycle();
        }

        if (pageBitmap != null) { //回收  現在bitmap的紋理 佔圖片內存
            pageBitmap.recycle();
        }

        if (width > 0 && height > 0) {
            Log.e("width-height", "width : " + width + "  height : " + height);
            // The bitmap matches the surface size, and loadPageTexture reads its size back through
            // the canvas to scale each page image to fill it.
            pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//創造新的bitmap 空的圖片紋理 為之後做準備
            canvas.setBitmap(pageBitmap);//將空的bitmap 設定到畫布上
        }
    }

    @Override
    public boolean onEndedDrawing(int mode) {
        // Only DRAW_ANIMATING_FRAME is handled; any other mode returns false.
        if (mode == DRAW_ANIMATING_FRAME) {
            // Returning true while the animation runs keeps frames coming with renderState
            // DRAW_ANIMATING_FRAME.
            if (pageFlip.animating()) {// 正在翻頁是 返回true
                renderState = DRAW_ANIMATING_FRAME;
                return true;

            } else {
                PageFlipState state = pageFlip.getFlipState();

                if (state == PageFlipState.END_WITH_BACKWARD) {// 向後翻頁 結束後
                    Log.e("182", "END_WITH_BACKWARD");
                    currentIndex -= 1;

                } else if (state == PageFlipState.END_WITH_FORWARD) {// 向前翻頁 結束後

                    Log.e("188", "END_WITH_FORWARD");
                    // Copies the new page, which was the second texture, into the first texture,
                    // so the DRAW_FULL_PAGE frame finds it set and skips a reload.
                    pageFlip.getFirstPage().setFirstTextureWithSecond(); //將第二個紋理 設為第一個紋理
                    currentIndex += 1;
                }
                renderState = DRAW_FULL_PAGE; //渲染結束
                return true;
            }

        } else {
            return false;
        }
    }

    private void loadPageTexture(final int index, final Page page, String mode) {

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // Clears the previous page first; if the load fails, get() throws, the exception is
        // caught, and the texture is left plain white.
        canvas.drawColor(Color.WHITE);

        try {

            //Glide指令:同步載入該頁的圖片 再繪製到畫布上 (pageBitmap)
            Glide.with(context).
                    asBitmap()
                    .load(getPageUrl(index))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            loadingPages.remove(index);
                            if(loadingPages.size() == 0){
                                EventBus.getDefault().post(new CatalogProcessEvent(4));
                            }

                            if (resource != null) {
                                Rect rect = new Rect(0, 0, width, height);
                                // A null source rectangle stretches the whole image to the full
                                // canvas without keeping its aspect ratio.
                                canvas.drawBitmap(resource, null, rect, paint);

                            }

                            return false;
                        }
                    })
                    .submit(width,height).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canFlipForward() {
        // 可再往前翻頁
        if (currentIndex < getPageCount() - 1) {

            return true;
        }
        return false;
    }

    @Override
    public boolean canFlipBackward() {// 可再往後翻頁
        if (currentIndex >0) {
            Page firstPage = pageFlip.getFirstPage();
            // The current page becomes the back side of the flip, leaving the first texture to be
            // filled with the previous page in onDrawFrame.
            firstPage.setSecondTextureWithFirst();//將第一個紋理 設定成為第二個紋理

            return true;
        }
        return false;
    }

}
