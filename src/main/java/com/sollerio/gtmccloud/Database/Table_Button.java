/*
 * Holds one TABLE__BUTTON row as plain fields with getters and setters. Table_ButtonDao fills it
 * through the 13-argument constructor or the setters, and saves it by reading the getters in
 * column order.
 */
package com.sollerio.gtmccloud.Database;

public class Table_Button {

    /**
     * Null until the row is inserted. The DAO leaves a null id unbound so SQLite picks the row id,
     * then writes that id back here; hasKey treats null as not yet stored.
     */
    private Long id;
    /**
     * Long and String fields may be null and map to nullable columns.
     */
    private Long unit_id;
    private Long button_id;
    private String name;
    private String function_type;
    private String function_content;
    /**
     * Primitive fields cannot hold null and map to NOT NULL columns. An entity built with the
     * no-argument constructor stores false and 0.0 for them unless they are set.
     */
    private boolean isLogin;
    private boolean isVisible;
    private String thumbnail_path;
    private double old_left_x;
    private double old_right_x;
    private double old_left_y;
    private double old_right_y;

    /**
     * Parameter order matches the column order 0–12 that Table_ButtonDao.readEntity passes.
     * Reordering parameters would silently swap same-typed columns, such as the four doubles.
     */
    public Table_Button(Long id, Long unit_id, Long button_id, String name, String function_type, String function_content, boolean isLogin, boolean isVisible, String thumbnail_path, double old_left_x, double old_right_x, double old_left_y, double old_right_y) {
        this.id = id;
        this.unit_id = unit_id;
        this.button_id = button_id;
        this.name = name;
        this.function_type = function_type;
        this.function_content = function_content;
        this.isLogin = isLogin;
        this.isVisible = isVisible;
        this.thumbnail_path = thumbnail_path;
        this.old_left_x = old_left_x;
        this.old_right_x = old_right_x;
        this.old_left_y = old_left_y;
        this.old_right_y = old_right_y;
    }

    /**
     * For entities built field by field; every field starts as null, false or 0.0.
     */
    public Table_Button() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(Long unit_id) {
        this.unit_id = unit_id;
    }

    public Long getButton_id() {
        return button_id;
    }

    public void setButton_id(Long button_id) {
        this.button_id = button_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFunction_type() {
        return function_type;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public String getFunction_content() {
        return function_content;
    }

    public void setFunction_content(String function_content) {
        this.function_content = function_content;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public double getOld_left_x() {
        return old_left_x;
    }

    public void setOld_left_x(double old_left_x) {
        this.old_left_x = old_left_x;
    }

    public double getOld_right_x() {
        return old_right_x;
    }

    public void setOld_right_x(double old_right_x) {
        this.old_right_x = old_right_x;
    }

    public double getOld_left_y() {
        return old_left_y;
    }

    public void setOld_left_y(double old_left_y) {
        this.old_left_y = old_left_y;
    }

    public double getOld_right_y() {
        return old_right_y;
    }

    public void setOld_right_y(double old_right_y) {
        this.old_right_y = old_right_y;
    }
}
