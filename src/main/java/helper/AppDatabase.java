/*
 * Keeps two SQLite tables in app.db: json maps a name to a stored JSON text, and favourites maps a
 * title key to a BannerItem serialized with Gson. A write replaces any row with the same key, so
 * saving twice under one name keeps only the latest value. Reads open the database on demand and
 * close each cursor when done.
 */
package helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ixnonor.crafts.others.BannerItem;

import java.util.ArrayList;

/**
 * The app's local store: the last home JSON by name, and the favourites by their uppercased title,
 * in the order they were added. It lasts across restarts of the app.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private final Gson gson = new Gson();

    public AppDatabase(Context context) {
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both keys are primary keys, which is what lets the CONFLICT_REPLACE inserts below act as
        // insert-or-update.
        db.execSQL("CREATE TABLE json (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE favourites (title TEXT PRIMARY KEY, item TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveJson(String json, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", json);
        getWritableDatabase().insertWithOnConflict("json", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getHomeJson() {
        // Only the row named main is read, so the home JSON must be saved under that name; null
        // means nothing has been saved yet.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM json WHERE name = ?", new String[]{"main"})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public boolean hasFavourite(String title) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM favourites WHERE title = ?", new String[]{title})) {
            return cursor.moveToFirst();
        }
    }

    public void addFavourite(String title, BannerItem item) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("item", gson.toJson(item));
        // SQLite's replace deletes the old row and inserts a new one, so re-adding an existing
        // favourite gets a new rowid and moves it to the end of getFavourites.
        getWritableDatabase().insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<BannerItem> getFavourites() {
        ArrayList<BannerItem> favourites = new ArrayList<>();
        // Ordering by rowid returns favourites oldest first, in the order they were added.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT item FROM favourites ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                favourites.add(gson.fromJson(cursor.getString(0), BannerItem.class));
            }
        }
        return favourites;
    }

    /**
     * Closes the connection; the next call opens it again.
     */
    public void release() {
        close();
    }
}
