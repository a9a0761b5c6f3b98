/*
 * Opens the shared AppDatabase for the given Application and keeps its history DAO, failing fast
 * on a null application; it adds no operations of its own.
 */
package app.data.repo;

import android.app.Application;

import app.data.task.HistoryDao;

import com.pririmex.apps.teacherportal.database.AppDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryRepository {

    public final AppDatabase database;
    public final HistoryDao historyDao;

    public HistoryRepository(Application application) {
        if (application == null) {
            Intrinsics.checkParameterIsNotNull(application, "application");
            throw null;
        }
        this.database = AppDatabase.Companion.getInstance(application);
        this.historyDao = this.database.historyDao();
    }



}
