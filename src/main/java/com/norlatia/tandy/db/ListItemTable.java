/*
 * Holds the table and column names for list item rows; DatabaseHelper builds its SQL and queries
 * from them.
 */
package com.norlatia.tandy.db;

public class ListItemTable {
    // Database table
	public static final String TABLE_NAME = "list_item";
	public static final String ID = "_id";
    public static final String LIST_TYPE = "list_type";
    public static final String ITEM_TEXT = "item_text";
    public static final String CREATED_DATE = "created_date";
}
