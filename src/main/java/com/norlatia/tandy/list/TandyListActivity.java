/*
 * Base screen for one stored list: it shows the items of the list type a subclass returns, adds
 * items through a dialog opened from the footer button, and edits or deletes them through
 * EditListItemActivity. onCreate gets the shared DatabaseHelper before setupListViewAndAdapter,
 * because refreshList queries it. After each database change, refreshList builds a new adapter
 * over a fresh cursor. Edits come back through onActivityResult under request code 1.
 */
package com.norlatia.tandy.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatia.tandy.R;
import com.norlatia.tandy.adapter.TandyListItemAdapter;
import com.norlatia.tandy.db.DatabaseHelper;

public abstract class TandyListActivity extends Activity {

	private ListView listView;

	private TandyListItemAdapter adapter;

	private DatabaseHelper db;

	/**
	 * Filters the query in refreshList and tags every inserted row, so it must return a type that
	 * DatabaseHelper stores items under.
	 */
	public abstract int getListType();

	public abstract String getListTitle();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tandy_list_activity);

        db = DatabaseHelper.getInstance(this);

		setupListViewAndAdapter();

        setupTitle();
    }

    private void setupTitle() {
        TextView titleTextView = findViewById(R.id.row_title_textview);
        titleTextView.setText(getListTitle());
    }
    
	private void setupListViewAndAdapter() {
		listView = findViewById(R.id.list_view);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent and is added to the ListView before refreshList
		// first sets the adapter; older Android versions require footers to be added in that
		// order.
		View footerView = inflater.inflate(R.layout.list_view_footer_add, null, false);
		Button addListButton = footerView
				.findViewById(R.id.add_list_button);
		addListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set an EditText view to get user input
				final EditText input = new EditText(TandyListActivity.this);

				new AlertDialog.Builder(TandyListActivity.this)
				.setTitle(getString(R.string.please_provide_name_for_list_item))
				.setView(input)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String listItemName = input.getText().toString();

						// Empty input inserts nothing and repeats the prompt as a toast.
						if (listItemName.length() > 0) {
							createListItemWithName(listItemName);
						} else {
						    Toast.makeText(TandyListActivity.this, getString(R.string.please_provide_name_for_list_item), Toast.LENGTH_SHORT).show();
						}
						
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				})
				.show();
			}
		});
		
		listView.addFooterView(footerView);
		
		refreshList();
	}
	
	/**
	 * Re-queries the rows of this list type ordered by creation date and swaps in a new adapter
	 * over them.
	 */
	private void refreshList() {
		Cursor listItemsCursor = db.getListItemsWithListType(getListType());
		// The cursor of the adapter being replaced is closed here.
		if (adapter != null) {
			adapter.getCursor().close();
		}

		// The adapter calls back to refresh the list or open an item. Items are opened with
		// request code 1, which onActivityResult checks. IS_NEW_ITEM_KEY is not set, so the editor
		// treats the launch as an edit.
		adapter = new TandyListItemAdapter(TandyListActivity.this, listItemsCursor, 0) {
			@Override
			public void shouldRefreshList() {
				refreshList();
			}

            @Override
			public void shouldShowListItemWith(long listItemId, String listItemText) {
				Intent myIntent = new Intent(TandyListActivity.this, EditListItemActivity.class);
			    myIntent.putExtra(EditListItemActivity.ITEM_ID_KEY, listItemId);
			    myIntent.putExtra(EditListItemActivity.ITEM_TEXT_KEY, listItemText);
			    startActivityForResult(myIntent, 1);
			}
		};
		listView.setAdapter(adapter);
	}

	private void createListItemWithName(String listItemName) {
		db.insertItemIntoList(getListType(), listItemName);
		refreshList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String itemText = data.getStringExtra(EditListItemActivity.LIST_ITEM_TEXT_EXTRA_KEY);
				boolean isNewItem = data.getBooleanExtra(EditListItemActivity.IS_NEW_ITEM_KEY, false);
				
				// A new item is inserted. For an existing item, empty text deletes the row and any
				// other text updates it.
				if (isNewItem) {
					if (itemText.length() > 0) {
						createItemWithName(itemText);
					}
				} else {
					long itemIdToUpdate = data.getLongExtra(EditListItemActivity.ITEM_ID_KEY, 0);
					
					if (itemText.length() > 0) {
						db.updateListItem(itemIdToUpdate, itemText);
					} else {
						db.deleteListItem(itemIdToUpdate);
					}
				}
				
				// Runs once after whichever branch, so the list reflects the insert, update or
				// delete.
				refreshList();
			}
		}
	}

	/**
	 * Unlike createListItemWithName, this does not refresh, because onActivityResult refreshes
	 * after calling it.
	 */
	private void createItemWithName(String itemName) {
		db.insertItemIntoList(getListType(), itemName);		
	}
}
