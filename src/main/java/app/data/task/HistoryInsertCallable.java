/*
 * Adds one HistoryEntity to history_table through the DAO's insertionAdapter inside a transaction
 * on the DAO's database. It returns the new row id as a Long to the createHistory call. A failing
 * insert never reaches setTransactionSuccessful, so endTransaction rolls it back.
 */
package app.data.task;

import java.util.concurrent.Callable;

import app.data.entity.HistoryEntity;

public class HistoryInsertCallable implements Callable {
    public final HistoryDaoImpl dao;
    public final HistoryEntity entry;

    public HistoryInsertCallable(HistoryDaoImpl dao, HistoryEntity historyEntity) {
        this.dao = dao;
        this.entry = historyEntity;
    }

    @Override
    public Object call() {
        this.dao.db.beginTransaction();
        try {
            long insertAndReturnId = this.dao.insertionAdapter.insertAndReturnId(this.entry);
            this.dao.db.setTransactionSuccessful();
            return Long.valueOf(insertAndReturnId);
        } finally {
            this.dao.db.endTransaction();
        }
    }
}
