/*
 * Keeps favorited videos in a local SQLite table, looked up by the video id string in the vid
 * column rather than the autoincrement id. Each operation opens the database, does its work and
 * closes it again, so no call order is needed after construction. getallfav rebuilds Videos
 * objects from rows by column position, which depends on the order onCreate declares.
 */
package com.selvator.saladrecipesfree.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvator.saladrecipesfree.models.Videos;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	/*Database Version*/
    private static final int DB_VERSION = 1;
     
    /*Database Name*/
    private static final String DB_NAME = "myfav";
    
    /*Table Name*/
    public static final String DB_TABLE1 = "favlist";
     
    /*Column Table 1*/
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_THUMB = "thumb";
    private static final String KEY_VID = "vid";
    private static final String KEY_DUR = "duration";
    
    /*Database Constructor*/
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

    /*Create Tables*/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the cursor indexes that getallfav reads: 0 id, 1 title, 2 thumb,
		// 3 vid, 4 duration.
		String CREATE_FAVLIST_TABLE = "CREATE TABLE "+ DB_TABLE1 + "(" 
										+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
										+ KEY_TITLE + " VARCHAR," 
										+ KEY_THUMB + " VARCHAR," 
										+ KEY_VID + " VARCHAR," 
										+ KEY_DUR + " VARCHAR" + ")";
		db.execSQL(CREATE_FAVLIST_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any version bump drops the table and every stored favorite before recreating it empty.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE1);
		onCreate(db);
	}
	
	/* TABLE OPERATIONS [favlist]*/
	
	/* ADD FAV TO DATABASE */
	public void addFav(Videos vd)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Marking the transaction successful before endTransaction is what commits the inserted
		// row.
		db.beginTransaction();
		ContentValues values = new ContentValues();
        values.put(KEY_TITLE, vd.getTitle());
        values.put(KEY_THUMB, vd.getImg());
        values.put(KEY_VID, vd.getID());
        values.put(KEY_DUR, vd.getDur());
        // There is no duplicate check, so adding the same video twice gives two rows with the same
        // vid.
        db.insert(DB_TABLE1, null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/* DEL FAV FROM DATABASE */
	public void delFav(String id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on vid, not the primary key, so every row for that video is removed, and an
		// unknown id removes nothing.
		db.delete(DB_TABLE1, KEY_VID + " = ?", new String[]
				{ id } );
		db.close();
	}
	
	/* CHECK IF FAVORITED OR NOT */
	public int checkFav(String id)
	{
		int ret = 0;
		String countQuery = "SELECT * FROM " + DB_TABLE1 + " WHERE " + KEY_VID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id) });
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        // Any matching row gives 1; for example, after one addFav for a video the count is 1 and
        // the result is 1, and after delFav it is 0.
        if(cnt>0)
        	{ ret = 1; }
        else
        	{ ret = 0; }
		return ret;
	}
	
	/*GET ALL FAVORITE */
	public List<Videos> getallfav() {
		
		List <Videos> vidList = new ArrayList<Videos>();
		Videos vd;
		String selectQuery = "SELECT * FROM " + DB_TABLE1;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		if (cursor.moveToFirst()) {
			do {
				vd = new Videos();
				// Index 0, the autoincrement id, is never read back.
				vd.setID(cursor.getString(3));
				vd.setTitle(cursor.getString(1));
				vd.setImg(cursor.getString(2));
				vd.setDur(cursor.getString(4));
				vidList.add(vd);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return vidList;
	}
	
	/* RETURN COUNT OF FAV */
	public int getfavCount()
	{
		String selectQuery = "SELECT * FROM " + DB_TABLE1;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		 // An empty table gives 0.
		 int ret = cursor.getCount();
		 cursor.close();
		 db.close();
		 
		 return ret;
	}
	
	

}
