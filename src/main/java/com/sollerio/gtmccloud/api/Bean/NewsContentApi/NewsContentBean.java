package com.sollerio.gtmccloud.api.Bean.NewsContentApi;

import java.util.List;

/**
 * One news item as GET news_content answers it (read with Gson).
 */
public class NewsContentBean {
    private String name;
    private String date;
    private List<ContentItem> content;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public List<ContentItem> getContent() {
        return content;
    }
}
