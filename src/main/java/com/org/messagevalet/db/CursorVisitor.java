package com.org.messagevalet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * An abstract class that is useful for visiting all rows of a database
 * Can be used to deal with Cursors in an easier and more reusable way
 */
public abstract class CursorVisitor {

    private final SQLiteOpenHelper dbHelper;
    
    public CursorVisitor() {
    	// Leaves dbHelper null. Only the overloads that take a database or a cursor work then; the
    	// others throw NullPointerException.
    	dbHelper=null;
    }
    
    public CursorVisitor(SQLiteOpenHelper dbHelper) {
    	this.dbHelper=dbHelper;
    }
    
    /**
     * Runs a raw query without bind arguments and visits each row
     */
    public synchronized void execute(String sql){
    	execute(sql,null);
    }

    /**
     * Runs a raw query on the helper's readable database and visits each row
     */
    public synchronized void execute(String sql, String[] bindArgs){
	    execute(dbHelper.getReadableDatabase(),sql,bindArgs);
    }

    /**
     * Uses just like db.rawQuery other than it uses a StringBuilder
     * @param sql the select statement
     * @param bindArgs You may include ?s in where cause, they will
     * be replaced by the values from bindArgs, in order that 
     * they appear in the where cause The values will be bound as String.'
     */
    public void execute(StringBuilder sql, String[] bindArgs){
    	execute(sql.toString(),bindArgs);
    }

    /**
     * Uses just like db.rawQuery other than closing the cursor upon completion
     * @param sql the select statement
     * @param bindArgs You may include ?s in where cause, they will
     * be replaced by the values from bindArgs, in order that 
     * they appear in the where cause The values will be bound as String.'
     */
    public synchronized void execute(SQLiteDatabase db, String sql, String[] bindArgs){
        Cursor cursor = null;
        try {
        	cursor = db.rawQuery(sql, bindArgs);
        	iterateCursor(cursor);
        } finally{
        	// Runs even if rawQuery or iteration throws. If rawQuery failed, cursor is still null
        	// and safeClose skips it.
        	safeClose(cursor);
        }
	}

    /**
     * When you've obtained a cursor from elsewhere and you need to
     * iterate over it using these methods then use this method
     * WARNING: this method will close the cursor when its finished
     * @param cursor the cursor already obtained which this class will iterate over
     */
    public synchronized void execute(Cursor cursor){
        // Closes the caller's cursor, even after a failure, so the caller must not use it
        // afterwards.
        try {
        	iterateCursor(cursor);
        } finally{
        	safeClose(cursor);
        }
	}
    
    /**
     * Called once per row with the cursor on that row. Moving the cursor here shifts the loop,
     * skipping or repeating rows.
     */
    protected abstract void visit(Cursor c);
    
    public void safeClose(Cursor cursor){
        if(cursor != null){
        	cursor.close();
        }
    }
   
    /**
     * Runs a table query and visits each resulting row
     */
    public synchronized void execute(String tableName, String[] columns,
			String selection, String[] selectionArgs){
        execute(tableName, columns,
    			selection, selectionArgs,
    			null, null, null,null);
    }


    /**
     * Runs a table query and visits each resulting row
     */
    public synchronized void execute(String tableName, String[] columns,
			String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit){
    	
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, columns,
            		selection, selectionArgs, groupBy, having, orderBy, limit);
            iterateCursor(cursor);
        } finally{
        	safeClose(cursor);
        }
	}

    /**
     * Goes over the underlying cursor, logging rows that fail to be visited
     * @param cursor the cursor to visit
     */
	public void iterateCursor(Cursor cursor){
        // An empty cursor visits nothing, and a null cursor throws NullPointerException.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        	try {
        		// A row that throws is logged and skipped, and iteration goes on, so callers never
        		// see that exception.
        		visit(cursor);
        	} catch (Exception e) {
            	Log.e("CursorVisitor", "Error visiting row", e);
        	}
        }
	}
    
}
