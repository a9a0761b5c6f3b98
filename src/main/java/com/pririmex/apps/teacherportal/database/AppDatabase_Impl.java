package com.pririmex.apps.teacherportal.database;

import android.content.Context;
import android.database.Cursor;

import app.data.task.DownloadDao;
import app.data.task.DownloadDaoImpl;
import app.data.task.HistoryDao;
import app.data.task.HistoryDaoImpl;

import i.r.g_2;
import i.r.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Both DAO getters build their object lazily, at most once per database object.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile DownloadDao downloadDao;
    public volatile HistoryDao historyDao;

    @Override
    public DownloadDao downloadDao() {
        DownloadDao current;
        // The fast path reads the volatile field without locking. The re-check inside the lock
        // means only one DownloadDaoImpl is ever created for this database.
        if (this.downloadDao != null) {
            return this.downloadDao;
        }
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
        // Same lazy, once-only pattern as downloadDao().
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
    public i.t.a.c a(i.r.b configuration) {
        // The first string after the callback equals the value inserted into room_master_table in
        // a(). Change both together whenever the schema changes.
        j_2 openHelperCallback = new j_2(configuration, new j_2.a(1) {

            // Builds a fresh database. Both tables have the same ten NOT NULL columns, with id as
            // the primary key.
            @Override
            public void a(i.t.a.b db) {
                ((i.t.a.g.a) db).e.execSQL("CREATE TABLE IF NOT EXISTS `download_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `date` TEXT NOT NULL, `video_url` TEXT NOT NULL, `stamp` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `content_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                i.t.a.g.a database = (i.t.a.g.a) db;
                database.e.execSQL("CREATE TABLE IF NOT EXISTS `history_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `date` TEXT NOT NULL, `video_url` TEXT NOT NULL, `stamp` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `content_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps exactly one row, so running this
                // again overwrites the row instead of adding one.
                database.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68c4eaee83910ff3a1cfc6e3bbb853dc')");
            }

            // Drops both tables, then calls b() on every entry of h. If h is null, nothing is
            // notified.
            @Override
            public void b(i.t.a.b db) {
                ((i.t.a.g.a) db).e.execSQL("DROP TABLE IF EXISTS `download_table`");
                ((i.t.a.g.a) db).e.execSQL("DROP TABLE IF EXISTS `history_table`");
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();
                    for (int index = 0; index < size; index++) {
                        AppDatabase_Impl.this.h.get(index).b();
                    }
                }
            }

            @Override
            public void c(i.t.a.b db) {
            }

            @Override
            public void d(i.t.a.b db) {
                // Names are collected and the cursor closed before any DROP runs. This keeps the
                // sqlite_master query from being read while triggers are removed.
                List<String> triggers = new ArrayList<>();
                i.t.a.g.a database = (i.t.a.g.a) db;
                Cursor cursor = database.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    // The finally block closes the cursor even if reading a row throws.
                    cursor.close();
                }
                // Drop leftover FTS content sync triggers
                for (String trigger : triggers) {
                    // Only triggers with this prefix are dropped; all others are left in place.
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        database.e.execSQL("DROP TRIGGER IF EXISTS " + trigger);
                    }
                }
            }

            // The expected column entries must mirror the CREATE TABLE statements in a(). A column
            // changed in one place but not the other makes this validation fail.
            @Override
            public j_2.b e(i.t.a.b db) {
                HashMap downloadColumns = new HashMap(10);
                downloadColumns.put("id", new i.r.r.c.a("id", "INTEGER", true, 1, null, 1));
                downloadColumns.put("title", new i.r.r.c.a("title", "TEXT", true, 0, null, 1));
                downloadColumns.put("summary", new i.r.r.c.a("summary", "TEXT", true, 0, null, 1));
                downloadColumns.put("description", new i.r.r.c.a("description", "TEXT", true, 0, null, 1));
                downloadColumns.put("image_url", new i.r.r.c.a("image_url", "TEXT", true, 0, null, 1));
                downloadColumns.put("date", new i.r.r.c.a("date", "TEXT", true, 0, null, 1));
                downloadColumns.put("video_url", new i.r.r.c.a("video_url", "TEXT", true, 0, null, 1));
                downloadColumns.put("stamp", new i.r.r.c.a("stamp", "INTEGER", true, 0, null, 1));
                downloadColumns.put("user_id", new i.r.r.c.a("user_id", "INTEGER", true, 0, null, 1));
                downloadColumns.put("content_type", new i.r.r.c.a("content_type", "INTEGER", true, 0, null, 1));
                i.r.r.c downloadExpected = new i.r.r.c("download_table", downloadColumns, new HashSet(0), new HashSet(0));
                i.r.r.c downloadFound = i.r.r.c.a(db, "download_table");
                // A mismatch returns at once with the expected and found descriptions, so
                // history_table is not checked in that case.
                if (!downloadExpected.equals(downloadFound)) {
                    return new j_2.b(false, "download_table(com.pririmex.apps.teacherportal.database.entity.DownloadEntity).\n Expected:\n" + downloadExpected + "\n Found:\n" + downloadFound);
                }
                HashMap historyColumns = new HashMap(10);
                historyColumns.put("id", new i.r.r.c.a("id", "INTEGER", true, 1, null, 1));
                historyColumns.put("title", new i.r.r.c.a("title", "TEXT", true, 0, null, 1));
                historyColumns.put("summary", new i.r.r.c.a("summary", "TEXT", true, 0, null, 1));
                historyColumns.put("description", new i.r.r.c.a("description", "TEXT", true, 0, null, 1));
                historyColumns.put("image_url", new i.r.r.c.a("image_url", "TEXT", true, 0, null, 1));
                historyColumns.put("date", new i.r.r.c.a("date", "TEXT", true, 0, null, 1));
                historyColumns.put("video_url", new i.r.r.c.a("video_url", "TEXT", true, 0, null, 1));
                historyColumns.put("stamp", new i.r.r.c.a("stamp", "INTEGER", true, 0, null, 1));
                historyColumns.put("user_id", new i.r.r.c.a("user_id", "INTEGER", true, 0, null, 1));
                historyColumns.put("content_type", new i.r.r.c.a("content_type", "INTEGER", true, 0, null, 1));
                i.r.r.c historyExpected = new i.r.r.c("history_table", historyColumns, new HashSet(0), new HashSet(0));
                i.r.r.c historyFound = i.r.r.c.a(db, "history_table");
                // Success is reported only when both tables match.
                if (historyExpected.equals(historyFound)) {
                    return new j_2.b(true, null);
                }
                return new j_2.b(false, "history_table(com.pririmex.apps.teacherportal.database.entity.HistoryEntity).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound);
            }
        }, "68c4eaee83910ff3a1cfc6e3bbb853dc", "e604202398daf58d43322c3dffe15a23");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context throws here. The name is passed through without any check.
        if (context != null) {
            return configuration.a.a(new i.t.a.c.b(context, name, openHelperCallback));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public g_2 d() {
        // Both table names are registered, and the two maps are empty.
        return new g_2(this, new HashMap(0), new HashMap(0), "download_table", "history_table");
    }
}
