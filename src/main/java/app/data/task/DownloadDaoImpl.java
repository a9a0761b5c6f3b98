/*
 * Implements the download DAO on Room. Each suspend method puts its SQL or write into a Callable
 * and passes it, with the Kotlin continuation, to CoroutinesRoom.execute, which runs it and
 * resumes the caller with the result. Reads acquire a pooled RoomSQLiteQuery and bind any argument
 * before scheduling. They then map the cursor into DownloadEntity objects or a single value and
 * release the query in a finally block. Deletes go through deletionAdapter inside
 * DownloadDeleteCallable. The constructor builds both adapters once, on the same RoomDatabase the
 * reads use.
 */
package app.data.task;

import android.database.Cursor;

import app.data.entity.DownloadEntity;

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

public final class DownloadDaoImpl implements DownloadDao {
    /**
     * DownloadDeleteCallable and DownloadInsertCallable reach the database through this public
     * field to begin, mark and end their own transactions.
     */
    public final RoomDatabase db;
    /**
     * Writes all ten columns of a DownloadEntity; DownloadInsertCallable reaches it through this
     * field and calls insertAndReturnId on it.
     */
    public final EntityInsertionAdapter<DownloadEntity> insertionAdapter;
    /**
     * Matches rows by id alone, so the entity's other fields play no part in which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<DownloadEntity> deletionAdapter;

    public DownloadDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that clashes with an existing one on a unique or
                // primary key constraint replaces that row instead of failing the insert. The ten
                // placeholders are filled by bind below in this column order, starting at position
                // 1.
                return "INSERT OR REPLACE INTO `download_table` (`id`,`title`,`summary`,`description`,`image_url`,`date`,`video_url`,`stamp`,`user_id`,`content_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The adapter is raw-typed, so the entity arrives as Object and is cast; anything
                // other than a DownloadEntity throws ClassCastException here.
                DownloadEntity downloadEntity = (DownloadEntity) entity;
                statement.bindLong(1, downloadEntity.id);
                // A null text field goes through bindNull rather than bindString, so a null title,
                // summary, description, image URL, date or video URL is stored as SQL NULL.
                if (downloadEntity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, downloadEntity.title);
                }
                if (downloadEntity.summary == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downloadEntity.summary);
                }
                if (downloadEntity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, downloadEntity.description);
                }
                if (downloadEntity.imageUrl == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downloadEntity.imageUrl);
                }
                if (downloadEntity.date == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, downloadEntity.date);
                }
                if (downloadEntity.videoUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, downloadEntity.videoUrl);
                }
                // These three are numeric and bound with bindLong without a null check; stamp is
                // the column getDownloadsByUser sorts on and user_id the one it filters by.
                statement.bindLong(8, downloadEntity.getStamp());
                statement.bindLong(9, downloadEntity.getUserId());
                statement.bindLong(10, downloadEntity.contentType);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DownloadEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only the id placeholder is bound. handle therefore removes every row with the
                // entity's id and returns how many rows that was, 0 when none match.
                return "DELETE FROM `download_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadEntity entity) {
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
                return "UPDATE OR ABORT `download_table` SET `id` = ?,`title` = ?,`summary` = ?,`description` = ?,`image_url` = ?,`date` = ?,`video_url` = ?,`stamp` = ?,`user_id` = ?,`content_type` = ? WHERE `id` = ?";
            }

            @Override
            public void a(i.t.a.f statement, Object entity) {
                DownloadEntity downloadEntity = (DownloadEntity) entity;
                // Eleven values are bound here: the ten columns, then id again at position 11 for
                // the WHERE clause.
                statement.a(1, downloadEntity.id);
                if (downloadEntity.title == null) {
                    statement.a(2);
                } else {
                    statement.a(2, downloadEntity.title);
                }
                if (downloadEntity.summary == null) {
                    statement.a(3);
                } else {
                    statement.a(3, downloadEntity.summary);
                }
                if (downloadEntity.description == null) {
                    statement.a(4);
                } else {
                    statement.a(4, downloadEntity.description);
                }
                if (downloadEntity.imageUrl == null) {
                    statement.a(5);
                } else {
                    statement.a(5, downloadEntity.imageUrl);
                }
                if (downloadEntity.date == null) {
                    statement.a(6);
                } else {
                    statement.a(6, downloadEntity.date);
                }
                if (downloadEntity.videoUrl == null) {
                    statement.a(7);
                } else {
                    statement.a(7, downloadEntity.videoUrl);
                }
                statement.a(8, downloadEntity.getStamp());
                statement.a(9, downloadEntity.getUserId());
                statement.a(10, downloadEntity.contentType);
                statement.a(11, downloadEntity.id);
            }
        };
        new n(roomDatabase) {
            @Override
            public String c() {
                return "Delete from download_table";
            }
        };
         */
    }

    @Override
    public Object getDownloadsByUser(int userId, Continuation<? super List<DownloadEntity>> continuation) {
        // The 1 is how many arguments the pooled query reserves and must match the single
        // placeholder. Rows come highest stamp first, so stamps 100, 300, 200 are returned as 300,
        // 200, 100.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from download_table where user_id = ? ORDER BY stamp DESC", 1);
        // The user id is bound before the work is scheduled, so the callable only reads the query
        // and never changes it.
        query.bindLong(1, userId);
        // false is the transaction flag, so this read is not wrapped in a transaction; the
        // callable's list becomes the suspend call's result.
        return CoroutinesRoom.execute(this.db, false, new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() throws Exception {
                // The false argument asks DBUtil not to copy the cursor, and null means no
                // cancellation signal is attached.
                Cursor cursor = DBUtil.query(DownloadDaoImpl.this.db, query, false, null);
                try {
                    // Column positions are looked up by name once, before the loop; a column
                    // missing from the result throws IllegalArgumentException instead of reading a
                    // wrong index.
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
                    // Sized to the row count so it does not grow in the loop; a user with no
                    // downloads gets an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments follow the DownloadEntity constructor order; a NULL text
                        // column comes back from getString as null.
                        arrayList.add(new DownloadEntity(cursor.getInt(idIndex), cursor.getString(titleIndex), cursor.getString(summaryIndex), cursor.getString(descriptionIndex), cursor.getString(imageUrlIndex), cursor.getString(dateIndex), cursor.getString(videoUrlIndex), cursor.getLong(stampIndex), cursor.getInt(userIdIndex), cursor.getInt(contentTypeIndex)));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the query sit in finally, so both happen
                    // even if mapping a row throws. Release returns the query to Room's pool, so
                    // it must not be touched afterwards.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getDownloadIds(Continuation<? super List<Integer>> continuation) {
        // No placeholders, so 0 arguments; every row's id is returned, in whatever order SQLite
        // yields them.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select id from download_table", 0);
        return CoroutinesRoom.execute(this.db, false, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                Cursor cursor = DBUtil.query(DownloadDaoImpl.this.db, query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is the only selected column; a NULL id becomes a null element
                        // rather than 0.
                        arrayList.add(cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getDownloadCount(Continuation<? super Integer> continuation) {
        // COUNT(id) skips rows whose id is NULL and still yields one row for an empty table,
        // holding 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select COUNT(id) from download_table", 0);
        return CoroutinesRoom.execute(this.db, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(DownloadDaoImpl.this.db, query, false, null);
                try {
                    Integer num = null;
                    // The result stays null only if the cursor has no first row or that value is
                    // NULL; otherwise it is the count, for example 0 for an empty table.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    return num;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(DownloadEntity entity, Continuation<? super Integer> continuation) {
        // Unlike the reads, this passes true as the transaction flag; the callable also opens its
        // own transaction and yields the deleted row count.
        return CoroutinesRoom.execute(this.db, true, new DownloadDeleteCallable(this, entity), continuation);
    }
}
