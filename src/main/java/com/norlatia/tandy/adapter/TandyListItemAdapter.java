/*
 * Binds each list-item cursor row to a row view that shows the item's text, and leaves what
 * follows a tap to subclasses. A tap on the row passes its id and text to shouldShowListItemWith.
 * A tap on its delete button removes the row through the shared DatabaseHelper and then calls
 * shouldRefreshList. The cursor must carry the ListItemTable ID and ITEM_TEXT columns, or
 * getColumnIndexOrThrow throws.
 */
package com.norlatia.tandy.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.norlatia.tandy.R;
import com.norlatia.tandy.db.DatabaseHelper;
import com.norlatia.tandy.db.ListItemTable;

/**
 * One row per list item. Tapping a row asks the owner to show that item; the row's delete control
 * deletes the item and then asks the owner to refresh the list.
 */
public abstract class TandyListItemAdapter extends CursorAdapter {

    public TandyListItemAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    /**
     * Called right after the row is deleted; the bound cursor is not requeried here, so the
     * subclass has to reload the list for the row to go away.
     */
    public abstract void shouldRefreshList();

    public abstract void shouldShowListItemWith(long listItemId, String listItemText);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.tandy_list_item_row, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // Read once per bind and captured as finals, so each listener acts on the row it was bound
        // to; rebinding a recycled view replaces both listeners.
        final long listItemId = cursor.getLong(cursor.getColumnIndexOrThrow(ListItemTable.ID));
        final String listItemText = cursor.getString(cursor.getColumnIndexOrThrow(ListItemTable.ITEM_TEXT));

        ((TextView) view.findViewById(R.id.item_text_textview)).setText(listItemText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldShowListItemWith(listItemId, listItemText);
            }
        });
        view.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete comes before the refresh so the reloaded list no longer holds the
                // item.
                DatabaseHelper.getInstance(context).deleteListItem(listItemId);
                shouldRefreshList();
            }
        });
    }
}
