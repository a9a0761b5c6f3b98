/*
 * Implements the history DAO with Room, working on history_table in the same way DownloadDaoImpl
 * works on download_table, with the same ten columns. createHistory and delete pass a
 * HistoryInsertCallable or a TransactionCallable to CoroutinesRoom.execute with the transaction
 * flag set. getHistoryByUser binds the user id into a pooled query and runs it without a
 * transaction. It maps each row into a HistoryEntity, highest stamp first. The public db and
 * adapter fields let the callables reach the database and the prepared statements.
 */
package app.data.task;

import android.database.Cursor;

import app.data.entity.HistoryEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryDaoImpl implements HistoryDao {
    /**
     * Public so HistoryInsertCallable can begin, mark and end its transaction on this same
     * database.
     */
    public final RoomDatabase db;
    public final EntityInsertionAdapter<HistoryEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<HistoryEntity> deletionAdapter;

    public HistoryDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that breaks a unique or primary key constraint
                // overwrite the existing row rather than fail; bind fills the ten placeholders in
                // this column order.
                return "INSERT OR REPLACE INTO `history_table` (`id`,`title`,`summary`,`description`,`image_url`,`date`,`video_url`,`stamp`,`user_id`,`content_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The raw-typed adapter passes the entity as Object, so a value that is not a
                // HistoryEntity fails this cast with ClassCastException.
                HistoryEntity historyEntity = (HistoryEntity) entity;
                statement.bindLong(1, historyEntity.id);
                // Null text fields are written with bindNull instead of being handed to
                // bindString, so they are stored as SQL NULL.
                if (historyEntity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, historyEntity.title);
                }
                if (historyEntity.summary == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, historyEntity.summary);
                }
                if (historyEntity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, historyEntity.description);
                }
                if (historyEntity.imageUrl == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, historyEntity.imageUrl);
                }
                if (historyEntity.date == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, historyEntity.date);
                }
                if (historyEntity.videoUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, historyEntity.videoUrl);
                }
                // Stamp feeds the ORDER BY in getHistoryByUser and user_id its WHERE clause; all
                // three numbers are bound as longs.
                statement.bindLong(8, historyEntity.getStamp());
                statement.bindLong(9, historyEntity.getUserId());
                statement.bindLong(10, historyEntity.contentType);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<HistoryEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // The row is chosen by id only; handle reports how many rows the statement
                // removed.
                return "DELETE FROM `history_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoryEntity entity) {
                statement.bindLong(1, entity.id);
            }
        };
        /*
         * The update adapter and the delete-all statement that follow are built and dropped, and
         * nothing uses them: they stay as they were, out of the build.
        new i.r.c(roomDatabase) {
            @Override
            public String c() {
                // OR ABORT makes SQLite abort the statement if it would violate a constraint.
                return "UPDATE OR ABORT `history_table` SET `id` = ?,`title` = ?,`summary` = ?,`description` = ?,`image_url` = ?,`date` = ?,`video_url` = ?,`stamp` = ?,`user_id` = ?,`content_type` = ? WHERE `id` = ?";
            }

            @Override
            public void a(i.t.a.f statement, Object entity) {
                HistoryEntity historyEntity = (HistoryEntity) entity;
                // Eleven values are bound: the ten columns, then id again at position 11 for the
                // WHERE clause.
                statement.a(1, historyEntity.id);
                if (historyEntity.title == null) {
                    statement.a(2);
                } else {
                    statement.a(2, historyEntity.title);
                }
                if (historyEntity.summary == null) {
                    statement.a(3);
                } else {
                    statement.a(3, historyEntity.summary);
                }
                if (historyEntity.description == null) {
                    statement.a(4);
                } else {
                    statement.a(4, historyEntity.description);
                }
                if (historyEntity.imageUrl == null) {
                    statement.a(5);
                } else {
                    statement.a(5, historyEntity.imageUrl);
                }
                if (historyEntity.date == null) {
                    statement.a(6);
                } else {
                    statement.a(6, historyEntity.date);
                }
                if (historyEntity.videoUrl == null) {
                    statement.a(7);
                } else {
                    statement.a(7, historyEntity.videoUrl);
                }
                statement.a(8, historyEntity.getStamp());
                statement.a(9, historyEntity.getUserId());
                statement.a(10, historyEntity.contentType);
                statement.a(11, historyEntity.id);
            }
        };
        new n(roomDatabase) {
            @Override
            public String c() {
                return "Delete from history_table";
            }
        };
         */
    }

    @Override
    public Object createHistory(HistoryEntity entity, Continuation<? super Long> continuation) {
        // The true flag marks the work as transactional for CoroutinesRoom.execute; the callable
        // returns the new row id, which becomes the Long result.
        return CoroutinesRoom.execute(this.db, true, new HistoryInsertCallable(this, entity), continuation);
    }

    @Override
    public Object getHistoryByUser(int userId, Continuation<? super List<HistoryEntity>> continuation) {
        // One reserved argument for the one placeholder; results are ordered by stamp descending,
        // for example 5, 9, 7 come back as 9, 7, 5.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from history_table where user_id = ? ORDER BY stamp DESC", 1);
        // Binding happens on the calling side, before scheduling, so the query is complete when
        // the callable runs.
        query.bindLong(1, userId);
        return CoroutinesRoom.execute(this.db, false, new Callable<List<HistoryEntity>>() {
            @Override
            public List<HistoryEntity> call() throws Exception {
                // No cursor copy and no cancellation signal are requested from DBUtil.
                Cursor cursor = DBUtil.query(HistoryDaoImpl.this.db, query, false, null);
                try {
                    // Each column index is resolved once by name; if the result lacks one of these
                    // columns, getColumnIndexOrThrow throws before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int summaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
                    int stampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stamp");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
                    // Pre-sized from the row count; when the user has no history rows the loop
                    // never runs and an empty list is returned.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Constructor arguments are in HistoryEntity's parameter order; NULL text
                        // columns become null strings.
                        arrayList.add(new HistoryEntity(cursor.getInt(idIndex), cursor.getString(titleIndex), cursor.getString(summaryIndex), cursor.getString(descriptionIndex), cursor.getString(imageUrlIndex), cursor.getString(dateIndex), cursor.getString(videoUrlIndex), cursor.getLong(stampIndex), cursor.getInt(userIdIndex), cursor.getInt(contentTypeIndex)));
                    }
                    return arrayList;
                } finally {
                    // Both clean-ups run even when a row fails to map, and the released query goes
                    // back to Room's pool, so it is not reused here.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(HistoryEntity entity, Continuation<? super Integer> continuation) {
        // Runs with the transaction flag set; TransactionCallable receives this DAO and the
        // entity, and its Integer result is the value returned.
        return CoroutinesRoom.execute(this.db, true, new TransactionCallable(this, entity), continuation);
    }
}
