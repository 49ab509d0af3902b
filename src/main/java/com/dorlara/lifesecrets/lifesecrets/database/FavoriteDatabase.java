/*
 * Keeps favourite topics in a SQLite table with one row per topic id. addFavorite inserts,
 * isFavorite and removeFavorite look rows up by topic id, and getFavoriteItems reads them all back
 * sorted by their auto-increment key.
 */
package com.dorlara.lifesecrets.lifesecrets.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlara.lifesecrets.lifesecrets.model.FavoriteItem;

import java.util.ArrayList;

/**
 * Favourite topics, kept in the order they were added: adding a topic that is already there
 * leaves it in its place.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {

    public FavoriteDatabase(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on topic_id is what lets addFavorite's CONFLICT_IGNORE drop a second insert;
        // AUTOINCREMENT never reuses a key, so a topic removed and added again sorts last.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "topic_id INTEGER UNIQUE, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavorite(int topicId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM favorites WHERE topic_id = ?", new String[]{String.valueOf(topicId)})) {
            // True when any row matched; try-with-resources closes the cursor on return.
            return cursor.moveToFirst();
        }
    }

    public void addFavorite(FavoriteItem item) {
        ContentValues values = new ContentValues();
        values.put("topic_id", item.topicId);
        values.put("title", item.title);
        getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavorite(int topicId) {
        getWritableDatabase().delete("favorites", "topic_id = ?", new String[]{String.valueOf(topicId)});
    }

    public ArrayList<FavoriteItem> getFavoriteItems() {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT topic_id, title FROM favorites ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                // Column 0, the topic id, fills both topicId and headerIndex.
                items.add(new FavoriteItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(0)));
            }
        }
        return items;
    }
}
