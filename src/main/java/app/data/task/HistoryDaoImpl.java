package app.data.task;

import android.database.Cursor;

import app.data.entity.HistoryEntity;

import i.r.i_2;
import i.r.k_2;
import i.r.n;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for history_table, with the same layout as download_table. The column lists, binding
 * positions and HistoryEntity constructor order must stay in step.
 */
public final class HistoryDaoImpl implements HistoryDao {
    public final i_2 db;
    public final i.r.d_2<HistoryEntity> insertionAdapter;
    public final i.r.c<HistoryEntity> deletionAdapter;

    public HistoryDaoImpl(i_2 roomDatabase) {
        this.db = roomDatabase;
        // OR REPLACE means an entity whose id already exists overwrites that row instead of
        // failing.
        this.insertionAdapter = new i.r.d_2(roomDatabase) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `history_table` (`id`,`title`,`summary`,`description`,`image_url`,`date`,`video_url`,`stamp`,`user_id`,`content_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(i.t.a.f statement, Object entity) {
                HistoryEntity historyEntity = (HistoryEntity) entity;
                // Positions follow the column list, from 1 id to 10 content_type. Nullable string
                // columns take the one-argument call when null.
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
            }
        };
        // Matches on id alone; no other field of the entity is read.
        this.deletionAdapter = new i.r.c(roomDatabase) {
            @Override
            public String c() {
                return "DELETE FROM `history_table` WHERE `id` = ?";
            }

            @Override
            public void a(i.t.a.f statement, Object entity) {
                statement.a(1, ((HistoryEntity) entity).id);
            }
        };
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
    }

    public Object getHistoryByUser(int userId, j.o.c<? super List<HistoryEntity>> continuation) {
        // The single placeholder is bound to userId. Rows come back newest stamp first.
        final k_2 query = k_2.a("Select * from history_table where user_id = ? ORDER BY stamp DESC", 1);
        query.a(1, userId);
        return i.r.a.a(this.db, false, new Callable<List<HistoryEntity>>() {
            @Override
            public List<HistoryEntity> call() throws Exception {
                Cursor cursor = i.r.r.b.a(HistoryDaoImpl.this.db, query, false, null);
                try {
                    // Indexes are looked up by column name, so the column order of SELECT * does
                    // not matter.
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
                        arrayList.add(new HistoryEntity(cursor.getInt(idIndex), cursor.getString(titleIndex), cursor.getString(summaryIndex), cursor.getString(descriptionIndex), cursor.getString(imageUrlIndex), cursor.getString(dateIndex), cursor.getString(videoUrlIndex), cursor.getLong(stampIndex), cursor.getInt(userIdIndex), cursor.getInt(contentTypeIndex)));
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
}
