package app.data.task;

import app.data.entity.HistoryEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Queries and writes on history_table, implemented by HistoryDaoImpl; Kotlin calls them as suspend
 * functions.
 */
public interface HistoryDao {
    Object createHistory(HistoryEntity entity, Continuation<? super Long> continuation);

    Object getHistoryByUser(int userId, Continuation<? super List<HistoryEntity>> continuation);

    Object delete(HistoryEntity entity, Continuation<? super Integer> continuation);
}
