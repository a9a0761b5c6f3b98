package app.data.task

import app.data.entity.DownloadEntity

/**
 * Queries and writes on download_table; DownloadDaoImpl implements them.
 */
interface DownloadDao {

    suspend fun getDownloadsByUser(userId: Int): List<DownloadEntity>

    suspend fun getDownloadIds(): List<Int>

    suspend fun getDownloadCount(): Int

    suspend fun delete(entity: DownloadEntity): Int
}
