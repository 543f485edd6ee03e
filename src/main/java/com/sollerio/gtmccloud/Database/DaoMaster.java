/*
 * Ties the six table DAOs to one database at schema version 1. The constructor registers each DAO
 * class with the greenDAO base, which builds the per-DAO config map that both newSession overloads
 * hand to a new DaoSession. createAllTables runs the six CREATE TABLE statements, and OpenHelper
 * calls it from onCreate, which runs only when the database file is new.
 */
package com.sollerio.gtmccloud.Database;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables in all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        Table_UnitDao.createTable(db, ifNotExists);
        Table_ButtonDao.createTable(db, ifNotExists);
        Table_FileDao.createTable(db, ifNotExists);
        Table_News_TypeDao.createTable(db, ifNotExists);
        Table_News_ItemDao.createTable(db, ifNotExists);
        Table_News_ContentDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(Table_UnitDao.class);
        registerDaoClass(Table_ButtonDao.class);
        registerDaoClass(Table_FileDao.class);
        registerDaoClass(Table_News_TypeDao.class);
        registerDaoClass(Table_News_ItemDao.class);
        registerDaoClass(Table_News_ContentDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses Session identity scope, so within that session loading the same key again returns
        // the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database file is created. */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes ifNotExists false because the file is new at this point; a table already
            // present would make CREATE TABLE fail.
            createAllTables(db, false);
        }
    }
}
