/*
 * Serves notes and configuration rows from the database opened by NotesDatabaseHelper through
 * content URIs, and also holds shared display constants (modes, font sizes, color schemes and
 * their view ids). The static block maps each URI path to an integer code. query, insert, update
 * and delete switch on that code to pick the notes or configs table and, for item URIs, add an _id
 * condition. Each of them then notifies the resolver, so cursors registered by query reload.
 * onCreate must run before any data call, because it creates the helper they all use. The static
 * helpers wrap resolver calls for settings and turn cursors into maps, NoteRecord lists or
 * ConfigEntry lists.
 */
package com.teldedex.android.memopad;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.AppUtils;
import com.teldedex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides access to a database of notes. Each note has an id (_ID), a title
 * (TITLE), the note itself (NOTE), and the created and modified dates (CREATED and MODIFIED). 
 */
public class TextWriterProvider extends ContentProvider {
	public static final String TAG = TextWriterProvider.class.getSimpleName();
	// note list sort order
	public static final String[] SORT_ORDERS = {"modified DESC", "title ASC"};
	// notes table projection
	public static final String[] NOTE_PROJECTION = {
		"_id", // 0
		"title", // 1
		"note", // 2
		"modified", // 3
	};
	// config table projection
	public static final String[] SETTING_PROJECTION = {
		"_id", // 0
		"key", // 1
		"value", // 2
	};
	public final static String[] MODES = new String[] {"Default", "Sentence", "Manual"};
	/**
	 * Six entries, as many as FONT_SIZE_IDS, so the two arrays can be indexed together.
	 */
	public static final int[] FONT_SIZES = new int[] {28, 22, 18, 14, 8, 40};
	/**
	 * Each row holds a ColorTheme name followed by six color strings. There are eleven rows, as
	 * many as BG_IDS has entries.
	 */
	public static final String[][] COLOR_SCHEMES = new String[][] {
		{ColorTheme.STANDARD.toString(), "#FFFF99", "#5555AA", "#000000", "#AA5500", "#AAAAAA", "#FFFF77"},
		{ColorTheme.MONOTONE.toString(), ColorTheme.MONOTONE.getColor(), "#777777", "#FFFFFF", "#FFFF99", "#AAAAAA", "#000000"},
		{ColorTheme.WHITE_PAPER.toString(), ColorTheme.WHITE_PAPER.getColor(), "#777777", "#000000", "#AA5500", "#AAAAAA", "#FFFFFF"},
		{ColorTheme.GREEN_BLACK.toString(), ColorTheme.GREEN_BLACK.getColor(), "#777777", "#00FF00", "#99FF99", "#AAAAAA", "#000000"},
		{ColorTheme.PINK.toString(), ColorTheme.PINK.getColor(), "#777777", "#000000", "#AA5500", "#AAAAAA", "#EEC7DE"},
		{ColorTheme.PINK_WHITE.toString(), ColorTheme.PINK_WHITE.getColor(), "#777777", "#000000", "#BE77BE", "#AAAAAA", "#EEC7DE"},
		{ColorTheme.EMERALD.toString(), ColorTheme.EMERALD.getColor(), "#EEEEEE", "#000000", "#22AA33", "#00AA77", "#44FFD1"},
		{ColorTheme.PALE_ORANGE.toString(), ColorTheme.PALE_ORANGE.getColor(), "#5555AA", "#000000", "#AA5500", "#AA5500", "#EBDDAA"},
		{ColorTheme.AQUA.toString(), ColorTheme.AQUA.getColor(), "#CFCFCF", "#FFFFFF", "#FFFF77", "#FFFF77", "#10A3AF"},
		{ColorTheme.AQUA_WHITE.toString(), ColorTheme.AQUA_WHITE.getColor(), "#CFCFCF", "#000000", "#10A3AF", "#10A3AF", "#10A3AF"},
		{ColorTheme.LIGHT_GRAY.toString(), ColorTheme.LIGHT_GRAY.getColor(), "#555555", "#000000", "#AA5500", "#77AAAA", "#DCD9C8"}
	};
	public final static int[] FONT_SIZE_IDS = new int[] {	
		R.id.font_size_extrabig, 	
		R.id.font_size_big, 	
		R.id.font_size_medium, 	
		R.id.font_size_small, 	
		R.id.font_size_extrasmall, 	
		R.id.font_size_huge 	
	};
	public final static int[] BG_IDS = new int[] {	
		R.id.bg_standard, 	
		R.id.bg_monotone, 	
		R.id.bg_whitepaper, 	
		R.id.bg_terminal, 	
		R.id.bg_pink, 	
		R.id.bg_pinkwhite,
		R.id.bg_emerald, 
		R.id.bg_paleorange, 	
		R.id.bg_aqua, 	
		R.id.bg_aquawhite, 	
		R.id.bg_lightgray
	};

