/*
 * Checks the notes content provider directly through the resolver: note and setting rows by their
 * URIs, refusal of unknown URIs, the default settings in a new database, and the helper's upgrade
 * from older schemas. Settings are read into a key-to-value map that fails on a repeated key,
 * which is how these tests prove that defaults are written only once.
 */
package com.teldedex.android.memopad;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ProviderTest extends AppTest {

	/**
	 * Live-folder URI that exposes notes with a name column; it can be queried but not inserted
	 * into.
	 */
	static final Uri LIVE_FOLDER = Uri.parse("content://com.teldedex.provider.MemoPad/live_folders/notes");
	/**
	 * Pairs of setting key and expected default value, read two entries at a time.
	 */
	static final String[] DEFAULTS = {"fontSize", "18", "drawLine", "yes", "drawLineToBottom", "yes",
			"backgroundColor", "#FFFF99", "lineColor", "#5555AA", "textColor", "#000000",
			"headDateColor", "#AA5500", "listDateColor", "#AAAAAA", "noteTheme", "standard"};

	/** key to value of every settings row; a repeated key fails. */
	static Map<String, String> settings(Cursor c) {
		Map<String, String> found = new HashMap<String, String>();
		while (c.moveToNext()) {
			// put returns the earlier value for a key, so a non-null result means the key appeared
			// twice.
			assertNull("repeated " + c.getString(1), found.put(c.getString(1), c.getString(2)));
		}
		// Closes the cursor it was given, so callers must not use that cursor again.
		c.close();
		return found;
	}

	@Test
	public void notesCanBeInsertedQueriedUpdatedAndDeleted() {
		ContentValues values = new ContentValues();
		values.put("note", "only a text");
		// Only the note text is given, and the provider fills in a title and both times.
		Uri note = resolver.insert(NotesColumns.CONTENT_URI, values);
		Cursor c = resolver.query(note, new String[] {"title", "created", "modified"}, null, null, null);
		assertTrue(c.moveToFirst());
		assertTrue(c.getString(0).length() > 0);
		// created is stamped at or after the test's start, and on insert modified equals it.
		assertTrue(c.getLong(1) >= now && c.getLong(2) == c.getLong(1));
		c.close();
		addNote("Second", "two", now - DAY);

		// With no sort order given, the note just inserted comes first.
		c = resolver.query(NotesColumns.CONTENT_URI, TextWriterProvider.NOTE_PROJECTION, null, null, null);
		assertEquals(2, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals("only a text", c.getString(2));
		c.close();
		// The live folder returns the note title under the name column.
		c = resolver.query(LIVE_FOLDER, new String[] {"_id", "name"}, null, null, "title DESC");
		assertTrue(c.moveToFirst());
		assertEquals("Second", c.getString(c.getColumnIndexOrThrow("name")));
		c.close();

		values.put("title", "Named");
		// update and delete on a single-note URI each report one affected row.
		assertEquals(1, resolver.update(note, values, null, null));
		assertEquals("Named", stored(note)[0]);
		assertEquals(1, resolver.delete(note, null, null));
		assertNull(stored(note));
		// The directory URI and an item URI report different MIME types.
		assertEquals("vnd.example.cursor.dir/vnd.example.note", resolver.getType(NotesColumns.CONTENT_URI));
		assertEquals("vnd.example.cursor.item/vnd.example.note", resolver.getType(note));
	}

	@Test
	public void settingsRowsCanBeInsertedQueriedByTheirOwnUriAndUpdated() {
		// insertSetting returns the URI of the new settings row, which can then be queried on its
		// own.
		Uri row = TextWriterProvider.insertSetting(resolver, "plugins", "none");
		Cursor c = resolver.query(row, TextWriterProvider.SETTING_PROJECTION, null, null, "key ASC");
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals("plugins", c.getString(1));
		c.close();
		ContentValues values = new ContentValues();
		values.put("value", "some");
		assertEquals(1, resolver.update(row, values, null, null));
		// Reading everything through the map also proves that the update did not add a second
		// plugins row.
		Map<String, String> all = settings(resolver.query(ConfigColumns.CONTENT_URI,
				TextWriterProvider.SETTING_PROJECTION, null, null, null));
		assertEquals("some", all.get("plugins"));
	}

	@Test
	public void unknownUrisAreRefused() {
		// folders is not a path the provider matches.
		Uri unknown = Uri.parse("content://com.teldedex.provider.MemoPad/folders");
		// Insert into the live folder and delete on the whole settings URI are refused as well,
		// even though both URIs are known to other operations.
		Runnable[] calls = {
			() -> resolver.query(unknown, null, null, null, null),
			() -> resolver.insert(unknown, new ContentValues()),
			() -> resolver.insert(LIVE_FOLDER, new ContentValues()),
			() -> resolver.update(unknown, new ContentValues(), null, null),
			() -> resolver.delete(ConfigColumns.CONTENT_URI, null, null),
			() -> resolver.getType(unknown),
		};
		// Each call must throw IllegalArgumentException; any other exception escapes the catch and
		// fails the test with itself.
		for (Runnable call : calls) {
			try {
				call.run();
				fail("accepted an unknown URI");
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void aNewDatabaseHoldsTheDefaultSettingsOnce() {
		// The database made during setup must hold every default; extra keys are allowed here.
		Map<String, String> all = settings(resolver.query(ConfigColumns.CONTENT_URI,
				TextWriterProvider.SETTING_PROJECTION, null, null, null));
		for (int i = 0; i < DEFAULTS.length; i += 2) {
			assertEquals(DEFAULTS[i], DEFAULTS[i + 1], all.get(DEFAULTS[i]));
		}
	}

	static SQLiteDatabase notesOnly() {
		// create(null) opens an in-memory database that is thrown away when closed.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// Only a notes table exists, so upgrading must create the settings table itself.
		db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY,categoryid INTEGER,title TEXT,"
				+ "note TEXT,created INTEGER,modified INTEGER);");
		return db;
	}

	static Map<String, String> settings(SQLiteDatabase db) {
		// The columns come in the order _id, key, value, which matches positions 1 and 2 read by
		// settings(Cursor).
		return settings(db.rawQuery("SELECT _id, key, value FROM configs", null));
	}

	@Test
	public void upgradingFromVersionsOneAndTwoAddsTheSettingsOnce() {
		NotesDatabaseHelper helper = new NotesDatabaseHelper(main);
		// From both version 1 and version 2, upgrading a database with no settings writes the
		// defaults plus textLink and titleSave.
		for (int old = 1; old <= 2; old++) {
			SQLiteDatabase db = notesOnly();
			helper.onUpgrade(db, old, 3);
			Map<String, String> all = settings(db);
			for (int i = 0; i < DEFAULTS.length; i += 2) {
				assertEquals(DEFAULTS[i], DEFAULTS[i + 1], all.get(DEFAULTS[i]));
			}
			assertEquals("000", all.get("textLink"));
			assertEquals("Default", all.get("titleSave"));
		}

		// Existing settings keep their values and only missing keys are added: 9 defaults plus
		// textLink and titleSave make 11, with the existing fontSize and textLink counted once.
		SQLiteDatabase db = notesOnly();
		db.execSQL("CREATE TABLE configs (_id INTEGER PRIMARY KEY,key TEXT,value TEXT);");
		db.execSQL("INSERT INTO configs (key, value) VALUES ('fontSize', '22'), ('textLink', '111')");
		helper.onUpgrade(db, 2, 3);
		Map<String, String> all = settings(db);
		assertEquals("22", all.get("fontSize"));
		assertEquals("111", all.get("textLink"));
		assertEquals("standard", all.get("noteTheme"));
		assertEquals(11, all.size());

		db = notesOnly();
		// Upgrading to the same version leaves the schema alone, so no settings table appears.
		helper.onUpgrade(db, 3, 3);
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] {"configs"});
		assertEquals(0, tables.getCount());
		tables.close();
	}
}
