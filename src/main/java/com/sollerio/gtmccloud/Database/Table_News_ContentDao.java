/*
 * Maps Table_News_Content objects to the TABLE__NEWS__CONTENT SQLite table through greenDAO's
 * AbstractDao. createTable builds the schema. On writes, AbstractDao hands each entity to
 * bindValues, which passes the getters in column order. On reads, readEntity rebuilds an entity
 * from cursor columns starting at a given offset. The Property indices, the CREATE TABLE column
 * list, the bind order and the offsets in both readEntity methods must stay in step, because
 * changing one alone shifts values into the wrong columns. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity.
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

/** DAO for table "TABLE__NEWS__CONTENT". */
public class Table_News_ContentDao extends AbstractDao<Table_News_Content, Long> {

    public static final String TABLENAME = "TABLE__NEWS__CONTENT";

    /** One Property per column, in column order. */
    public static class Properties {
        /**
         * Index 0 and the true flag make id the primary key, stored in column _id. The other seven
         * entries follow at indices 1 to 7, using the column names from createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Parent_id = new Property(1, long.class, "parent_id", false, "PARENT_ID");
        public final static Property Content_id = new Property(2, long.class, "content_id", false, "CONTENT_ID");
        public final static Property Sort = new Property(3, long.class, "sort", false, "SORT");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Extension = new Property(6, String.class, "extension", false, "EXTENSION");
        public final static Property File_url = new Property(7, String.class, "file_url", false, "FILE_URL");
    }

    public Table_News_ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "TABLE__NEWS__CONTENT", so running it on a database that already has the table does
        // nothing; with false, SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id, and AUTOINCREMENT
        // keeps the ids of deleted rows from being handed out again. The three NOT NULL INTEGER
        // columns match the entity's primitive long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__NEWS__CONTENT\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "\"PARENT_ID\" INTEGER NOT NULL," +
            "\"CONTENT_ID\" INTEGER NOT NULL," +
            "\"SORT\" INTEGER NOT NULL," +
            "\"CONTENT\" TEXT," +
            "\"TYPE\" TEXT," +
            "\"EXTENSION\" TEXT," +
            "\"FILE_URL\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_News_Content entity) {
        // Arguments run in column order with id first, so each value reaches the statement
        // parameter of its own column.
        DaoValues.bind(stmt, entity.getId(), entity.getParent_id(), entity.getContent_id(), entity.getSort(),
            entity.getContent(), entity.getType(), entity.getExtension(), entity.getFile_url());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_News_Content entity) {
        // Wraps the Android statement so that both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's segment of the row, so it is read at offset
        // itself.
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public Table_News_Content readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. With offset 0, parent_id comes
        // from column 1 and file_url from column 7; with offset 5 they come from columns 6 and 12.
        // The long columns are read with cursor.getLong directly, matching their NOT NULL
        // declaration.
        return new Table_News_Content(
            DaoValues.getLong(cursor, offset),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getLong(offset + 3),
            DaoValues.getString(cursor, offset + 4),
            DaoValues.getString(cursor, offset + 5),
            DaoValues.getString(cursor, offset + 6),
            DaoValues.getString(cursor, offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, Table_News_Content entity, int offset) {
        // Refills an existing instance using the same offsets as the constructing readEntity, so
        // the two methods must change together.
        entity.setId(DaoValues.getLong(cursor, offset));
        entity.setParent_id(cursor.getLong(offset + 1));
        entity.setContent_id(cursor.getLong(offset + 2));
        entity.setSort(cursor.getLong(offset + 3));
        entity.setContent(DaoValues.getString(cursor, offset + 4));
        entity.setType(DaoValues.getString(cursor, offset + 5));
        entity.setExtension(DaoValues.getString(cursor, offset + 6));
        entity.setFile_url(DaoValues.getString(cursor, offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Table_News_Content entity, long rowId) {
        // Because _id aliases the SQLite row id, the row id returned by the insert is the new key;
        // storing it lets later update or delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_News_Content entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Table_News_Content entity) {
        // Expects a non-null entity; false means the id is still unset.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
