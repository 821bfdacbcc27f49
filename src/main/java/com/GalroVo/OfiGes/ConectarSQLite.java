package com.GalroVo.OfiGes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConectarSQLite extends SQLiteOpenHelper {
	public static final String DB_OUT = "/mnt/sdcard/OfiGes/";
	public static final String DB_NAME = "BDFabrica.s3db";
	public static String comprobacion;
	private SQLiteDatabase myDB;

	private final Context myContext;

	//Creamos el constructor de esta clase
	public ConectarSQLite(Context context) {
		super(context, Ajustes.acceso + Ofiges.carpeta + "/" + DB_NAME, null, 1);
		this.myContext = context;
	}

	public void crearBDAsset(Context c) throws IOException {
		copyDataBase();
		if (!checkDataBase(Ajustes.acceso + "Demo/" + DB_NAME)) {
			getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	public void crearBDApp() throws IOException {
		if (Ofiges.carpeta.equals("Demo"))
			copyDataBase();
		else
			comprobacion = String.valueOf(checkDataBase(DB_OUT + Ofiges.carpeta + "/" + DB_NAME));

	}

	/**
	 * Checks whether the database at the given path can be opened.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(String direccion) {
		boolean checkDB = false;
		SQLiteDatabase checkDB2 = null;
		try {
			checkDB2 = SQLiteDatabase.openDatabase(direccion, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
		if (checkDB2 != null) {
			checkDB2.close();
		}
		checkDB = checkDB2 != null ? true : false;
		return checkDB;
	}

	/**
	 * Copies the database from the assets folder to the Demo folder on the
	 * SD card by transferring the byte stream.
	 * */
	public void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Open the target db file as the output stream
		OutputStream myOutput = new FileOutputStream("/mnt/sdcard/OfiGes/Demo/"
				+ DB_NAME);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	@Override
	public synchronized void close() {
		if (myDB != null)
			myDB.close();
		super.close();
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
