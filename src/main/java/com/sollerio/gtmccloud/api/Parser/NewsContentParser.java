/*
 * The constructor fetches on a new thread, parses with Gson and posts exactly one of three
 * outcomes to the main thread. The listener is read only when that post runs, so setting it right
 * after construction on the main thread is always in time.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;
import com.sollerio.gtmccloud.widget.Connecter;

/**
 * Loads one news item's content (GET news_content) and answers on the main thread.
 */
public class NewsContentParser {
    private OnCallBackListener listener;

    public interface OnCallBackListener {
        void onSuccess(NewsContentBean result);

        void onEmptyData();

        void onDisconnect();
    }

    public NewsContentParser(String newsId) {
        new Thread(() -> {
            String json = Connecter.getInstance().get("news_content?id=" + newsId);
            NewsContentBean bean = null;
            if (json != null) {
                try {
                    bean = new Gson().fromJson(json, NewsContentBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
            // Copied to an effectively final local so the posted lambda can capture it.
            NewsContentBean result = bean;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                // Only a missing answer counts as a disconnect; an answer that fails to parse or
                // has no content blocks is reported as empty data.
                if (json == null) {
                    listener.onDisconnect();
                } else if (result == null || result.getContent() == null || result.getContent().isEmpty()) {
                    listener.onEmptyData();
                } else {
                    listener.onSuccess(result);
                }
            });
        }).start();
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }
}
