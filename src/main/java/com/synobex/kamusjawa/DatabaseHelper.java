package com.synobex.kamusjawa;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Wraps a prebuilt dictionary database that ships zipped in the assets. onCreate and onUpgrade are
 * empty because the tables come from the copied file, not from SQL run here.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	private String databasePath;
	private String databaseName;
	private Context context;
	private static final String FILE_EXTENSION = ".zip";
	private SQLiteDatabase myDatabase;
	/**
	 * An existing database file whose user_version is below this value is deleted and copied again
	 * from the assets in createDatabase.
	 */
	private static final int VERSION = 3;

	public DatabaseHelper(Context c, String dbName)
	{
		super(c, dbName, null, VERSION);
		this.context = c;
		this.databaseName = dbName;
		// ambil path lengkap database dari memori
		this.databasePath = c.getDatabasePath(dbName).getAbsolutePath();
	}

	// melakukan verifikasi apakah database belum dibuat, maka copy dari asset jika belum ada
	public void createDatabase()
	{
		boolean databaseExist = isDatabaseExist();
		if (databaseExist)
		{
			// buka database untuk mengecek versinya
			myDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY |
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// apabila versi tertinggi lebih kecil dari yang diminta, maka update
			if (myDatabase.getVersion() < VERSION)
			{
				// The file is deleted first, so the next call creates a fresh file at
				// databasePath, which copyDatabase then overwrites.
				myDatabase.close();
				this.context.deleteDatabase(databaseName);
				// Opening through the helper creates the databases directory, so FileOutputStream
				// on databasePath has a parent folder to write into.
				myDatabase = getReadableDatabase();
				try {
					// A failed copy is thrown and removes the new file, so the next start copies again.
					copyDatabase();
				} catch (IOException ex) {
					Log.i(TAG, "Error in copying database: " + ex);
					close();
					this.context.deleteDatabase(databaseName);
					throw new RuntimeException("Error in copying database", ex);
				}
			}
		}
		else
		{
			myDatabase = getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException ex) {
				Log.e(TAG, "Error in copying database: " + ex);
				close();
				this.context.deleteDatabase(databaseName);
				throw new RuntimeException("Error in copying database", ex);
			}
		}
	}

	// proses copy database
	private void copyDatabase() throws IOException
	{
		// For example, the name "kamusjwid" reads the asset databases/kamusjwid.zip.
		InputStream inputStream = context.getAssets().open("databases/" + databaseName + FILE_EXTENSION);
		// panggil method getFileFromZip untuk membuat stream
		ZipInputStream zipStream = getFileFromZip(inputStream);
		if (zipStream != null)
		{
			OutputStream myOutput = new FileOutputStream(databasePath);
			byte[] buffer = new byte[1024];
			int length;
			// Copies only the first entry in the zip; read returns -1 at the end of that entry,
			// which ends the loop.
			while ((length = zipStream.read(buffer))>0)
			{
				myOutput.write(buffer, 0, length);
			}
			// menulis ke database
			myOutput.flush();
			myOutput.close();
			inputStream.close();
		}
		else Log.e(TAG, "ZipInputStream is null");
	}

	// sebagai stream untuk file zip database
	private ZipInputStream getFileFromZip(InputStream inputStream) throws IOException
	{
		ZipInputStream zis = new ZipInputStream(inputStream);
		// Moves the stream to the first entry; an empty archive gives null, and the caller then
		// skips the copy.
		ZipEntry ze = zis.getNextEntry();
		if (ze != null)
			Log.i(TAG, "Extracting file: " + ze.getName());
		else zis = null;
		return zis;
	}


	// query untuk mencari kata id ke dalam database
	public Cursor getKataId(String katapertama)
	{
		// The trailing % makes this a prefix match, so "ma" also finds "makan"; SQLite LIKE
		// ignores case only for ASCII letters.
		Cursor c = myDatabase.rawQuery("select id, kata_idn, kata_jw from idn_jw where kata_idn like ?",
				new String[] { katapertama + "%" });
		return c;
	}

	// query untuk mencari kata jawa ke dalam database
	public Cursor getKataJw(String katapertama)
	{
		Cursor c = myDatabase.rawQuery("select katajw, kataid from jwid where katajw like ?",
				new String[] { katapertama + "%" });
		return c;
	}
	
	// public untuk mendapatkan kata jawa terkait suatu id kata
	public Cursor getKataJawaTerkait(String id)
	{
		Cursor c = myDatabase.rawQuery("SELECT jh.id_terkait, jt.kata_jw, jt.kata_idn FROM jw_hubung jh " +
				"LEFT JOIN jw_terkait jt ON jh.id_terkait = jt.id " +
				"WHERE id_jw = " + id, null);
		return c;
	}
	
	// query kata jawa beneran
	public Cursor getKataJawaBaru(String kata)
	{
		Cursor c = myDatabase.rawQuery("SELECT ji.id, ji.kata_jw, jk.jenis, ji.kata_idn FROM jw_idn ji " +
				"LEFT JOIN jenis_kata jk ON ji.jenis = jk.id " +
				"WHERE ji.kata_jw_normal like ?", new String[] { kata + "%" });
		return c;
	}
	
	// query untuk mendapatkan kata jawa sebaris dengan kata jawa
	public Cursor getKataJawaSebaris(String id)
	{
		Cursor c = myDatabase.rawQuery("SELECT a.kata_jw, jk.keterangan FROM ( " +
				"SELECT ji.kata_jw, ji.jenis FROM ( " +
				"SELECT kata_jw_b FROM jw_hub_sebaris WHERE kata_jw_a = " + id + " ) b " +
				"LEFT JOIN jw_idn ji ON b.kata_jw_b = ji.id ) a " +
				"LEFT JOIN jenis_kata jk ON a.jenis = jk.id;", null);
		return c;
	}
	
	public Cursor getKataJawaNormal(String kata)
	{
		// No wildcard is added here, so this is an exact match apart from ASCII case, unless the
		// caller passes % or _ itself.
		Cursor c = myDatabase.rawQuery("SELECT ji.id, ji.kata_jw, jk.keterangan, ji.kata_idn FROM jw_idn ji " +
				"LEFT JOIN jenis_kata jk ON ji.jenis = jk.id " +
				"WHERE ji.kata_jw like ?", new String[] { kata });
		return c;
	}

	// pengecekan database
	private boolean isDatabaseExist()
	{
		File db = new File(databasePath);
		// Only checks that the file is present, not that it holds a complete copy.
		return db.exists();
	}

	// metode ini lakukan sekiranya terjadi update ke dalam database yang telah berubunah
	// seperti menambah kolom, mengubah struktur database dll
	@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	@Override public void onCreate(SQLiteDatabase db) {}
}
