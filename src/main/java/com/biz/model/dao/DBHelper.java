/*
 * Lazily builds one SQLiteOpenHelper for the app's cache database on the application context, and
 * owns the single CacheDao bound to it. The first open of the file runs onCreate, which creates
 * the cache table.
 */
package com.biz.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.biz.application.BaseApplication;

/**
 * The app's local database; it holds the cache table of CacheDao.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "biz_cache.db";
    private static final int DB_VERSION = 1;
    private static DBHelper sInstance;

    private final CacheDao mCacheDao;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mCacheDao = new CacheDao(this);
    }

    /**
     * Synchronized, so concurrent first calls still create only one helper. The application
     * context keeps the helper from holding on to a screen.
     */
    public static synchronized DBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DBHelper(BaseApplication.getAppContext());
        }
        return sInstance;
    }

    public CacheDao getCacheDao() {
        return mCacheDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new, so the schema exists before any CacheDao call
        // reads or writes.
        db.execSQL(CacheDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
