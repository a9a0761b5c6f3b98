package app.data.task

import app.data.entity.HistoryEntity

/**
 * Queries and writes on history_table; HistoryDaoImpl implements them.
 */
interface HistoryDao {

    suspend fun createHistory(entity: HistoryEntity): Long

    suspend fun getHistoryByUser(userId: Int): List<HistoryEntity>

    suspend fun delete(entity: HistoryEntity): Int
}
