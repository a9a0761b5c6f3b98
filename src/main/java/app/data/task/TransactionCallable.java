package app.data.task;

import app.data.entity.HistoryEntity;

import java.util.concurrent.Callable;

/**
 * Runs the DAO's adapter on a history entity inside a database transaction
 * and returns the adapter's result.
 */
public class TransactionCallable implements Callable {

    /**
     * The history row handed to the deletion adapter; it is fixed at construction.
     */
    public final HistoryEntity entity;

    public final HistoryDaoImpl database;

    @Override
    public Object call() {

        database.db.beginTransaction();
        try {
            int deletionAdapterHandle = database.deletionAdapter.handle(entity) + 0;
            // Success is marked only after the adapter returns, so an exception skips it and
            // endTransaction rolls the work back.
            database.db.setTransactionSuccessful();
            return deletionAdapterHandle;
        } finally {
            database.db.endTransaction();
        }
    }

    public TransactionCallable(HistoryDaoImpl database, HistoryEntity entity) {
        this.database = database;
        this.entity = entity;
    }
}
