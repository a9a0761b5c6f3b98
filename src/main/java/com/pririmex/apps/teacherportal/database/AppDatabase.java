package com.pririmex.apps.teacherportal.database;

import android.content.Context;

import app.data.task.DownloadDao;
import app.data.task.HistoryDao;

import i.r.i_2;

import j.q.c.f;
import j.q.c.h_2;
import j.q.c.p;

public abstract class AppDatabase extends i_2 {

    public static AppDatabase instance;
    public static final Companion companion = new Companion(null);

    public abstract DownloadDao downloadDao();

    public abstract HistoryDao historyDao();

    public static final class Companion {

        public Companion(f marker) {
        }

        /**
         * Returns the single shared instance, building it on the first call. A null context never
         * builds anything and ends in a throw.
         */
        public final AppDatabase getInstance(Context context) {
            if (context != null) {
                if (AppDatabase.instance == null) {
                    synchronized (p.a(AppDatabase.class)) {
                        // Checked again under the lock so two threads that both saw null cannot
                        // build two instances.
                        if (AppDatabase.instance == null) {
                            // The application context is used so the singleton never holds the
                            // Activity that first asked for it.
                            Context applicationContext = context.getApplicationContext();
                            if ("teachers_portal_db".trim().length() == 0) {
                                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                            }
                            i_2.a builder = new i_2.a<>(applicationContext, AppDatabase.class, "teachers_portal_db");
                            builder.k = false;
                            builder.l = true;
                            AppDatabase.instance = (AppDatabase) builder.a();
                        }
                    }
                }
                AppDatabase appDatabase = AppDatabase.instance;
                if (appDatabase != null) {
                    return appDatabase;
                }
                h_2.a();
                throw null;
            }
            h_2.a("context");
            throw null;
        }
    }
}
