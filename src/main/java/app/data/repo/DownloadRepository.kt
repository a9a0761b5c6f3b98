package app.data.repo

import android.app.Application

import androidx.room.CoroutinesRoom

import app.data.entity.DownloadEntity
import app.data.task.DownloadDao
import app.data.task.DownloadDaoImpl
import app.data.task.DownloadInsertCallable

import com.pririmex.apps.teacherportal.database.AppDatabase

class DownloadRepository(application: Application) {

    val database: AppDatabase
    val downloadDao: DownloadDao


    init {
        // A null application is rejected before any database is requested.
        this.database = AppDatabase.companion.getInstance(application)
        this.downloadDao = this.database.downloadDao()
    }

    // Runs the insert callable in a transaction on Room's coroutine support.
    suspend fun insert(downloadEntity: DownloadEntity): Long {
        // Fails with ClassCastException unless downloadDao() returned a DownloadDaoImpl.
        val dao = this.downloadDao as DownloadDaoImpl
        // The result arrives through the continuation, so callers must suspend.
        return CoroutinesRoom.execute(dao.db, true, DownloadInsertCallable(dao, downloadEntity)) as Long
    }


}
