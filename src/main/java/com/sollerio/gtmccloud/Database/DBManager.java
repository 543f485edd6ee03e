/*
 * Opens the database once per application context and hands out its six DAOs. All six come from
 * one greenDAO session shared by every caller of the same instance. The constructor opens the file
 * writable at once, so on a fresh install the first getInstance call creates the file and its
 * tables through DaoMaster.OpenHelper.onCreate. getInstance is synchronized, so two threads cannot
 * build two instances for the same context.
 */
package com.sollerio.gtmccloud.Database;

import android.content.Context;

/** The app's one database ("gtmc_cloud.db" in the app's databases dir) and its DAOs. */
public class DBManager {

    public static final String DB_NAME = "gtmc_cloud.db";

    private static DBManager instance;

    private final Context context;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        this.context = context;
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /** One instance per application (a new Application, as each Robolectric test makes, gets its own). */
    public static synchronized DBManager getInstance(Context context) {
        // Keeping the application context rather than the caller's means a passed Activity is not
        // held by the static field.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DBManager(appContext);
        }
        return instance;
    }

    public Table_UnitDao getUnitDao() {
        return daoSession.getTable_UnitDao();
    }

    public Table_ButtonDao getButtonDao() {
        return daoSession.getTable_ButtonDao();
    }

    public Table_FileDao getFileDao() {
        return daoSession.getTable_FileDao();
    }

    public Table_News_TypeDao getNewsTypeDao() {
        return daoSession.getTable_News_TypeDao();
    }

    public Table_News_ItemDao getNewsItemDao() {
        return daoSession.getTable_News_ItemDao();
    }

    public Table_News_ContentDao getNewsContentDao() {
        return daoSession.getTable_News_ContentDao();
    }
}
