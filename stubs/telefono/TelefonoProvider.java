/*
 * Stand-in for the phone's own call log and contacts providers (CallLog.Calls, and
 * ContactsContract's Contacts and PhoneLookup), which belong to the device and are not rebuilt.
 * Tests register it with Robolectric for the authorities call_log and com.android.contacts, and
 * put calls (number, date) and contacts (display_name, number, photo) into it through the
 * ContentResolver.
 */
package telefono;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TelefonoProvider extends ContentProvider {

	private SQLiteDatabase bd;

	@Override
	public boolean onCreate() {
		bd = SQLiteDatabase.create(null);
		bd.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER)");
		bd.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT, photo BLOB)");
		return true;
	}

	private static String tabla(Uri uri) {
		return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "contacts";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, bd.insert(tabla(uri), null, values));
	}

	/**
	 * calls, contacts, or phone_lookup/NUMBER: the contacts with that number, spaces aside.
	 */
	@Override
	public Cursor query(Uri uri, String[] columnas, String seleccion, String[] args, String orden) {
		if ("phone_lookup".equals(uri.getPathSegments().get(0))) {
			return bd.query("contacts", columnas, "replace(number, ' ', '') = ?",
					new String[] { uri.getLastPathSegment().replace(" ", "") }, null, null, null);
		}
		return bd.query(tabla(uri), columnas, seleccion, args, null, null, orden);
	}

	/**
	 * contacts/ID/display_photo: the contact's photo, FileNotFoundException when it has none.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String modo) throws FileNotFoundException {
		Cursor c = bd.query("contacts", new String[] { "photo" }, "_id = ? AND photo IS NOT NULL",
				new String[] { uri.getPathSegments().get(1) }, null, null, null);
		byte[] foto = c.moveToFirst() ? c.getBlob(0) : null;
		c.close();
		if (foto == null) {
			throw new FileNotFoundException("No photo: " + uri);
		}
		try {
			File f = File.createTempFile("foto", ".png");
			FileOutputStream out = new FileOutputStream(f);
			out.write(foto);
			out.close();
			return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String seleccion, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String seleccion, String[] args) {
		return 0;
	}
}
