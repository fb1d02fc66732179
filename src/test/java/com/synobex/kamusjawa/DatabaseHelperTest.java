/*
 * Checks, under Robolectric, how the dictionary database is installed and queried. launchOver
 * writes a one-row jw_idn table with a chosen user_version at the app's database path and starts
 * MainActivity, so the activity's startup decides whether that file is kept or replaced; the test
 * then reopens the file to see which row survived. Another test drives DatabaseHelper directly
 * under a name with no asset, checking that a failed copy throws and removes the file on a first
 * run and over an old version alike. The last test reads each lookup's cursor through rows.
 */
package com.synobex.kamusjawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest
{
	/** Every row of the cursor as its columns joined by "|". */
	private static List<String> rows(Cursor c)
	{
		List<String> rows = new ArrayList<>();
		while (c.moveToNext())
		{
			// Column 0 seeds the builder and each later column is prefixed with '|', so a row (1,
			// mangan, kata kerja, makan) becomes "1|mangan|kata kerja|makan".
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++)
				row.append('|').append(c.getString(i));
			rows.add(row.toString());
		}
		// The cursor is closed here, so each call must be given a fresh query.
		c.close();
		return rows;
	}

	/** Puts a database of the given user_version at the app's database path, then launches the app. */
	private static SQLiteDatabase launchOver(int version)
	{
		File path = RuntimeEnvironment.getApplication().getDatabasePath("kamusjwid");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// The shipped data has mangan at id 1, so reading lawas back means this file was kept and
		// mangan means it was replaced.
		old.execSQL("CREATE TABLE jw_idn(id, kata_jw, kata_jw_normal, jenis, kata_idn)");
		old.execSQL("INSERT INTO jw_idn VALUES (1, 'lawas', 'lawas', 1, 'lama')");
		// user_version is what the startup compares: 2 must be replaced, 3 must be kept.
		old.setVersion(version);
		old.close();
		// setup takes the activity through create, start and resume, which is when the database is
		// installed over the file written above.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Opened read-only after launch, so the assertions see only what the activity left on
		// disk.
		return SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	@Test
	public void installedDatabaseBelowVersionThreeIsReplacedFromAssets()
	{
		SQLiteDatabase db = launchOver(2);
		assertEquals(3, db.getVersion());
		assertEquals(Arrays.asList("mangan"), rows(db.rawQuery("SELECT kata_jw FROM jw_idn WHERE id = 1", null)));
	}

	@Test
	public void installedDatabaseAtVersionThreeIsKept()
	{
		SQLiteDatabase db = launchOver(3);
		assertEquals(Arrays.asList("lawas"), rows(db.rawQuery("SELECT kata_jw FROM jw_idn WHERE id = 1", null)));
	}

	@Test
	public void failedCopyIsReportedAndLeavesNoFileSoTheNextStartCopiesAgain()
	{
		// No asset databases/tanpaaset.zip ships, so copying it fails with an I/O error.
		File path = RuntimeEnvironment.getApplication().getDatabasePath("tanpaaset");
		DatabaseHelper firstRun = new DatabaseHelper(RuntimeEnvironment.getApplication(), "tanpaaset");
		assertThrows(RuntimeException.class, firstRun::createDatabase);
		// No file may remain after the failure, so the next start copies again instead of opening
		// a broken database.
		assertFalse(path.exists());

		// A version-2 file sends the helper down the replace path, which must also leave no file
		// when the copy fails.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.setVersion(2);
		old.close();
		DatabaseHelper upgrade = new DatabaseHelper(RuntimeEnvironment.getApplication(), "tanpaaset");
		assertThrows(RuntimeException.class, upgrade::createDatabase);
		assertFalse(path.exists());
	}

	@Test
	public void otherLookupsReturnTheShippedRows()
	{
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "kamusjwid");
		helper.createDatabase();
		// getKataJawaNormal gives id, word, class and meaning; the related and same-row lookups
		// take the id as a string; getKataJw matches the prefix mang.
		assertEquals(Arrays.asList("1|mangan|kata kerja|makan"), rows(helper.getKataJawaNormal("mangan")));
		assertEquals(Arrays.asList("1|pangan|makanan", "2|dipangan|dimakan", "3|kepangan|termakan"),
				rows(helper.getKataJawaTerkait("1")));
		assertEquals(Arrays.asList("nedha|kata kerja", "dhahar|kata kerja"), rows(helper.getKataJawaSebaris("1")));
		assertEquals(Arrays.asList("mangan|makan"), rows(helper.getKataJw("mang")));
	}
}
