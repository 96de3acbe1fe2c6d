/*
 * Copies a bundled SQLite database from the assets into the app's database directory, then serves
 * it through SQLiteOpenHelper. createDatabase has to run before any query, since onCreate and
 * onUpgrade are empty and every table comes from the copied file. Registration rows are stored
 * with the password replaced by a salted PBKDF2 hash, send-money rows are appended as given, and
 * the get methods return raw cursors that the caller must close.
 */
package com.VALVOLIA.myKyat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String DB_PATH = "/data/data/com.VALVOLIA.myKyat/databases/";
	private static String DB_NAME = "Moneydb.sqlite";
	public static String DATABASE_TABLE = "";
	public static String KEYROW_ID = "";
	

	private SQLiteDatabase db;
	private final Context myContext;
	
	public DatabaseHelper(Context context){
		super(context, DB_NAME, null, 2);
		this.myContext = context;
		// DB_PATH is static, so the directory found by the latest constructor is shared by all
		// instances; the trailing slash lets DB_PATH + DB_NAME form the full file path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	// Copies the database bundled in the assets once; a database already there is kept, with what was saved in it
	public void createDatabase() throws IOException{
		boolean dbExist = checkDataBase();
		if(dbExist){
			
			this.getReadableDatabase();
		}else{
			// Opening through the helper first creates the databases directory and an empty file,
			// so copyDataBase has somewhere to write; the copy then overwrites that file.
			this.getReadableDatabase();
			try{
				copyDataBase(); 
			}catch(IOException e){
				throw new Error("Error copying database");
			}
		}
	}
	
	/**
	 * A missing file makes openDatabase throw SQLiteException, which leaves checkDB null and the
	 * result false; a handle that does open is closed at once, since it only tests that the file
	 * exists.
	 */
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		try{
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);			
		}catch(SQLiteException e){
			
		}
	
		if(checkDB != null)
			checkDB.close(); 
		return checkDB == null ? false : true;
	}
	
	private void copyDataBase() throws IOException{
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the asset; a 3000-byte asset, for example, goes out as
		// 1024, 1024 and 952 bytes.
		while((length = myInput.read(buffer))> 0){
			myOutput.write(buffer, 0, length);
		}
		
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	public void openDataBase() throws SQLException{
		
		String myPath = DB_PATH + DB_NAME;
		// This read-only handle is separate from the helper's own connection; close() shuts both.
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		
	}
	
	@Override
	public synchronized void close(){
		if(db != null)
			db.close();
		super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void AddRegistrationData (String fname,String lname,int menuId, String phno,String pass)
	{
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("FName", fname);
		values.put("LName", lname);
		values.put("Menu_ID", menuId);
		values.put("PhNo", phno);
		values.put("Password", hashPassword(pass));
	
		db.insert("tblRegistration", null, values);				
	}	

	// Only a salted hash of the password is stored: PBKDF2, as "salt:hash" in Base64
	private static String hashPassword(String pass)
	{
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			// 10000 iterations and a 256-bit key give a 32-byte hash; with NO_WRAP the stored text
			// is 24 Base64 characters of salt, a colon and 44 of hash, 69 in all, and the fresh
			// salt almost surely makes equal passwords store differently.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(pass.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	Cursor getLogin ( String Ph )
		{
			SQLiteDatabase db = getReadableDatabase();				
			// A password check against this row's Password column must split it at the colon and
			// derive again with that salt, 10000 iterations and 256 bits.
			String sql ="select * from tblRegistration where PhNo = ? ";
			
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(Ph) });		
			return c;
		}
	Cursor getRegi ()
	{
		SQLiteDatabase db = getReadableDatabase();				
		String sql ="select * from tblRegistration";									
		Cursor c = db.rawQuery(sql, null);		
		return c;
	}	
	
	Cursor getCusMenu ()
	{
		SQLiteDatabase db = getReadableDatabase();				
		String sql ="select * from tblCusMenu";									
		Cursor c = db.rawQuery(sql, null);		
		return c;
	}	
	
	Cursor getAgentMenu ()
	{
		SQLiteDatabase db = getReadableDatabase();				
		String sql ="select * from tblAgentMenu";									
		Cursor c = db.rawQuery(sql, null);		
		return c;
	}	
	
	Cursor getSelfCareMenu ()
	{
		SQLiteDatabase db = getReadableDatabase();				
		String sql ="select * from tblSelfCare";									
		Cursor c = db.rawQuery(sql, null);		
		return c;
	}	

	Cursor getSelfCareMenuByMenuID (int menuID)
	{
		SQLiteDatabase db = getReadableDatabase();				
		// menuID 3, for example, gives a query ending in Menu_ID =  3.
		String sql ="select * from tblSelfCare where Menu_ID =  " + menuID;									
		Cursor c = db.rawQuery(sql, null);		
		return c;
	}	
	
	Cursor getManageMenu ()
	{
		SQLiteDatabase db = getReadableDatabase();				
		String sql ="select * from tblManage";									
		Cursor c = db.rawQuery(sql, null);		
		return c;
	}	
	
	Cursor getCus_ServicesMenu ()
	{
		SQLiteDatabase db = getReadableDatabase();				
		String sql ="select * from tblCus_Services";									
		Cursor c = db.rawQuery(sql, null);		
		return c;
	}	
	
	public void AddSendMoneyData (int CusID,String Name,String Ph,String Amount,String Msg,int Fee)
	{
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues values = new ContentValues();
	
		// Amount is stored as the text given and Fee as an integer.
		values.put("CusID", CusID);
		values.put("ReciName", Name);
		values.put("ReciPh", Ph);
		values.put("Amount", Amount);
		values.put("Msg", Msg);
		values.put("Fee", Fee);
	
		db.insert("tblSendMoney", null, values);				
	}
			
}
