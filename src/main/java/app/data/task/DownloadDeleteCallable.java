/*
 * Deletes one DownloadEntity through the DAO's deletionAdapter inside a transaction on the DAO's
 * database and returns the deleted row count as an Integer. CoroutinesRoom.execute hands that
 * count back to the suspended delete call.
 */
package app.data.task;

import java.util.concurrent.Callable;

import app.data.entity.DownloadEntity;

public class DownloadDeleteCallable implements Callable {
    public final DownloadDaoImpl dao;
    public final DownloadEntity entry;

    public DownloadDeleteCallable(DownloadDaoImpl dao, DownloadEntity downloadEntity) {
        this.dao = dao;
        this.entry = downloadEntity;
    }

    @Override
    public Object call() {
        this.dao.db.beginTransaction();
        try {
            int handle = this.dao.deletionAdapter.handle(this.entry) + 0;
            this.dao.db.setTransactionSuccessful();
            return Integer.valueOf(handle);
        } finally {
            this.dao.db.endTransaction();
        }
    }
}
