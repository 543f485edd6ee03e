/*
 * Holds one row of TABLE__NEWS__CONTENT in memory: a nullable Long key, three required long values
 * and four optional strings. It is filled either through the full constructor or through the
 * no-argument constructor followed by setters. Table_News_ContentDao reads cursor rows into it and
 * binds its getters back into insert and update statements.
 */
package com.sollerio.gtmccloud.Database;

public class Table_News_Content {

    /**
     * Boxed so that null can mark an entity that has not been inserted yet; the DAO's hasKey tests
     * for null, and updateKeyAfterInsert writes the SQLite row id here after an insert.
     */
    private Long id;
    private long parent_id;
    private long content_id;
    private long sort;
    private String content;
    private String type;
    private String extension;
    private String file_url;

    /**
     * Parameter order matches the column order used by the DAO's constructing readEntity. Swapping
     * two long or two String parameters still compiles but puts values into the wrong fields.
     */
    public Table_News_Content(Long id, long parent_id, long content_id, long sort, String content, String type, String extension, String file_url) {
        this.id = id;
        this.parent_id = parent_id;
        this.content_id = content_id;
        this.sort = sort;
        this.content = content;
        this.type = type;
        this.extension = extension;
        this.file_url = file_url;
    }

    /**
     * Leaves the three long fields at 0 and every other field at null until setters run.
     */
    public Table_News_Content() {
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

    public long getContent_id() {
        return content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
