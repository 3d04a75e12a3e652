/*
 * Opens the asset database file read-only when a Dao is created. getJson turns any SQL query into
 * a JSONArray that holds one JSONObject per row, keyed by column name.
 */
package org.evdevel.hdlm.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import org.evdevel.hdlm.AssetsDatabaseManager;

/** Reads the game database: rows as JSON objects, each value typed by its column. */
public class Dao {
	private final SQLiteDatabase db = SQLiteDatabase.openDatabase(AssetsDatabaseManager.getDatabaseFile().getPath(), null,
			SQLiteDatabase.OPEN_READONLY);

	public JSONArray getJson(String sql) {
		JSONArray array = new JSONArray();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// INTEGER columns are read with getInt, so they come out as int. FLOAT columns
					// become Double. Every other type, NULL included, is read with getString.
					int type = cursor.getType(i);
					row.put(cursor.getColumnName(i), type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getInt(i)
							: type == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i) : cursor.getString(i));
				}
				array.put(row);
			}
		} catch (JSONException e) {
			// A JSON error is rethrown unchecked, so callers need no catch; the finally block
			// still closes the cursor.
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return array;
	}
}
