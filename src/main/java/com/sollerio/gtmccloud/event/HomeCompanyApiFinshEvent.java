/*
 * Read-only holder of the company settings, filled by Gson through matching field names. The JSON
 * key public maps to publicX because public is a Java keyword. With no setters, the values can
 * only come from deserialization, and missing keys leave the defaults false, 0 or null.
 */
package com.sollerio.gtmccloud.event;

import com.google.gson.annotations.SerializedName;

/**
 * The company settings answered by GET company (read with Gson).
 */
public class HomeCompanyApiFinshEvent {
    @SerializedName("public")
    private boolean publicX;
    private boolean app_allowable;
    private boolean unit_allowable;
    private String updated;
    private String user_id;
    private int user_status;
    private int force;
    private int update;

    public boolean getPublicX() {
        return publicX;
    }

    public boolean getApp_allowable() {
        return app_allowable;
    }

    public boolean getUnit_allowable() {
        return unit_allowable;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_status() {
        return user_status;
    }

    public int getForce() {
        return force;
    }

    public int getUpdate() {
        return update;
    }
}
