/*
 * Checks that CursorVisitor calls visit for each row of a raw query, a table query or a given
 * cursor. It also checks that the visitor goes on past a row whose visit throws and logs it under
 * the "CursorVisitor" tag. Each test starts from a new database holding three shopping items, one
 * of them named so that the visitor throws on it.
 */
package com.org.messagevalet.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.norlatia.tandy.AppRun;
import com.norlatia.tandy.db.DatabaseHelper;
import com.norlatia.tandy.db.ListItemTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CursorVisitorTest {
    private DatabaseHelper db;
    private final List<String> visited = new ArrayList<>();

    @Before
    public void items() throws Exception {
        AppRun.prepare();
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The rows are expected back in insertion order.
        for (String text : new String[] {"awl", "bad", "cord"}) {
            db.insertItemIntoList(DatabaseHelper.LIST_TYPE_SHOPPING, text);
        }
    }

    /** Keeps each row's text, and throws on the row "bad". */
    private CursorVisitor visitor() {
        return new CursorVisitor(db) {
            @Override
            protected void visit(Cursor c) {
                String text = c.getString(c.getColumnIndexOrThrow(ListItemTable.ITEM_TEXT));
                if (text.equals("bad")) {
                    throw new IllegalArgumentException(text);
                }
                visited.add(text);
            }
        };
    }

    @Test
    public void visitsEachRowOfAQueryAndLogsAndSkipsAThrowingRow() {
        visitor().execute("select * from " + ListItemTable.TABLE_NAME + " where " + ListItemTable.LIST_TYPE + " = ?",
                new String[] {String.valueOf(DatabaseHelper.LIST_TYPE_SHOPPING)});
        // "bad" threw, yet "cord" after it was still visited.
        assertEquals(Arrays.asList("awl", "cord"), visited);
        // The first line logged under the tag is the row error.
        assertEquals("Error visiting row", ShadowLog.getLogsForTag("CursorVisitor").get(0).msg);

        visited.clear();
        // Table form: table, columns (null for all), selection and arguments; "awl" is filtered
        // out and "bad" still throws.
        visitor().execute(ListItemTable.TABLE_NAME, null, ListItemTable.ITEM_TEXT + " != ?", new String[] {"awl"});
        assertEquals(Arrays.asList("cord"), visited);
    }

    @Test
    public void closesAGivenCursorWhenDone() {
        Cursor cursor = db.getListItemsWithListType(DatabaseHelper.LIST_TYPE_SHOPPING);
        visitor().execute(cursor);
        assertEquals(Arrays.asList("awl", "cord"), visited);
        // The visitor closes the cursor it was given, so the caller must not use it afterwards.
        assertTrue(cursor.isClosed());
    }
}
