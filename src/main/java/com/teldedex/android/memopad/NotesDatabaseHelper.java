/*
 * Creates and upgrades the SQLite store for memos, which holds a notes table and a key/value
 * configs table. onCreate builds both tables and seeds nine default configs when configs is empty.
 * onUpgrade first repairs configs for older schemas, adds any missing keys, then runs onCreate
 * again. The private helpers work on the open database that SQLiteOpenHelper passes in, and they
 * are called only from those two callbacks.
 */
package com.teldedex.android.memopad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
 * This class takes care of creating and updating database.
 */
class NotesDatabaseHelper extends SQLiteOpenHelper {
	NotesDatabaseHelper(Context context) {
		// Schema version 3: an existing file with a lower version makes SQLiteOpenHelper call
		// onUpgrade with an oldVersion below 3.
		super(context, "example_memopad.db", null, 3);
	}

	private void createNotesTable(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate run again from onUpgrade without failing on a table that
		// already exists.
		db.execSQL("CREATE TABLE IF NOT EXISTS notes (_id"
				+ " INTEGER PRIMARY KEY,categoryid INTEGER,title TEXT,"
				+ "note TEXT,created INTEGER,modified"
				+ " INTEGER);");
	}

	// true if the table holds at least one row
	private boolean hasRows(SQLiteDatabase db, String tableName) {
		String selectQuery = "SELECT * FROM " + tableName;
		Cursor cursor = db.rawQuery(selectQuery, null);
		try {
			// Any row at all, whatever its key, makes this true.
			return (cursor.getCount() >= 1);
		} finally {
			cursor.close();
		}
	}

	// configs
	private void createConfigsTable(SQLiteDatabase db) {
		// key has no UNIQUE constraint, so duplicate keys are possible; callers check configExists
		// or delete the key before inserting.
		db.execSQL("CREATE TABLE IF NOT EXISTS configs (_id"
				+ " INTEGER PRIMARY KEY,key TEXT,value TEXT" + ");");
	}

	private boolean configExists(SQLiteDatabase db, String key) {
		String selectQuery = "SELECT * FROM configs WHERE key = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { key });
		try {
			return (cursor.getCount() >= 1);
		} finally {
			cursor.close();
		}
	}

	// insert a row to configs table
	private void insertConfig(SQLiteDatabase db, String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		db.insert("configs", null, values);
	}

	// insert a row for config if there is no value for key.
	private void insertConfigIfMissing(SQLiteDatabase db, String key, String defaultValue) {
		if (!configExists(db, key)) {
			Log.d(TextWriterProvider.TAG, key + " inserted.");
			insertConfig(db, key, defaultValue);
		}
	}

	/*
	 * Ensure configs table has been created. This method is to handle
	 * configs table creation at upgrading to version 3 from previous versions
	 */
	private void ensureConfigs(SQLiteDatabase db) {
		createConfigsTable(db);
		// Only an empty configs table gets the defaults, so existing user values survive the
		// upgrade.
		if (!hasRows(db, "configs")) {
			resetDefaultConfigs(db);
		}
	}

	/*
	 * Create default configuration. Useful when resetting all configs
	 */
	private void resetDefaultConfigs(SQLiteDatabase db) {
		// Deleting each key before inserting it keeps a reset from leaving two rows for one key,
		// since key is not unique.
		db.delete("configs", "key = 'fontSize'", null);
		db.delete("configs", "key = 'drawLine'", null);
		db.delete("configs", "key = 'drawLineToBottom'", null);
		db.delete("configs", "key = 'backgroundColor'", null);
		db.delete("configs", "key = 'lineColor'", null);
		db.delete("configs", "key = 'textColor'", null);
		db.delete("configs", "key = 'headDateColor'", null);
		db.delete("configs", "key = 'listDateColor'", null);
		db.delete("configs", "key = 'noteTheme'", null);
		insertConfig(db, "fontSize", "18");
		insertConfig(db, "drawLine", "yes");
		insertConfig(db, "drawLineToBottom", "yes");
		insertConfig(db, "backgroundColor", "#FFFF99");
		insertConfig(db, "lineColor", "#5555AA");
		insertConfig(db, "textColor", "#000000");
		insertConfig(db, "headDateColor", "#AA5500");
		insertConfig(db, "listDateColor", "#AAAAAA");
		insertConfig(db, "noteTheme", "standard");
	}

	// table creation
	@Override
	public void onCreate(SQLiteDatabase db) {
		createNotesTable(db);
		createConfigsTable(db);
		if (!hasRows(db, "configs")) {
			resetDefaultConfigs(db);
		}
	}

	// table upgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TextWriterProvider.TAG, "onUpgrade() Called"
				+ " oldVersion[" + oldVersion + "]"
				+ " newVersion[" + newVersion + "]");

		// Example: upgrading from 2 to 3 runs ensureConfigs, falls through to add only the absent
		// keys, including textLink and titleSave, which the reset defaults never set, and then
		// reruns onCreate.
		if (oldVersion < newVersion) {
			switch (oldVersion) {
			case 1:
			case 2:
				ensureConfigs(db);
				//fall through
			case 3:
				insertConfigIfMissing(db, "fontSize", "18");
				insertConfigIfMissing(db, "drawLine", "yes");
				insertConfigIfMissing(db, "drawLineToBottom",
						"yes");
				insertConfigIfMissing(db, "backgroundColor", "#FFFF99");
				insertConfigIfMissing(db, "lineColor", "#5555AA");
				insertConfigIfMissing(db, "textColor", "#000000");
				insertConfigIfMissing(db, "headDateColor", "#AA5500");
				insertConfigIfMissing(db, "listDateColor", "#AAAAAA");
				insertConfigIfMissing(db, "noteTheme", "standard");
				insertConfigIfMissing(db, "textLink", "000");
				insertConfigIfMissing(db, "titleSave", "Default");
				break;
			default:
				break;
			}
			
			// Creates the notes table if it is absent; configs is reset only if it is still empty,
			// which the insertions above prevent for versions 1 and 2.
			onCreate(db);
		}
	}
}
