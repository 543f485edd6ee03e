package com.sollerio.gtmccloud.archive.module;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

/**
 * The type badge of an archive row: shows a drawable and keeps the type name ("pdf", "video",
 * "folder_count"...) as the view's tag.
 */
public class ImageViewScale extends AppCompatImageView {

    public ImageViewScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setView(int drawableRes, String tag) {
        setImageResource(drawableRes);
        setTag(tag);
    }

    /** The same padding in dp on all four sides. */
    public void setPadding(int dp) {
        int px = UtilTool.getDP(getContext(), dp);
        setPadding(px, px, px, px);
    }
}
