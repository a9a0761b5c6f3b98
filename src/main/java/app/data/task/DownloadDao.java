package app.data.task;

import app.data.entity.DownloadEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Queries and writes on download_table, implemented by DownloadDaoImpl; Kotlin calls them as
 * suspend functions.
 */
public interface DownloadDao {
    Object getDownloadsByUser(int userId, Continuation<? super List<DownloadEntity>> continuation);

    Object getDownloadIds(Continuation<? super List<Integer>> continuation);

    Object getDownloadCount(Continuation<? super Integer> continuation);

    Object delete(DownloadEntity entity, Continuation<? super Integer> continuation);
}
