package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the server's notifications. created_at is in milliseconds.
 */
public final class NotificationDatabase extends SQLiteOpenHelper {
    public NotificationDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the server's id and aliases the rowid. A new row with is_read left out counts as
        // unread (0).
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY, content TEXT, is_read INTEGER DEFAULT 0, "
                + "created_at INTEGER, sender_id INTEGER, sender_name TEXT, sender_pic TEXT, link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is only a cache of the server, so it is rebuilt rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS notifications");
        // Every stored row, read flags included, is lost whenever the version is raised.
        onCreate(db);
    }
}
