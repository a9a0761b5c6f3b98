/*
 * Inserts one DownloadEntity through the DAO's insertionAdapter inside a transaction and yields
 * the new row id as a Long. If the insert throws, setTransactionSuccessful is skipped, so
 * endTransaction in the finally block rolls the transaction back.
 */
package app.data.task;

import java.util.concurrent.Callable;

import app.data.entity.DownloadEntity;

public class DownloadInsertCallable implements Callable {
    public final DownloadDaoImpl dao;
    public final DownloadEntity entry;

    public DownloadInsertCallable(DownloadDaoImpl dao, DownloadEntity downloadEntity) {
        this.dao = dao;
        this.entry = downloadEntity;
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
