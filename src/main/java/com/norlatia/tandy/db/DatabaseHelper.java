package com.norlatia.tandy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Date;

/**
 * One SQLite file with two tables. The list table holds one row per fixed list. The list_item
 * table holds items tagged with the list type they belong to.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "mv.db";
    private static final int DATABASE_VERSION = 1;
    
    /**
     * List types double as the _id of the matching row in the list table; see
     * createListIfNotExists.
     */
    public static final int LIST_TYPE_SHOPPING = 1;
    public static final int LIST_TYPE_INVENTORY = 2;

    private static DatabaseHelper instance;
	
	/**
	 * Constructing the helper opens the database, creating the tables on first run, and seeds the
	 * two fixed lists. Every new instance repeats both existence queries.
	 */
	public DatabaseHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    
	    // The fixed lists, each stored with its list type as its id
	    createListIfNotExists("Shopping List", LIST_TYPE_SHOPPING);
	    createListIfNotExists("Inventory List", LIST_TYPE_INVENTORY);
    }
	
	/**
	 * Synchronized so that concurrent first calls share one instance. Only the first caller's
	 * application context is ever used, so the instance holds no activity.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) 
	{
	    if (instance == null) 
	    {
	        instance = new DatabaseHelper(context.getApplicationContext());
	    }
	    return instance;
	}
	
	// Database creation sql statements
    private static final String TABLE_CREATE_LISTITEM_STATEMENT = 
    		"create table if not exists "
    		+ ListItemTable.TABLE_NAME + " (" 
            + ListItemTable.ID + " integer primary key autoincrement, " 
            + ListItemTable.LIST_TYPE + " integer not null, " 
            + ListItemTable.ITEM_TEXT + " text not null, " 
            + ListItemTable.CREATED_DATE + " numeric not null " 
            + ");";
    
    private static final String TABLE_CREATE_LIST_STATEMENT = 
    		"create table if not exists "
			+ ListTable.TABLE_NAME + " (" 
			+ ListTable.ID + " integer primary key autoincrement, " 
			+ ListTable.LIST_TITLE + " text not null, " 
			+ ListTable.LIST_TYPE + " integer, " 
			+ ListTable.CREATED_DATE + " numeric not null " 
            + ");";

	@Override
	public void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE_LISTITEM_STATEMENT);
        database.execSQL(TABLE_CREATE_LIST_STATEMENT);
	}

	/**
	 * Any version change drops both tables and recreates them empty, discarding every stored item.
	 * The fixed lists come back only when a DatabaseHelper is next constructed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + ListItemTable.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ListTable.TABLE_NAME);
        onCreate(db);		

	}

	
	/**
	 * Inserts with an explicit _id equal to listType. The id check in doesListExist therefore
	 * doubles as a type check, and a repeated call is a no-op.
	 */
	public void createListIfNotExists(String listName, int listType) {
		if (!doesListExist(listType)) {
			// Gets the database in write mode
			SQLiteDatabase db = this.getWritableDatabase();
		
			// Create a new map of values, where column names are the keys
			ContentValues values = new ContentValues();
			values.put(ListTable.ID, listType);
			values.put(ListTable.LIST_TITLE, listName);
			values.put(ListTable.CREATED_DATE, new Date().getTime());
			values.put(ListTable.LIST_TYPE, listType);
		
			db.insert(ListTable.TABLE_NAME, null, values);
		}
	}
	
	private boolean doesListExist(int listType) {
		Cursor c = null;
		SQLiteDatabase db = this.getReadableDatabase();
		boolean doesListExist = false;
		try {
		    // Matches on _id, not list_type, relying on createListIfNotExists storing the type as
		    // the id.
		    String query = "select count(*) from " + ListTable.TABLE_NAME + " where " + ListTable.ID + " = ?";
		    c = db.rawQuery(query, new String[] {String.valueOf(listType)});
		    if(c!=null && c.moveToFirst() && c.getInt(0) > 0) {
		    	doesListExist = true;
		    }
		} finally {
		    if(c != null) {
		        c.close();
		    }
		    if(db != null) {
		        db.close();
		    }
		}
		
		return doesListExist;
	}
	
	public long insertItemIntoList(int listType, String itemText) {
		// Gets the database in write mode
		SQLiteDatabase db = this.getWritableDatabase();
	
		// Create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();
		values.put(ListItemTable.LIST_TYPE, listType);
		values.put(ListItemTable.ITEM_TEXT, itemText);
		values.put(ListItemTable.CREATED_DATE, new Date().getTime());
	
		// The new row id, or -1 if SQLiteDatabase.insert failed.
		long item_id = db.insert(ListItemTable.TABLE_NAME, null, values);
		
		return item_id;
	}
	
	public void updateListItem(long listItemId, String itemText) {
		// Gets the database in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		
		// New value for one column
		ContentValues values = new ContentValues();
		values.put(ListItemTable.ITEM_TEXT, itemText);
		
		// Which row to update, based on the ID
		String selection = ListItemTable.ID + " = ?";
		String[] selectionArgs = { String.valueOf(listItemId) };
		
		// An id with no matching row changes nothing and raises no error.
		db.update(
		    ListItemTable.TABLE_NAME,
		    values,
		    selection,
		    selectionArgs
		);
	}
	
	public void deleteListItem(long listItemId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String selection = ListItemTable.ID + "=" + listItemId;
		
		// Issue SQL statement.
		db.delete(ListItemTable.TABLE_NAME, selection, null);
	}
	
	/**
	 * Items come back oldest first, ordered by created_date in epoch milliseconds. A list with no
	 * items gives an empty cursor.
	 */
	public Cursor getListItemsWithListType(int listType) {
		String selection = ListItemTable.LIST_TYPE + " = " + listType;
		String order = ListItemTable.CREATED_DATE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(ListItemTable.TABLE_NAME, null, selection, null, null, null, order);
        	
		return c;
	}
}
