/*
 * Implements the database for Room: it hands out cached DAOs, creates and checks the schema of two
 * tables with identical columns, and empties both tables on request. createOpenHelper wraps a
 * version 1 delegate in a RoomOpenHelper. Through that delegate, opening a new file creates the
 * tables, opening an existing one validates them column by column, and each successful open stores
 * the database and starts the invalidation tracker. The tracker set up in
 * createInvalidationTracker watches the same two tables, so observers are notified when either one
 * changes.
 */
package com.pririmex.apps.teacherportal.database;

import android.content.Context;
import android.database.Cursor;

import app.data.task.DownloadDao;
import app.data.task.DownloadDaoImpl;
import app.data.task.HistoryDao;
import app.data.task.HistoryDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO created by downloadDao. It is volatile so that the unlocked first read sees only
     * a fully constructed instance.
     */
    public volatile DownloadDao downloadDao;
    public volatile HistoryDao historyDao;

    @Override
    public DownloadDao downloadDao() {
        DownloadDao current;
        if (this.downloadDao != null) {
            return this.downloadDao;
        }
        // The second null check under the lock means two threads that race past the first check
        // still get one shared DAO.
        synchronized (this) {
            if (this.downloadDao == null) {
                this.downloadDao = new DownloadDaoImpl(this);
            }
            current = this.downloadDao;
        }
        return current;
    }

    @Override
    public HistoryDao historyDao() {
        HistoryDao current;
        if (this.historyDao != null) {
            return this.historyDao;
        }
        synchronized (this) {
            if (this.historyDao == null) {
                this.historyDao = new HistoryDaoImpl(this);
            }
            current = this.historyDao;
        }
        return current;
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two strings after the delegate are the identity hash and the legacy hash that
        // RoomOpenHelper compares with the value stored in room_master_table; a mismatch stops the
        // open.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Both tables take the caller-supplied id as their only primary key, with no
                // autoincrement, and every column is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `download_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `date` TEXT NOT NULL, `video_url` TEXT NOT NULL, `stamp` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `content_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `history_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `date` TEXT NOT NULL, `video_url` TEXT NOT NULL, `stamp` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `content_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash and must equal the first hash passed to
                // RoomOpenHelper, or later opens are rejected.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68c4eaee83910ff3a1cfc6e3bbb853dc')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `download_table`");
                db.execSQL("DROP TABLE IF EXISTS `history_table`");
                // Registered callbacks hear about the destructive migration after both tables are
                // dropped; the loop is skipped when no callbacks are set.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int index = 0; index < size; index++) {
                        AppDatabase_Impl.this.mCallbacks.get(index).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored before the tracker is initialised, so the tracker and any
                // callbacks work against the newly opened connection.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int index = 0; index < size; index++) {
                        AppDatabase_Impl.this.mCallbacks.get(index).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                List<String> triggers = new ArrayList<>();
                // Trigger names are first collected into a list and the cursor is closed before
                // any DROP runs, so the schema is not changed while sqlite_master is being read.
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                // Drop leftover FTS content sync triggers
                for (String trigger : triggers) {
                    // Only triggers with this prefix are dropped; any other trigger stays in
                    // place.
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap downloadColumns = new HashMap(10);
                // Primary-key position 1 marks id as the single key column, and position 0 on
                // every other column keeps it out of the key; no column has a default value.
                downloadColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                downloadColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                downloadColumns.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
                downloadColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                downloadColumns.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
                downloadColumns.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                downloadColumns.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, 1));
                downloadColumns.put("stamp", new TableInfo.Column("stamp", "INTEGER", true, 0, null, 1));
                downloadColumns.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                downloadColumns.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, 1));
                // The expected table has no foreign keys and no indices, so a table read from disk
                // with either of them would also fail to match.
                TableInfo downloadExpected = new TableInfo("download_table", downloadColumns, new HashSet(0), new HashSet(0));
                TableInfo downloadFound = TableInfo.read(db, "download_table");
                // Validation stops at the first table that differs, and history_table is not
                // checked then. The message shows the expected and found layouts so the mismatch
                // can be seen.
                if (!downloadExpected.equals(downloadFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "download_table(com.pririmex.apps.teacherportal.database.entity.DownloadEntity).\n Expected:\n" + downloadExpected + "\n Found:\n" + downloadFound);
                }
                HashMap historyColumns = new HashMap(10);
                historyColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                historyColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                historyColumns.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
                historyColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                historyColumns.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
                historyColumns.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                historyColumns.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, 1));
                historyColumns.put("stamp", new TableInfo.Column("stamp", "INTEGER", true, 0, null, 1));
                historyColumns.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                historyColumns.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, 1));
                TableInfo historyExpected = new TableInfo("history_table", historyColumns, new HashSet(0), new HashSet(0));
                TableInfo historyFound = TableInfo.read(db, "history_table");
                // The result is valid only when both tables match.
                if (historyExpected.equals(historyFound)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "history_table(com.pririmex.apps.teacherportal.database.entity.HistoryEntity).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound);
            }
        }, "68c4eaee83910ff3a1cfc6e3bbb853dc", "e604202398daf58d43322c3dffe15a23");
        Context context = configuration.context;
        if (context != null) {
            // The platform open helper gets the configured file name and the RoomOpenHelper as its
            // callback, so create, open and upgrade events reach the delegate above.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(openHelperCallback).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public void clearAllTables() {
        // Clearing runs blocking SQL, so a call on the main thread is rejected.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or, if a
            // statement fails, neither is.
            super.beginTransaction();
            database.execSQL("DELETE FROM `download_table`");
            database.execSQL("DELETE FROM `history_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file. VACUUM runs only outside a transaction, because SQLite refuses VACUUM inside
            // one.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views to track; only the two
        // named tables are observed.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "download_table", "history_table");
    }
}
