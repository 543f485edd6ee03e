/*
 * Holds one row of TABLE__NEWS__TYPE: a nullable Long key, optional name and lang strings, and
 * required long type_id and sort values. Table_News_TypeDao creates and fills instances from
 * cursor rows and binds their getters on writes.
 */
package com.sollerio.gtmccloud.Database;

public class Table_News_Type {

    /**
     * null until an insert, when the DAO stores the SQLite row id here.
     */
    private Long id;
    private String name;
    private long type_id;
    private long sort;
    private String lang;

    /**
     * Parameter order is the column order read by the DAO's constructing readEntity.
     */
    public Table_News_Type(Long id, String name, long type_id, long sort, String lang) {
        this.id = id;
        this.name = name;
        this.type_id = type_id;
        this.sort = sort;
        this.lang = lang;
    }

    public Table_News_Type() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getType_id() {
        return type_id;
    }

    public void setType_id(long type_id) {
        this.type_id = type_id;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
