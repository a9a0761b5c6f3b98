/*
 * Wraps the shared AppDatabase for download records. The constructor fetches the database and its
 * DAO once, and insert hands a DownloadEntity to Room to write inside a transaction.
 */
package app.data.repo;

import android.app.Application;

import androidx.room.CoroutinesRoom;

import app.data.entity.DownloadEntity;
import app.data.task.DownloadDao;
import app.data.task.DownloadDaoImpl;
import app.data.task.DownloadInsertCallable;

import com.pririmex.apps.teacherportal.database.AppDatabase;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadRepository {

    public final AppDatabase database;
    public final DownloadDao downloadDao;


    public DownloadRepository(Application application) {
        if (application == null) {
            Intrinsics.checkParameterIsNotNull(application, "application");
            throw null;
        }
        this.database = AppDatabase.Companion.getInstance(application);
        this.downloadDao = this.database.downloadDao();
    }

    // Runs the insert callable in a transaction on Room's coroutine support.
    public final Object insert(DownloadEntity downloadEntity, Continuation<? super Long> continuation) {
        // The cast needs the concrete DAO to reach its db field; any other DownloadDao
        // implementation would throw ClassCastException here.
        DownloadDaoImpl dao = (DownloadDaoImpl) this.downloadDao;
        // Returns either the Long result or a suspension marker, following the Continuation
        // convention.
        return CoroutinesRoom.execute(dao.db, true, new DownloadInsertCallable(dao, downloadEntity), continuation);
    }


}