	/**
	 * Created in onCreate and shared by every query, insert, update and delete, so it is null
	 * until the provider is created.
	 */
	private NotesDatabaseHelper dbHelper;

	private static final UriMatcher URI_MATCHER;
	/**
	 * Projection maps let SQLiteQueryBuilder rewrite the column names a caller asks for into the
	 * SQL expressions used in the SELECT.
	 */
	private static HashMap<String, String> NOTE_PROJECTION_MAP;
	private static HashMap<String, String> SETTING_PROJECTION_MAP;
	/**
	 * Exposes only _id and the title renamed as name, for the live folder URI.
	 */
	private static HashMap<String, String> LIST_PROJECTION_MAP;

	/**
	 * Codes returned by URI_MATCHER. A URI matching no pattern gets NO_MATCH and falls to the
	 * default branch of each switch, which throws.
	 */
	private static final int NOTES = 1;
	private static final int NOTE_ID = 2;
	private static final int LIVE_FOLDER_NOTES = 3;
	private static final int CONFIGS = 4;
	private static final int CONFIG_ID = 5;

	/*
	 * Static block. 
	 */
	static {
		// Create and initialize URI matcher.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.teldedex.provider.MemoPad", "notes", NOTES);
		// The # wildcard matches only a numeric segment, so getPathSegments().get(1), later pasted
		// into an _id= condition, is always digits.
		URI_MATCHER.addURI("com.teldedex.provider.MemoPad", "notes/#", NOTE_ID);
		URI_MATCHER.addURI("com.teldedex.provider.MemoPad", "live_folders/notes", LIVE_FOLDER_NOTES);
		URI_MATCHER.addURI("com.teldedex.provider.MemoPad", "notes.config", CONFIGS);
		URI_MATCHER.addURI("com.teldedex.provider.MemoPad", "notes.config/#", CONFIG_ID);

		// Create and initialize projection map for notes table
		NOTE_PROJECTION_MAP = new HashMap<String, String>();
		NOTE_PROJECTION_MAP.put("_id", "_id");
		NOTE_PROJECTION_MAP.put("categoryid", "categoryid");
		NOTE_PROJECTION_MAP.put("title", "title");
		NOTE_PROJECTION_MAP.put("note", "note");
		NOTE_PROJECTION_MAP.put("created", "created");
		NOTE_PROJECTION_MAP.put("modified", "modified");

		// Create and initialize projection map for configs table
		SETTING_PROJECTION_MAP = new HashMap<String, String>();
		SETTING_PROJECTION_MAP.put("_id", "_id");
		SETTING_PROJECTION_MAP.put("key", "key");
		SETTING_PROJECTION_MAP.put("value", "value");

		// Create and initialize projection map for live folder notes.
		LIST_PROJECTION_MAP = new HashMap<String, String>();
		LIST_PROJECTION_MAP.put("_id", "_id AS _id");
		LIST_PROJECTION_MAP.put("name", "title AS name");
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		// Only builds the helper; the database itself is opened on the first getReadableDatabase
		// or getWritableDatabase call.
		dbHelper = new NotesDatabaseHelper(getContext());
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// Item URIs reuse the table and map of their collection URI and add the _id filter.
		// SQLiteQueryBuilder ANDs that filter with the caller's selection.
		switch (URI_MATCHER.match(uri)) {
		case NOTES:
			qb.setTables("notes");
			qb.setProjectionMap(NOTE_PROJECTION_MAP);
			break;
		case CONFIGS:
			qb.setTables("configs");
			qb.setProjectionMap(SETTING_PROJECTION_MAP);
			break;
		case NOTE_ID:
			qb.setTables("notes");
			qb.setProjectionMap(NOTE_PROJECTION_MAP);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case CONFIG_ID:
			qb.setTables("configs");
			qb.setProjectionMap(SETTING_PROJECTION_MAP);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case LIVE_FOLDER_NOTES:
			qb.setTables("notes");
			qb.setProjectionMap(LIST_PROJECTION_MAP);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order, the notes tables use the default sort order; the configs table has none.
		String orderBy = TextUtils.isEmpty(sortOrder) && "notes".equals(qb.getTables()) ? "modified DESC" : sortOrder;

		// Run the query.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// groupBy and having are not used. The cursor is then registered for uri, so notifyChange
		// calls from insert, update and delete on that URI make it re-query.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Setup to watch the content URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		// Only note URIs have a MIME type here; config URIs fall to the default branch and throw.
		switch (URI_MATCHER.match(uri)) {
		case NOTES:
			return "vnd.example.cursor.dir/vnd.example.note";
		case NOTE_ID:
			return "vnd.example.cursor.item/vnd.example.note";
		case LIVE_FOLDER_NOTES:
			return "vnd.example.cursor.dir/vnd.example.note";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Only the two collection URIs accept inserts, so an item URI such as notes/5 throws.
		if (URI_MATCHER.match(uri) != NOTES && URI_MATCHER.match(uri) != CONFIGS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// if URI is CONFIG 
		if (URI_MATCHER.match(uri) == CONFIGS) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Config rows are inserted exactly as given, with no defaults and no null-column hack.
			// db.insert returns -1 on error, hence the rowId > 0 test.
			long rowId = db.insert("configs", null, initialValues);
			if (rowId > 0) {
				Uri insertUri = ContentUris.withAppendedId(ConfigColumns.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
				return insertUri;
			}
		}
			
		// if URI is NOTE
		ContentValues values;
		if (initialValues != null) {
			// Defaults are added to a copy, so the caller's ContentValues object is left
			// unchanged.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Create current date/time
		Long now = Long.valueOf(System.currentTimeMillis());

		// If create time was not set, use now.
		if (!values.containsKey("created")) {
			// created and modified both take the same now value, so a new note starts with equal
			// timestamps unless the caller set them.
			values.put("created", now);
		}

		// If modified time was not set, use now.
		if (!values.containsKey("modified")) {
			values.put("modified", now);
		}

		// If title was not set, use default title.
		if (!values.containsKey("title")) {
			Resources r = Resources.getSystem();
			// The default title is the platform's untitled string, taken from system resources
			// rather than the app's resources.
			values.put("title", r.getString(android.R.string.untitled));
		}

		// If note was not set, use empty string.
		if (!values.containsKey("note")) {
			values.put("note", "");
		}

		// Insert data. Requires 'nullColumnHack', so use the note column.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Naming note as the null-column hack lets SQLite accept the row even when values is
		// empty.
		long rowId = db.insert("notes", "note", values);

		if (rowId > 0) {
			Uri noteUri = ContentUris.withAppendedId(NotesColumns.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(noteUri, null);
			return noteUri;
		}

		// Reached when the note insert returns -1.
		throw new SQLException("Failed to insert row into " + uri);
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// Only note URIs can be deleted; config URIs throw.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;

		switch (URI_MATCHER.match(uri)) {
		case NOTES:
			count = db.delete("notes", where, whereArgs);
			break;
		case NOTE_ID:
			String noteId = uri.getPathSegments().get(1);
			// For notes/7 with where "title=?", the clause becomes "_id=7 AND (title=?)".
			// whereArgs then bind only the placeholders in the caller's part.
			count = db.delete("notes", "_id=" + noteId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Sent for the URI as given, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;

		switch (URI_MATCHER.match(uri)) {
		case NOTES:
			count = db.update("notes", values, where, whereArgs);
			break;
		case NOTE_ID:
			String noteId = uri.getPathSegments().get(1);
			count = db.update("notes", values, "_id=" + noteId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		case CONFIGS:
			count = db.update("configs", values, where, whereArgs);
			break;
		case CONFIG_ID:
			String configId = uri.getPathSegments().get(1);
			count = db.update("configs", values, "_id=" + configId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the URI are told of the change whatever the count, as in delete.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * Insert new setting 
	 */
	public static Uri insertSetting(ContentResolver cr, String key, String value) {
		// Returns null, without touching the resolver, when key or value is blank, so callers must
		// handle a null result.
		Uri uri = null;
		if (AppUtils.isNotBlank(key) && AppUtils.isNotBlank(value)) {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			uri = cr.insert(ConfigColumns.CONTENT_URI, values);
		}
		return uri;
	}

	/**
	 * Retrieve settings saved in table
	 */
	public static List<ConfigEntry> getSettings(Activity activity) {
		// Goes through this provider's CONFIGS case, sorted by key. The finally block closes the
		// cursor even if conversion throws, and a null cursor is handled by cursorToSettings.
		Cursor cursor = activity.getContentResolver().query(ConfigColumns.CONTENT_URI, SETTING_PROJECTION, null, null, "key ASC");
		try {
			return cursorToSettings(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Retrieve note list
	 */
	public static List<Map<String, String>> getNoteMaps(Context context, Cursor c) {
		// Unlike the other converters, returns null rather than an empty list when the cursor has
		// no rows. The cursor itself must not be null.
		List<Map<String, String>> notes = null;
		// If the cursor already sits on its first row it stays there; otherwise moveToFirst moves
		// it, and returns false on an empty cursor.
		if (c.isFirst() || c.moveToFirst()) {
			Map <String, String>noteMap;
			notes = new ArrayList<Map<String, String>>();
			// The cursor must contain these four columns, since their indexes are looked up once
			// and then reused for every row.
			int idColumn = c.getColumnIndex("_id");
			int titleColumn = c.getColumnIndex("title");
			int noteColumn = c.getColumnIndex("note");
			int modDateColumn = c.getColumnIndex("modified");
			do {
				noteMap = new HashMap<String, String>();
				noteMap.put("id", c.getString(idColumn));
				noteMap.put("title", c.getString(titleColumn));
				noteMap.put("note", c.getString(noteColumn));
				// The modified value in milliseconds is turned into display text relative to now.
				noteMap.put("date", DateUtils.formatRelativeDate(context, c.getLong(modDateColumn)));
				// Rows whose id, title or date came back null are skipped; a null note body is
				// still kept.
				if (noteMap.get("id") !=null && noteMap.get("title") != null && noteMap.get("date") != null) {
					notes.add(noteMap);
				}
			} while (c.moveToNext());
		}
		return notes;
	}	

	/**
	 * Convert Cursor to List of Note information
	 */
	public static List<NoteRecord> cursorToNotes(Cursor c) {
		// Never returns null; an empty cursor gives an empty list. The note column is not read, so
		// list projections without it work here.
		List<NoteRecord> notes = new ArrayList<NoteRecord>();
		if (c.isFirst() || c.moveToFirst()) {
			int idColumn = c.getColumnIndex("_id");
			int titleColumn = c.getColumnIndex("title");
			int modDateColumn = c.getColumnIndex("modified");
			do {
				NoteRecord note = new NoteRecord();
				note.setId(c.getInt(idColumn));
				note.setTitle(c.getString(titleColumn));
				note.setModified(c.getLong(modDateColumn));
				// Rows that fail NoteRecord.isValid are dropped.
				if (note.isValid()) {
					notes.add(note);
				}
			} while (c.moveToNext());
		}
		return notes;
	}

	/**
	 * Convert Cursor to List of Note information
	 */
	public static List<NoteRecord> cursorToFullNotes(Cursor c) {
		// Same walk as cursorToNotes, but it also reads note, so the cursor must include that
		// column.
		List<NoteRecord> notes = new ArrayList<NoteRecord>();
		if (c.isFirst() || c.moveToFirst()) {
			int idColumn = c.getColumnIndex("_id");
			int titleColumn = c.getColumnIndex("title");
			int noteColumn = c.getColumnIndex("note");
			int modDateColumn = c.getColumnIndex("modified");
			do {
				NoteRecord note = new NoteRecord();
				note.setId(c.getInt(idColumn));
				note.setTitle(c.getString(titleColumn));
				note.setNote(c.getString(noteColumn));
				note.setModified(c.getLong(modDateColumn));
				if (note.isValid()) {
					notes.add(note);
				}
			} while (c.moveToNext());
		}
		return notes;
	}

	/**
	 * Convert Cursor to List of settings
	 */
	public static List<ConfigEntry> cursorToSettings(Cursor c) {
		List<ConfigEntry> settings = new ArrayList<ConfigEntry>();
		// A null cursor is tolerated and yields an empty list.
		if (c != null && (c.isFirst() || c.moveToFirst())) {
			int idColumn = c.getColumnIndex("_id");
			int keyColumn = c.getColumnIndex("key");
			int valueColumn = c.getColumnIndex("value");
			do {
				ConfigEntry config = new ConfigEntry();
				config.setId(c.getInt(idColumn));
				config.setKey(c.getString(keyColumn));
				config.setValue(c.getString(valueColumn));
				// Only entries passing ConfigEntry.isComplete are returned.
				if (config.isComplete()) {
					settings.add(config);
				}
			} while (c.moveToNext());
		}
		return settings;
	}

}
