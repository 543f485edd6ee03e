/*
 * Maps Table_News_Type objects to the TABLE__NEWS__TYPE SQLite table through greenDAO's
 * AbstractDao. createTable defines five columns. bindValues writes an entity's getters in that
 * column order, and readEntity reads them back from a cursor starting at an offset. The Property
 * indices, schema order, bind order and read offsets must match one another for values to stay in
 * their own fields.
 */
package com.sollerio.gtmccloud.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TABLE__NEWS__TYPE". */
public class Table_News_TypeDao extends AbstractDao<Table_News_Type, Long> {

    public static final String TABLENAME = "TABLE__NEWS__TYPE";

    /** One Property per column, in column order. */
    public static class Properties {
        /**
         * Index 0 with the true flag makes id the primary key in _id. Indices 1 to 4 follow the
         * schema order name, type_id, sort, lang.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type_id = new Property(2, long.class, "type_id", false, "TYPE_ID");
        public final static Property Sort = new Property(3, long.class, "sort", false, "SORT");
        public final static Property Lang = new Property(4, String.class, "lang", false, "LANG");
    }

    public Table_News_TypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the IF NOT EXISTS clause makes repeat calls harmless; with false, SQLite
        // errors if the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the row id, with AUTOINCREMENT keeping deleted ids from
        // reuse. TYPE_ID and SORT are NOT NULL to match the entity's primitive longs.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__NEWS__TYPE\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "\"NAME\" TEXT," +
            "\"TYPE_ID\" INTEGER NOT NULL," +
            "\"SORT\" INTEGER NOT NULL," +
            "\"LANG\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_News_Type entity) {
        // id, name, type_id, sort, lang: the same order as the schema columns.
        DaoValues.bind(stmt, entity.getId(), entity.getName(), entity.getType_id(), entity.getSort(),
            entity.getLang());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_News_Type entity) {
        // Lets both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset, the first column of this table's segment.
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public Table_News_Type readEntity(Cursor cursor, int offset) {
        // With offset 0, name is column 1, type_id column 2, sort column 3 and lang column 4; with
        // offset 2 each index is two higher. type_id and sort are read with cursor.getLong
        // directly, since the schema makes them NOT NULL.
        return new Table_News_Type(
            DaoValues.getLong(cursor, offset),
            DaoValues.getString(cursor, offset + 1),
            cursor.getLong(offset + 2),
            cursor.getLong(offset + 3),
            DaoValues.getString(cursor, offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Table_News_Type entity, int offset) {
        // Same offsets as the constructing readEntity; keep the two in step.
        entity.setId(DaoValues.getLong(cursor, offset));
        entity.setName(DaoValues.getString(cursor, offset + 1));
        entity.setType_id(cursor.getLong(offset + 2));
        entity.setSort(cursor.getLong(offset + 3));
        entity.setLang(DaoValues.getString(cursor, offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Table_News_Type entity, long rowId) {
        // The insert's rowId equals _id because _id aliases the SQLite row id, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_News_Type entity) {
        // null for a null entity or one that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Table_News_Type entity) {
        // Requires a non-null entity; true only once an id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
