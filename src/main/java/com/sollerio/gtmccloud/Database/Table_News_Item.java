/*
 * Holds one row of TABLE__NEWS__ITEM in memory: a nullable Long key, the required long values
 * parent_id, sort and news_id, and the optional strings name, date and editor_web_page.
 * Table_News_ItemDao builds instances from cursor rows and reads the getters back when binding
 * statements.
 */
package com.sollerio.gtmccloud.Database;

public class Table_News_Item {

    /**
     * Null until the row is inserted, after which the DAO's updateKeyAfterInsert sets it to the
     * SQLite row id.
     */
    private Long id;
    private long parent_id;
    private String name;
    private long sort;
    private long news_id;
    private String date;
    private String editor_web_page;

    /**
     * Parameter order is the table's column order, which the DAO's constructing readEntity relies
     * on. Swapping two adjacent long parameters, such as sort and news_id, still compiles but
     * silently misplaces values.
     */
    public Table_News_Item(Long id, long parent_id, String name, long sort, long news_id, String date, String editor_web_page) {
        this.id = id;
        this.parent_id = parent_id;
        this.name = name;
        this.sort = sort;
        this.news_id = news_id;
        this.date = date;
        this.editor_web_page = editor_web_page;
    }

    /**
     * Leaves the three long fields at 0 and the key and strings at null until setters run.
     */
    public Table_News_Item() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public long getNews_id() {
        return news_id;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEditor_web_page() {
        return editor_web_page;
    }

    public void setEditor_web_page(String editor_web_page) {
        this.editor_web_page = editor_web_page;
    }
}
