/*
 * Maps Table_Unit objects to the TABLE__UNIT SQLite table through greenDAO's AbstractDao.
 * createTable defines an autoincrement key plus ten TEXT columns. bindValues writes an entity's
 * getters in column order, and the two readEntity methods read the same columns back from a cursor
 * starting at an offset. All non-key columns are TEXT and all matching fields are String, so a
 * mismatch between Property indices, the schema list, the bind order and the read offsets compiles
 * and runs. It simply stores or reads a value under the wrong field. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity.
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

/** DAO for table "TABLE__UNIT". */
public class Table_UnitDao extends AbstractDao<Table_Unit, Long> {

    public static final String TABLENAME = "TABLE__UNIT";

    /** One Property per column, in column order. */
    public static class Properties {
        /**
         * Index 0 with the true flag makes id the primary key stored in _id. The ten string
         * properties take indices 1 to 10 in schema order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Language = new Property(1, String.class, "language", false, "LANGUAGE");
        public final static Property Tw_name = new Property(2, String.class, "tw_name", false, "TW_NAME");
        public final static Property Jp_name = new Property(3, String.class, "jp_name", false, "JP_NAME");
        public final static Property En_name = new Property(4, String.class, "en_name", false, "EN_NAME");
        public final static Property Background_path = new Property(5, String.class, "background_path", false, "BACKGROUND_PATH");
        public final static Property Tool_update_file_path = new Property(6, String.class, "tool_update_file_path", false, "TOOL_UPDATE_FILE_PATH");
        public final static Property Tool_update_active_file_path = new Property(7, String.class, "tool_update_active_file_path", false, "TOOL_UPDATE_ACTIVE_FILE_PATH");
        public final static Property Tool_member_file_path = new Property(8, String.class, "tool_member_file_path", false, "TOOL_MEMBER_FILE_PATH");
        public final static Property Tool_member_logout_file_path = new Property(9, String.class, "tool_member_logout_file_path", false, "TOOL_MEMBER_LOGOUT_FILE_PATH");
        public final static Property Tool_group_file_path = new Property(10, String.class, "tool_group_file_path", false, "TOOL_GROUP_FILE_PATH");
    }

    public Table_UnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so calling createTable on a database that already has the table
        // is a no-op; false makes SQLite raise an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the SQLite row id, and AUTOINCREMENT prevents reuse of ids
        // from deleted rows. Unlike the news tables, this table has no NOT NULL columns, so any of
        // the ten text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__UNIT\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "\"LANGUAGE\" TEXT," +
            "\"TW_NAME\" TEXT," +
            "\"JP_NAME\" TEXT," +
            "\"EN_NAME\" TEXT," +
            "\"BACKGROUND_PATH\" TEXT," +
            "\"TOOL_UPDATE_FILE_PATH\" TEXT," +
            "\"TOOL_UPDATE_ACTIVE_FILE_PATH\" TEXT," +
            "\"TOOL_MEMBER_FILE_PATH\" TEXT," +
            "\"TOOL_MEMBER_LOGOUT_FILE_PATH\" TEXT," +
            "\"TOOL_GROUP_FILE_PATH\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_Unit entity) {
        // Eleven values in schema order, id first and tool_group_file_path last. Moving one getter
        // shifts every later value into the neighbouring column with no type error.
        DaoValues.bind(stmt, entity.getId(), entity.getLanguage(), entity.getTw_name(), entity.getJp_name(),
            entity.getEn_name(), entity.getBackground_path(), entity.getTool_update_file_path(), entity.getTool_update_active_file_path(),
            entity.getTool_member_file_path(), entity.getTool_member_logout_file_path(), entity.getTool_group_file_path());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_Unit entity) {
        // Wraps the Android statement so both overloads share the same binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's segment, read at offset.
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public Table_Unit readEntity(Cursor cursor, int offset) {
        // Column indices run from offset to offset + 10. With offset 0, language is column 1,
        // background_path column 5 and tool_group_file_path column 10; with offset 4 they are
        // columns 5, 9 and 14. Every non-key column goes through the same string read, so only the
        // position tells the fields apart.
        return new Table_Unit(
            DaoValues.getLong(cursor, offset),
            DaoValues.getString(cursor, offset + 1),
            DaoValues.getString(cursor, offset + 2),
            DaoValues.getString(cursor, offset + 3),
            DaoValues.getString(cursor, offset + 4),
            DaoValues.getString(cursor, offset + 5),
            DaoValues.getString(cursor, offset + 6),
            DaoValues.getString(cursor, offset + 7),
            DaoValues.getString(cursor, offset + 8),
            DaoValues.getString(cursor, offset + 9),
            DaoValues.getString(cursor, offset + 10));
    }

    @Override
    public void readEntity(Cursor cursor, Table_Unit entity, int offset) {
        // Must use the same offsets as the constructing readEntity; changing a column position in
        // one method alone mixes up fields when rows are reloaded.
        entity.setId(DaoValues.getLong(cursor, offset));
        entity.setLanguage(DaoValues.getString(cursor, offset + 1));
        entity.setTw_name(DaoValues.getString(cursor, offset + 2));
        entity.setJp_name(DaoValues.getString(cursor, offset + 3));
        entity.setEn_name(DaoValues.getString(cursor, offset + 4));
        entity.setBackground_path(DaoValues.getString(cursor, offset + 5));
        entity.setTool_update_file_path(DaoValues.getString(cursor, offset + 6));
        entity.setTool_update_active_file_path(DaoValues.getString(cursor, offset + 7));
        entity.setTool_member_file_path(DaoValues.getString(cursor, offset + 8));
        entity.setTool_member_logout_file_path(DaoValues.getString(cursor, offset + 9));
        entity.setTool_group_file_path(DaoValues.getString(cursor, offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Table_Unit entity, long rowId) {
        // Because _id aliases the row id, the value returned by the insert is the key, and storing
        // it lets later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_Unit entity) {
        // Gives null both when the entity is null and when it has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Table_Unit entity) {
        // Expects a non-null entity; returns true only after an id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
