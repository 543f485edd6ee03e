/*
 * Holds one row of TABLE__UNIT in memory: a nullable Long key and ten optional string fields.
 * These cover a language value, three name variants (tw_name, jp_name, en_name), a background path
 * and five tool file paths. Table_UnitDao fills instances from cursor rows and binds their getters
 * when writing. Because every non-key field is a String, the compiler cannot catch values passed
 * in the wrong order.
 */
package com.sollerio.gtmccloud.Database;

public class Table_Unit {

    /**
     * null marks an instance that has not been inserted; after an insert, the DAO's
     * updateKeyAfterInsert sets it to the SQLite row id.
     */
    private Long id;
    private String language;
    private String tw_name;
    private String jp_name;
    private String en_name;
    private String background_path;
    private String tool_update_file_path;
    private String tool_update_active_file_path;
    private String tool_member_file_path;
    private String tool_member_logout_file_path;
    private String tool_group_file_path;

    /**
     * Eleven parameters, ten of them String, in the exact column order the DAO's constructing
     * readEntity passes. Any two string arguments can be swapped without a compile error, so
     * callers must follow this order exactly: language, the three names, background_path, then the
     * five tool paths.
     */
    public Table_Unit(Long id, String language, String tw_name, String jp_name, String en_name, String background_path, String tool_update_file_path, String tool_update_active_file_path, String tool_member_file_path, String tool_member_logout_file_path, String tool_group_file_path) {
        this.id = id;
        this.language = language;
        this.tw_name = tw_name;
        this.jp_name = jp_name;
        this.en_name = en_name;
        this.background_path = background_path;
        this.tool_update_file_path = tool_update_file_path;
        this.tool_update_active_file_path = tool_update_active_file_path;
        this.tool_member_file_path = tool_member_file_path;
        this.tool_member_logout_file_path = tool_member_logout_file_path;
        this.tool_group_file_path = tool_group_file_path;
    }

    /**
     * Leaves every field null; callers using this constructor set fields one by one.
     */
    public Table_Unit() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTw_name() {
        return tw_name;
    }

    public void setTw_name(String tw_name) {
        this.tw_name = tw_name;
    }

    public String getJp_name() {
        return jp_name;
    }

    public void setJp_name(String jp_name) {
        this.jp_name = jp_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getBackground_path() {
        return background_path;
    }

    public void setBackground_path(String background_path) {
        this.background_path = background_path;
    }

    public String getTool_update_file_path() {
        return tool_update_file_path;
    }

    public void setTool_update_file_path(String tool_update_file_path) {
        this.tool_update_file_path = tool_update_file_path;
    }

    public String getTool_update_active_file_path() {
        return tool_update_active_file_path;
    }

    public void setTool_update_active_file_path(String tool_update_active_file_path) {
        this.tool_update_active_file_path = tool_update_active_file_path;
    }

    public String getTool_member_file_path() {
        return tool_member_file_path;
    }

    public void setTool_member_file_path(String tool_member_file_path) {
        this.tool_member_file_path = tool_member_file_path;
    }

    public String getTool_member_logout_file_path() {
        return tool_member_logout_file_path;
    }

    public void setTool_member_logout_file_path(String tool_member_logout_file_path) {
        this.tool_member_logout_file_path = tool_member_logout_file_path;
    }

    public String getTool_group_file_path() {
        return tool_group_file_path;
    }

    public void setTool_group_file_path(String tool_group_file_path) {
        this.tool_group_file_path = tool_group_file_path;
    }
}
