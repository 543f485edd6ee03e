/*
 * Maps Table_File to the 30-column TABLE__FILE table for greenDAO, keyed by the Long _id column.
 * bindValues passes the 30 getter values in column order to DaoValues.bind. Both readEntity forms
 * read columns offset to offset+29 back in that order, either into Table_File's constructor or
 * through its setters. Properties, createTable, bindValues and the readers must keep one column
 * order, since binding and reading rely on position alone. createTable runs only when the database
 * file is new, so a column added later is missing from existing files.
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

/** DAO for table "TABLE__FILE". */
public class Table_FileDao extends AbstractDao<Table_File, Long> {

    public static final String TABLENAME = "TABLE__FILE";

    /** One Property per column, in column order. */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name. Ordinals run 0–29 with no gaps and match the offsets readEntity adds; for example,
         * Shared is 19 and is read at offset + 19.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Parent_id, Button_id and File_id are Long and may be null; their columns are plain
         * nullable INTEGER with no foreign-key constraint.
         */
        public final static Property Parent_id = new Property(1, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property Button_id = new Property(2, Long.class, "button_id", false, "BUTTON_ID");
        public final static Property File_id = new Property(3, Long.class, "file_id", false, "FILE_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Old_name = new Property(6, String.class, "old_name", false, "OLD_NAME");
        public final static Property File_extension = new Property(7, String.class, "file_extension", false, "FILE_EXTENSION");
        public final static Property File_url = new Property(8, String.class, "file_url", false, "FILE_URL");
        public final static Property File_path = new Property(9, String.class, "file_path", false, "FILE_PATH");
        public final static Property File_needDownload = new Property(10, boolean.class, "file_needDownload", false, "FILE_NEED_DOWNLOAD");
        public final static Property Thumbnail_url = new Property(11, String.class, "thumbnail_url", false, "THUMBNAIL_URL");
        public final static Property Old_thumbnail_url = new Property(12, String.class, "old_thumbnail_url", false, "OLD_THUMBNAIL_URL");
        public final static Property Thumbnail_path = new Property(13, String.class, "thumbnail_path", false, "THUMBNAIL_PATH");
        public final static Property Description = new Property(14, String.class, "description", false, "DESCRIPTION");
        public final static Property Old_description = new Property(15, String.class, "old_description", false, "OLD_DESCRIPTION");
        public final static Property Date = new Property(16, String.class, "date", false, "DATE");
        public final static Property Old_date = new Property(17, String.class, "old_date", false, "OLD_DATE");
        public final static Property Mime_type = new Property(18, String.class, "mime_type", false, "MIME_TYPE");
        /**
         * Shared, Size, CurrentSize and Order are int, so their columns are NOT NULL INTEGER and
         * are read back through getInt.
         */
        public final static Property Shared = new Property(19, int.class, "shared", false, "SHARED");
        public final static Property Size = new Property(20, int.class, "size", false, "SIZE");
        public final static Property CurrentSize = new Property(21, int.class, "currentSize", false, "CURRENT_SIZE");
        /**
         * ORDER is an SQL keyword; createTable quotes it as "ORDER", and unquoted it would be a
         * syntax error.
         */
        public final static Property Order = new Property(22, int.class, "order", false, "ORDER");
        public final static Property IsAlive = new Property(23, boolean.class, "isAlive", false, "IS_ALIVE");
        public final static Property IsAlive_temp = new Property(24, boolean.class, "isAlive_temp", false, "IS_ALIVE_TEMP");
        public final static Property IsLike = new Property(25, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property IsDownloading = new Property(26, boolean.class, "isDownloading", false, "IS_DOWNLOADING");
        public final static Property UnzipFilesJsonString = new Property(27, String.class, "unzipFilesJsonString", false, "UNZIP_FILES_JSON_STRING");
        public final static Property Tag = new Property(28, String.class, "tag", false, "TAG");
        public final static Property Tag2 = new Property(29, String.class, "tag2", false, "TAG2");
    }

    public Table_FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true an existing table is kept rather than causing an error.
     * DaoMaster.OpenHelper passes false because it only runs for a new file.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable columns hold the Long and String properties; NOT NULL columns hold the boolean
        // and int ones. _id is AUTOINCREMENT, so the ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE__FILE\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "\"PARENT_ID\" INTEGER," +
            "\"BUTTON_ID\" INTEGER," +
            "\"FILE_ID\" INTEGER," +
            "\"TYPE\" TEXT," +
            "\"NAME\" TEXT," +
            "\"OLD_NAME\" TEXT," +
            "\"FILE_EXTENSION\" TEXT," +
            "\"FILE_URL\" TEXT," +
            "\"FILE_PATH\" TEXT," +
            "\"FILE_NEED_DOWNLOAD\" INTEGER NOT NULL," +
            "\"THUMBNAIL_URL\" TEXT," +
            "\"OLD_THUMBNAIL_URL\" TEXT," +
            "\"THUMBNAIL_PATH\" TEXT," +
            "\"DESCRIPTION\" TEXT," +
            "\"OLD_DESCRIPTION\" TEXT," +
            "\"DATE\" TEXT," +
            "\"OLD_DATE\" TEXT," +
            "\"MIME_TYPE\" TEXT," +
            "\"SHARED\" INTEGER NOT NULL," +
            "\"SIZE\" INTEGER NOT NULL," +
            "\"CURRENT_SIZE\" INTEGER NOT NULL," +
            "\"ORDER\" INTEGER NOT NULL," +
            "\"IS_ALIVE\" INTEGER NOT NULL," +
            "\"IS_ALIVE_TEMP\" INTEGER NOT NULL," +
            "\"IS_LIKE\" INTEGER NOT NULL," +
            "\"IS_DOWNLOADING\" INTEGER NOT NULL," +
            "\"UNZIP_FILES_JSON_STRING\" TEXT," +
            "\"TAG\" TEXT," +
            "\"TAG2\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table_File entity) {
        // Argument order is parameter order: getId() is parameter 1 and getTag2() parameter 30.
        // Booleans such as file_needDownload bind as 1 or 0, and the int columns bind as long
        // through DaoValues' Number branch. Null Strings or Longs stay unbound and are stored as
        // NULL, so a null id on insert lets SQLite pick the row id.
        DaoValues.bind(stmt, entity.getId(), entity.getParent_id(), entity.getButton_id(), entity.getFile_id(),
            entity.getType(), entity.getName(), entity.getOld_name(), entity.getFile_extension(),
            entity.getFile_url(), entity.getFile_path(), entity.getFile_needDownload(), entity.getThumbnail_url(),
            entity.getOld_thumbnail_url(), entity.getThumbnail_path(), entity.getDescription(), entity.getOld_description(),
            entity.getDate(), entity.getOld_date(), entity.getMime_type(), entity.getShared(),
            entity.getSize(), entity.getCurrentSize(), entity.getOrder(), entity.getIsAlive(),
            entity.getIsAlive_temp(), entity.getIsLike(), entity.getIsDownloading(), entity.getUnzipFilesJsonString(),
            entity.getTag(), entity.getTag2());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table_File entity) {
        // Wraps the raw statement so both overloads go through the one binding list above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor; NULL reads as null.
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public Table_File readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 0, index 10 is FILE_NEED_DOWNLOAD, read as
        // getShort(10) != 0, so a stored 1 gives true. Indexes 19–22 are the int columns, 23–26
        // are the four flags from IS_ALIVE to IS_DOWNLOADING, and 27–29 are the trailing strings.
        // Boolean and int columns skip isNull because they are NOT NULL.
        return new Table_File(
            DaoValues.getLong(cursor, offset),
            DaoValues.getLong(cursor, offset + 1),
            DaoValues.getLong(cursor, offset + 2),
            DaoValues.getLong(cursor, offset + 3),
            DaoValues.getString(cursor, offset + 4),
            DaoValues.getString(cursor, offset + 5),
            DaoValues.getString(cursor, offset + 6),
            DaoValues.getString(cursor, offset + 7),
            DaoValues.getString(cursor, offset + 8),
            DaoValues.getString(cursor, offset + 9),
            cursor.getShort(offset + 10) != 0,
            DaoValues.getString(cursor, offset + 11),
            DaoValues.getString(cursor, offset + 12),
            DaoValues.getString(cursor, offset + 13),
            DaoValues.getString(cursor, offset + 14),
            DaoValues.getString(cursor, offset + 15),
            DaoValues.getString(cursor, offset + 16),
            DaoValues.getString(cursor, offset + 17),
            DaoValues.getString(cursor, offset + 18),
            cursor.getInt(offset + 19),
            cursor.getInt(offset + 20),
            cursor.getInt(offset + 21),
            cursor.getInt(offset + 22),
            cursor.getShort(offset + 23) != 0,
            cursor.getShort(offset + 24) != 0,
            cursor.getShort(offset + 25) != 0,
            cursor.getShort(offset + 26) != 0,
            DaoValues.getString(cursor, offset + 27),
            DaoValues.getString(cursor, offset + 28),
            DaoValues.getString(cursor, offset + 29));
    }

    /**
     * Refreshes an entity already in memory instead of making a new one; positions must stay
     * identical to the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, Table_File entity, int offset) {
        entity.setId(DaoValues.getLong(cursor, offset));
        entity.setParent_id(DaoValues.getLong(cursor, offset + 1));
        entity.setButton_id(DaoValues.getLong(cursor, offset + 2));
        entity.setFile_id(DaoValues.getLong(cursor, offset + 3));
        entity.setType(DaoValues.getString(cursor, offset + 4));
        entity.setName(DaoValues.getString(cursor, offset + 5));
        entity.setOld_name(DaoValues.getString(cursor, offset + 6));
        entity.setFile_extension(DaoValues.getString(cursor, offset + 7));
        entity.setFile_url(DaoValues.getString(cursor, offset + 8));
        entity.setFile_path(DaoValues.getString(cursor, offset + 9));
        entity.setFile_needDownload(cursor.getShort(offset + 10) != 0);
        entity.setThumbnail_url(DaoValues.getString(cursor, offset + 11));
        entity.setOld_thumbnail_url(DaoValues.getString(cursor, offset + 12));
        entity.setThumbnail_path(DaoValues.getString(cursor, offset + 13));
        entity.setDescription(DaoValues.getString(cursor, offset + 14));
        entity.setOld_description(DaoValues.getString(cursor, offset + 15));
        entity.setDate(DaoValues.getString(cursor, offset + 16));
        entity.setOld_date(DaoValues.getString(cursor, offset + 17));
        entity.setMime_type(DaoValues.getString(cursor, offset + 18));
        entity.setShared(cursor.getInt(offset + 19));
        entity.setSize(cursor.getInt(offset + 20));
        entity.setCurrentSize(cursor.getInt(offset + 21));
        entity.setOrder(cursor.getInt(offset + 22));
        entity.setIsAlive(cursor.getShort(offset + 23) != 0);
        entity.setIsAlive_temp(cursor.getShort(offset + 24) != 0);
        entity.setIsLike(cursor.getShort(offset + 25) != 0);
        entity.setIsDownloading(cursor.getShort(offset + 26) != 0);
        entity.setUnzipFilesJsonString(DaoValues.getString(cursor, offset + 27));
        entity.setTag(DaoValues.getString(cursor, offset + 28));
        entity.setTag2(DaoValues.getString(cursor, offset + 29));
    }

    @Override
    protected final Long updateKeyAfterInsert(Table_File entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; that id becomes the entity's id
        // and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Table_File entity) {
        // A null entity gives a null key rather than an error.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Table_File entity) {
        // Treats an entity with a null id as not yet stored; a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
