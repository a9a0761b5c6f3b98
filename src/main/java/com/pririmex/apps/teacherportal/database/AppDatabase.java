/*
 * Provides a single Room database per process that serves the download and history DAOs, created
 * lazily on the first getInstance call. getInstance uses double-checked locking on the volatile
 * instance field, with the Kotlin class object as the lock. It builds the database once from the
 * application context under one fixed file name, and later calls return the same object without
 * locking.
 */
package com.pririmex.apps.teacherportal.database;

import android.content.Context;

import app.data.task.DownloadDao;
import app.data.task.HistoryDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class AppDatabase extends RoomDatabase {

    public static volatile AppDatabase instance;
    public static final Companion Companion = new Companion(null);

    public abstract DownloadDao downloadDao();

    public abstract HistoryDao historyDao();

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final AppDatabase getInstance(Context context) {
            if (context != null) {
                if (AppDatabase.instance == null) {
                    synchronized (Reflection.getOrCreateKotlinClass(AppDatabase.class)) {
                        if (AppDatabase.instance == null) {
                            // The application context keeps the long-lived singleton from holding
                            // on to whichever activity made the first call.
                            Context applicationContext = context.getApplicationContext();
                            if ("teachers_portal_db".trim().length() == 0) {
                                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                            }
                            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "teachers_portal_db");
                            // No migrations are registered, so a schema version change drops and
                            // recreates both tables instead of failing to open, and stored rows
                            // are lost.
                            builder.fallbackToDestructiveMigration();
                            AppDatabase.instance = builder.build();
                        }
                    }
                }
                AppDatabase appDatabase = AppDatabase.instance;
                if (appDatabase != null) {
                    return appDatabase;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            // A null context ends up here, and the Kotlin null check throws for the parameter
            // named "context".
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
    }
}
