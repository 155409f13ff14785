/*
 * Stores and reads cached text in the single SQLite table whose schema CREATE_TABLE defines;
 * DBHelper runs that statement when the database is first created and hands its helper to this
 * DAO. Each public method opens the database through that helper, and all of them are synchronized
 * on the one DAO instance, so calls from different threads run one at a time. Reads map cursor
 * rows to CacheConfigEntity, and writes map an entity back through toValues.
 */
package com.biz.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.biz.model.entity.CacheConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached JSON blobs keyed by owner (0 = app-wide), cache id and cache type.
 */
public class CacheDao {
    static final String TABLE = "cache_config";
    /**
     * The id INTEGER PRIMARY KEY column is SQLite's rowid, which is the key that update, delete
     * and the replace on insert match on.
     */
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "id INTEGER PRIMARY KEY, "
            + "owner INTEGER NOT NULL DEFAULT 0, "
            + "cache_id TEXT, "
            + "cache_type TEXT, "
            + "cache_data TEXT, "
            + "ts INTEGER)";

    private final SQLiteOpenHelper mHelper;

    /**
     * Package-private, so it is created with the helper that owns the table.
     */
    CacheDao(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * Rows of the owner with that id and type, newest first.
     */
    public synchronized List<CacheConfigEntity> queryList(long owner, String cacheId, String cacheType) {
        // The list is returned empty, never null, when no row matches.
        List<CacheConfigEntity> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // The projection order fixes the column indexes 0 to 4 read below. The owner is bound as
        // its decimal string, and "ts DESC" puts the largest ts first.
        Cursor cursor = db.query(TABLE, new String[]{"id", "cache_id", "cache_type", "cache_data", "ts"},
                "owner = ? AND cache_id = ? AND cache_type = ?",
                new String[]{String.valueOf(owner), cacheId, cacheType}, null, null, "ts DESC");
        try {
            while (cursor.moveToNext()) {
                CacheConfigEntity entity = new CacheConfigEntity();
                entity.id = cursor.getLong(0);
                entity.cacheId = cursor.getString(1);
                entity.cacheType = cursor.getString(2);
                entity.cacheData = cursor.getString(3);
                entity.ts = cursor.getLong(4);
                list.add(entity);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    public synchronized void insert(CacheConfigEntity entity) {
        // With CONFLICT_REPLACE, a row that already has the same id is deleted and this row is
        // inserted in its place, instead of the insert failing.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(CacheConfigEntity entity) {
        // Matches the row by entity.id and overwrites the mapped columns. No row is touched if
        // that id does not exist.
        mHelper.getWritableDatabase().update(TABLE, toValues(entity), "id = ?", new String[]{String.valueOf(entity.id)});
    }

    public synchronized void deleteAll(List<CacheConfigEntity> entities) {
        // Runs all deletes in one transaction, so either every listed row is removed or, if a
        // delete throws, none are. An empty list commits an empty transaction.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CacheConfigEntity entity : entities) {
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(entity.id)});
            }
            // Without this mark, endTransaction rolls the deletes back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues toValues(CacheConfigEntity entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.id);
        values.put("cache_id", entity.cacheId);
        values.put("cache_type", entity.cacheType);
        values.put("cache_data", entity.cacheData);
        values.put("ts", entity.ts);
        return values;
    }
}
