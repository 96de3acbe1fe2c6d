package com.VALVOLIA.myKyat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	// Replaces the database file with the copy bundled in the assets
	public void createDatabase() throws IOException{
		boolean dbExist = checkDataBase();
		if(dbExist){
			
			this.getReadableDatabase();
			try{
				myContext.deleteDatabase(DB_NAME);
				copyDataBase(); 
			}catch(IOException e){
				throw new Error("Error copying database");
			}
		}else{
			this.getReadableDatabase();
			try{
				copyDataBase(); 
			}catch(IOException e){
				throw new Error("Error copying database");
			}
		}
	}
	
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
		while((length = myInput.read(buffer))> 0){
			myOutput.write(buffer, 0, length);
		}
		
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	public void openDataBase() throws SQLException{
		
		String myPath = DB_PATH + DB_NAME;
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
		values.put("Password", pass);
	
		db.insert("tblRegistration", null, values);				
	}	

	Cursor getLogin ( String Ph )
		{
			SQLiteDatabase db = getReadableDatabase();				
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
	
		values.put("CusID", CusID);
		values.put("ReciName", Name);
		values.put("ReciPh", Ph);
		values.put("Amount", Amount);
		values.put("Msg", Msg);
		values.put("Fee", Fee);
	
		db.insert("tblSendMoney", null, values);				
	}
			
}
