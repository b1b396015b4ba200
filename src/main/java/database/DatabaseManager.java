/*
 * Holds one process-wide SQLite helper with a single table of promoted-app clicks. Callers take
 * the helper from getInstance, then the table from getPromotedAppsTable, and add rows through its
 * insert. The table is made when the database file is first opened, at schema version 1.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.PromotedAppClick;

/**
 * The SDK's SQLite database, which keeps the promoted apps opened from the feed.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static DatabaseManager instance;

    private final PromotedAppsTable promotedAppsTable = new PromotedAppsTable();

    private DatabaseManager(Context context) {
        super(context, "sdk_database.db", null, 1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from pinning an activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public PromotedAppsTable getPromotedAppsTable() {
        return promotedAppsTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist; each column matches one key that
        // insert puts.
        db.execSQL("CREATE TABLE " + PromotedAppsTable.NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                + " content_type TEXT, item_name TEXT, position_index INTEGER, item_data TEXT, timestamp TEXT,"
                + " category TEXT, placement TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An inner class, not static, so insert can reach the enclosing helper's getWritableDatabase.
     */
    public class PromotedAppsTable {

        public static final String NAME = "promoted_apps";

        /**
         * Returns the new row's id, or -1 when the insert failed.
         */
        public long insert(PromotedAppClick click) {
            ContentValues values = new ContentValues();
            values.put("package_name", click.getPackageName());
            values.put("content_type", click.getContentType());
            values.put("item_name", click.getItemName());
            values.put("position_index", click.getPositionIndex());
            values.put("item_data", click.getItemData());
            values.put("timestamp", click.getTimestamp());
            values.put("category", click.getCategory());
            values.put("placement", click.getPlacement());
            // The first call opens or creates the file, which is when onCreate runs.
            return getWritableDatabase().insert(NAME, null, values);
        }
    }
}
