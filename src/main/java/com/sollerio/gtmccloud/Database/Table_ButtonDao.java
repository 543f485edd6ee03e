/*
 * Maps Table_Button to the TABLE__BUTTON table for greenDAO, keyed by the Long _id column. Saving
 * goes through bindValues, which hands the 13 getter values in column order to DaoValues.bind.
 * Loading goes through readEntity, which reads columns offset to offset+12 in that same order into
 * a new or existing entity. Properties, createTable, bindValues and both readEntity methods must
 * list the columns in one order. createTable runs only for a new database file, so an existing
 * file keeps its old columns.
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

/** DAO for table "TABLE__BUTTON". */
public class Table_ButtonDao extends AbstractDao<Table_Button, Long> {

    public static final String TABLENAME = "TABLE__BUTTON";

    /** One Property per column, in column order. */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position after offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unit_id = new Property(1, Long.class, "unit_id", false, "UNIT_ID");
        public final static Property Button_id = new Property(2, Long.class, "button_id", false, "BUTTON_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Function_type = new Property(4, String.class, "function_type", false, "FUNCTION_TYPE");
        public final static Property Function_content = new Property(5, String.class, "function_content", false, "FUNCTION_CONTENT");
        public final static Property IsLogin = new Property(6, boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property IsVisible = new Property(7, boolean.class, "isVisible", false, "IS_VISIBLE");
        public final static Property Thumbnail_path = new Property(8, String.class, "thumbnail_path", false, "THUMBNAIL_PATH");
        public final static Property Old_left_x = new Property(9, double.class, "old_left_x", false, "OLD_LEFT_X");
        public final static Property Old_right_x = new Property(10, double.class, "old_right_x", false, "OLD_RIGHT_X");
        public final static Property Old_left_y = new Property(11, double.class, "old_left_y", false, "OLD_LEFT_Y");
        public final static Property Old_right_y = new Property(12, double.class, "old_right_y", false, "OLD_RIGHT_Y");
    }

    public Table_ButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement adds IF NOT EXISTS, so an existing table is left alone;
     * DaoMaster.OpenHelper passes false on a new file.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are quoted in the statement. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so
        // SQLite does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__BUTTON\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "\"UNIT_ID\" INTEGER," +
            "\"BUTTON_ID\" INTEGER," +
            "\"NAME\" TEXT," +
            "\"FUNCTION_TYPE\" TEXT," +
            "\"FUNCTION_CONTENT\" TEXT," +
            "\"IS_LOGIN\" INTEGER NOT NULL," +
            "\"IS_VISIBLE\" INTEGER NOT NULL," +
            "\"THUMBNAIL_PATH\" TEXT," +
            "\"OLD_LEFT_X\" REAL NOT NULL," +
            "\"OLD_RIGHT_X\" REAL NOT NULL," +
            "\"OLD_LEFT_Y\" REAL NOT NULL," +
            "\"OLD_RIGHT_Y\" REAL NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_Button entity) {
        // Each argument's position plus one is its parameter index. For a new button with a null
        // id, parameter 1 stays unbound, so the row gets a fresh id that updateKeyAfterInsert
        // copies back into the entity. isLogin true binds as 1.
        DaoValues.bind(stmt, entity.getId(), entity.getUnit_id(), entity.getButton_id(), entity.getName(),
            entity.getFunction_type(), entity.getFunction_content(), entity.getIsLogin(), entity.getIsVisible(),
            entity.getThumbnail_path(), entity.getOld_left_x(), entity.getOld_right_x(), entity.getOld_left_y(),
            entity.getOld_right_y());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_Button entity) {
        // Wraps the raw statement so both overloads bind the same way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; a NULL key reads as null.
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public Table_Button readEntity(Cursor cursor, int offset) {
        // Reads arguments in column order starting at offset. Booleans are read as
        // nonzero-is-true, so a stored 1 gives true. The booleans and doubles skip the isNull
        // check because their columns are NOT NULL.
        return new Table_Button(
            DaoValues.getLong(cursor, offset),
            DaoValues.getLong(cursor, offset + 1),
            DaoValues.getLong(cursor, offset + 2),
            DaoValues.getString(cursor, offset + 3),
            DaoValues.getString(cursor, offset + 4),
            DaoValues.getString(cursor, offset + 5),
            cursor.getShort(offset + 6) != 0,
            cursor.getShort(offset + 7) != 0,
            DaoValues.getString(cursor, offset + 8),
            cursor.getDouble(offset + 9),
            cursor.getDouble(offset + 10),
            cursor.getDouble(offset + 11),
            cursor.getDouble(offset + 12));
    }

    /**
     * Refreshes an existing entity in place, using the same column positions as the constructor
     * form.
     */
    @Override
    public void readEntity(Cursor cursor, Table_Button entity, int offset) {
        entity.setId(DaoValues.getLong(cursor, offset));
        entity.setUnit_id(DaoValues.getLong(cursor, offset + 1));
        entity.setButton_id(DaoValues.getLong(cursor, offset + 2));
        entity.setName(DaoValues.getString(cursor, offset + 3));
        entity.setFunction_type(DaoValues.getString(cursor, offset + 4));
        entity.setFunction_content(DaoValues.getString(cursor, offset + 5));
        entity.setIsLogin(cursor.getShort(offset + 6) != 0);
        entity.setIsVisible(cursor.getShort(offset + 7) != 0);
        entity.setThumbnail_path(DaoValues.getString(cursor, offset + 8));
        entity.setOld_left_x(cursor.getDouble(offset + 9));
        entity.setOld_right_x(cursor.getDouble(offset + 10));
        entity.setOld_left_y(cursor.getDouble(offset + 11));
        entity.setOld_right_y(cursor.getDouble(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Table_Button entity, long rowId) {
        // Stores the SQLite row id as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_Button entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Table_Button entity) {
        // Unlike getKey, this expects a non-null entity; a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
