/*
 * Maps Table_News_Item objects to the TABLE__NEWS__ITEM SQLite table through greenDAO's
 * AbstractDao. createTable creates the seven-column schema. bindValues feeds an entity's getters
 * into a statement in column order, and the two readEntity methods turn cursor columns, starting
 * at an offset, back into an entity. Property indices, the CREATE TABLE column list, the bind
 * order and the read offsets have to agree, since a column that moves in one place but not the
 * others is read or written under the wrong field.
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

/** DAO for table "TABLE__NEWS__ITEM". */
public class Table_News_ItemDao extends AbstractDao<Table_News_Item, Long> {

    public static final String TABLENAME = "TABLE__NEWS__ITEM";

    /** One Property per column, in column order. */
    public static class Properties {
        /**
         * Index 0 with the true flag marks id as the primary key in column _id. The remaining six
         * entries take indices 1 to 6 in the same order as createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Parent_id = new Property(1, long.class, "parent_id", false, "PARENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Sort = new Property(3, long.class, "sort", false, "SORT");
        public final static Property News_id = new Property(4, long.class, "news_id", false, "NEWS_ID");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property Editor_web_page = new Property(6, String.class, "editor_web_page", false, "EDITOR_WEB_PAGE");
    }

    public Table_News_ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so the call does nothing when the table already exists; false
        // makes SQLite fail in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the SQLite row id, and AUTOINCREMENT stops reuse of ids
        // from deleted rows. PARENT_ID, SORT and NEWS_ID are NOT NULL to match the entity's
        // primitive long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__NEWS__ITEM\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "\"PARENT_ID\" INTEGER NOT NULL," +
            "\"NAME\" TEXT," +
            "\"SORT\" INTEGER NOT NULL," +
            "\"NEWS_ID\" INTEGER NOT NULL," +
            "\"DATE\" TEXT," +
            "\"EDITOR_WEB_PAGE\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_News_Item entity) {
        // Order here is the column order, id first, with name between parent_id and sort just as
        // in the schema.
        DaoValues.bind(stmt, entity.getId(), entity.getParent_id(), entity.getName(), entity.getSort(),
            entity.getNews_id(), entity.getDate(), entity.getEditor_web_page());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_News_Item entity) {
        // Adapts the Android statement so both overloads go through the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's segment, at offset.
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public Table_News_Item readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. With offset 0, name is column 2 and editor_web_page
        // is column 6; with offset 7, as when this table follows a seven-column table in a joined
        // row, they are columns 9 and 13. The long columns use cursor.getLong directly because the
        // schema forbids NULL in them.
        return new Table_News_Item(
            DaoValues.getLong(cursor, offset),
            cursor.getLong(offset + 1),
            DaoValues.getString(cursor, offset + 2),
            cursor.getLong(offset + 3),
            cursor.getLong(offset + 4),
            DaoValues.getString(cursor, offset + 5),
            DaoValues.getString(cursor, offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, Table_News_Item entity, int offset) {
        // Uses the same offsets as the constructing readEntity, so a column change must be made in
        // both.
        entity.setId(DaoValues.getLong(cursor, offset));
        entity.setParent_id(cursor.getLong(offset + 1));
        entity.setName(DaoValues.getString(cursor, offset + 2));
        entity.setSort(cursor.getLong(offset + 3));
        entity.setNews_id(cursor.getLong(offset + 4));
        entity.setDate(DaoValues.getString(cursor, offset + 5));
        entity.setEditor_web_page(DaoValues.getString(cursor, offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Table_News_Item entity, long rowId) {
        // _id aliases the row id, so the rowId from the insert is the key; writing it back lets
        // later updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_News_Item entity) {
        // null for a null entity and for an entity that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Table_News_Item entity) {
        // The entity must not be null; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
