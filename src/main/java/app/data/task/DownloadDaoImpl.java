package app.data.task;

import android.database.Cursor;

import app.data.entity.DownloadEntity;

import i.r.i_2;
import i.r.k_2;
import i.r.n;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for download_table. The column lists in the SQL, the 1-based binding positions and
 * the DownloadEntity constructor order used when reading must all stay in step.
 */
public final class DownloadDaoImpl implements DownloadDao {
    public final i_2 db;
    public final i.r.d_2<DownloadEntity> insertionAdapter;
    public final i.r.c<DownloadEntity> deletionAdapter;

    public DownloadDaoImpl(i_2 roomDatabase) {
        this.db = roomDatabase;
        // OR REPLACE means an entity whose id already exists overwrites that row instead of
        // failing.
        this.insertionAdapter = new i.r.d_2(roomDatabase) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `download_table` (`id`,`title`,`summary`,`description`,`image_url`,`date`,`video_url`,`stamp`,`user_id`,`content_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(i.t.a.f statement, Object entity) {
                DownloadEntity downloadEntity = (DownloadEntity) entity;
                // Positions follow the column list, from 1 id to 10 content_type. Nullable string
                // columns take the one-argument call when null and the two-argument call
                // otherwise. The id, stamp, user id and content type are bound directly.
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
            }
        };
        // Matches on id alone; no other field of the entity is read.
        this.deletionAdapter = new i.r.c(roomDatabase) {
            @Override
            public String c() {
                return "DELETE FROM `download_table` WHERE `id` = ?";
            }

            @Override
            public void a(i.t.a.f statement, Object entity) {
                statement.a(1, ((DownloadEntity) entity).id);
            }
        };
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
    }

    public Object getDownloadsByUser(int userId, j.o.c<? super List<DownloadEntity>> continuation) {
        // The single placeholder is bound to userId at position 1. Rows come back newest stamp
        // first.
        final k_2 query = k_2.a("Select * from download_table where user_id = ? ORDER BY stamp DESC", 1);
        query.a(1, userId);
        return i.r.a.a(this.db, false, new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() throws Exception {
                Cursor cursor = i.r.r.b.a(DownloadDaoImpl.this.db, query, false, null);
                try {
                    // Indexes are looked up by column name before the loop, so the column order of
                    // SELECT * does not matter.
                    int idIndex = h.a.a.a.a.a(cursor, "id");
                    int titleIndex = h.a.a.a.a.a(cursor, "title");
                    int summaryIndex = h.a.a.a.a.a(cursor, "summary");
                    int descriptionIndex = h.a.a.a.a.a(cursor, "description");
                    int imageUrlIndex = h.a.a.a.a.a(cursor, "image_url");
                    int dateIndex = h.a.a.a.a.a(cursor, "date");
                    int videoUrlIndex = h.a.a.a.a.a(cursor, "video_url");
                    int stampIndex = h.a.a.a.a.a(cursor, "stamp");
                    int userIdIndex = h.a.a.a.a.a(cursor, "user_id");
                    int contentTypeIndex = h.a.a.a.a.a(cursor, "content_type");
                    // An empty result gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments follow table column order. stamp is read as a long and the
                        // other numeric columns as ints.
                        arrayList.add(new DownloadEntity(cursor.getInt(idIndex), cursor.getString(titleIndex), cursor.getString(summaryIndex), cursor.getString(descriptionIndex), cursor.getString(imageUrlIndex), cursor.getString(dateIndex), cursor.getString(videoUrlIndex), cursor.getLong(stampIndex), cursor.getInt(userIdIndex), cursor.getInt(contentTypeIndex)));
                    }
                    return arrayList;
                } finally {
                    // The finally block closes the cursor and calls query.b() whether reading
                    // finished or threw.
                    cursor.close();
                    query.b();
                }
            }
        }, continuation);
    }

    public Object getDownloadIds(j.o.c<? super List<Integer>> continuation) {
        final k_2 query = k_2.a("Select id from download_table", 0);
        return i.r.a.a(this.db, false, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                Cursor cursor = i.r.r.b.a(DownloadDaoImpl.this.db, query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL id becomes a null element rather than 0.
                        arrayList.add(cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.b();
                }
            }
        }, continuation);
    }

    public Object getDownloadCount(j.o.c<? super Integer> continuation) {
        final k_2 query = k_2.a("Select COUNT(id) from download_table", 0);
        return i.r.a.a(this.db, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = i.r.r.b.a(DownloadDaoImpl.this.db, query, false, null);
                try {
                    Integer num = null;
                    // COUNT always yields one row, so an empty table returns 0. COUNT(id) skips
                    // NULL ids.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    return num;
                } finally {
                    cursor.close();
                    query.b();
                }
            }
        }, continuation);
    }
}
