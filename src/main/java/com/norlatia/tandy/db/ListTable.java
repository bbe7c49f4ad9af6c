/*
 * Holds the table and column names for the list rows that DatabaseHelper creates for each list
 * type.
 */
package com.norlatia.tandy.db;

public class ListTable {
    // Database table
	public static final String TABLE_NAME = "list";
	public static final String ID = "_id";
	public static final String LIST_TITLE = "list_title";
    public static final String LIST_TYPE = "list_type";
    public static final String CREATED_DATE = "created_date";
}
