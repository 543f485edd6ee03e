package com.sollerio.gtmccloud.widget.preview_picture.bean;

import android.graphics.Rect;

/**
 * One picture of a preview. The preview screen opens without a zoom-in from the thumbnail and
 * without share or description, so of the constructor's values only the address and name are kept.
 */
public class UserViewInfo {
    private final String url;
    private final String name;

    public UserViewInfo(Rect bounds, String url, String name, boolean isShare, boolean hasDescription,
                        String description) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
