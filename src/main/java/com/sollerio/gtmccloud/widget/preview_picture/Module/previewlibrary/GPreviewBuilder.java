package com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the image preview screen (ActivityTag.ImagePreviewActivityName) on a list of pictures.
 * Extras: "urls" and "names" (String lists), "position", "isSingleFling".
 */
public class GPreviewBuilder {
    public enum IndicatorType { Number }

    private final Activity activity;
    private final Intent intent = new Intent();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<UserViewInfo> infos) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (UserViewInfo info : infos) {
            urls.add(info.getUrl());
            names.add(info.getName());
        }
        intent.putStringArrayListExtra("urls", urls);
        intent.putStringArrayListExtra("names", names);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra("position", index);
        return this;
    }

    /** When true a single tap on the picture closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra("isSingleFling", singleFling);
        return this;
    }

    /** The place below the picture is always shown as a number ("2 / 5"). */
    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public void start() {
        try {
            intent.setClass(activity, Class.forName(ActivityTag.ImagePreviewActivityName));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
