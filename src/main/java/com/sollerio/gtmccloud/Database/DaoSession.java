/*
 * Builds and holds the six DAOs for one session over the database. For each DAO the constructor
 * copies its config from the master's map and sets up an identity scope of the requested type on
 * the copy. It then constructs the DAO with this session and registers it under its entity class,
 * so the base session can find the DAO for an entity. The getters return these same objects for
 * the session's whole life.
 */
package com.sollerio.gtmccloud.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Holds one DAO per entity of the schema. */
public class DaoSession extends AbstractDaoSession {

    private final Table_UnitDao table_UnitDao;
    private final Table_ButtonDao table_ButtonDao;
    private final Table_FileDao table_FileDao;
    private final Table_News_TypeDao table_News_TypeDao;
    private final Table_News_ItemDao table_News_ItemDao;
    private final Table_News_ContentDao table_News_ContentDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        table_UnitDao = new Table_UnitDao(config(daoConfigMap, Table_UnitDao.class, type), this);
        table_ButtonDao = new Table_ButtonDao(config(daoConfigMap, Table_ButtonDao.class, type), this);
        table_FileDao = new Table_FileDao(config(daoConfigMap, Table_FileDao.class, type), this);
        table_News_TypeDao = new Table_News_TypeDao(config(daoConfigMap, Table_News_TypeDao.class, type), this);
        table_News_ItemDao = new Table_News_ItemDao(config(daoConfigMap, Table_News_ItemDao.class, type), this);
        table_News_ContentDao = new Table_News_ContentDao(config(daoConfigMap, Table_News_ContentDao.class, type), this);
        // Maps each entity class to its DAO, which the base session's entity-level calls such as
        // insert(entity) look up.
        registerDao(Table_Unit.class, table_UnitDao);
        registerDao(Table_Button.class, table_ButtonDao);
        registerDao(Table_File.class, table_FileDao);
        registerDao(Table_News_Type.class, table_News_TypeDao);
        registerDao(Table_News_Item.class, table_News_ItemDao);
        registerDao(Table_News_Content.class, table_News_ContentDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Clones because every session made by the same DaoMaster reads the same map; setting up
        // the scope on the shared config would let those sessions share one entity cache. A DAO
        // class missing from the map would give null and a NullPointerException here; DaoMaster
        // registers all six.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public Table_UnitDao getTable_UnitDao() {
        return table_UnitDao;
    }

    public Table_ButtonDao getTable_ButtonDao() {
        return table_ButtonDao;
    }

    public Table_FileDao getTable_FileDao() {
        return table_FileDao;
    }

    public Table_News_TypeDao getTable_News_TypeDao() {
        return table_News_TypeDao;
    }

    public Table_News_ItemDao getTable_News_ItemDao() {
        return table_News_ItemDao;
    }

    public Table_News_ContentDao getTable_News_ContentDao() {
        return table_News_ContentDao;
    }
}
