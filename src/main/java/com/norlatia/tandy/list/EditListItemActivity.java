/*
 * Lets the user type or edit the text of one list item and returns it to the calling activity as a
 * result, without writing to the database itself. onCreate inflates the layout, then setupExtras
 * fills the field from the launching Intent when an existing item is edited, then setupButtons
 * wires Save. Save puts the text, the new-item flag and, for an existing item, its id into the
 * result Intent and finishes.
 */
package com.norlatia.tandy.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norlatia.tandy.R;

public class EditListItemActivity extends Activity {
	private EditText inputEditText;

	/**
	 * Defaults to false when the caller omits the extra, so a launch without it is treated as
	 * editing an existing item.
	 */
	private boolean isNewItem;

	private long itemId;

	private String itemText;

	public static final String ITEM_ID_KEY = "ITEM_ID_KEY";

	public static final String ITEM_TEXT_KEY = "ITEM_TEXT_KEY";

	public static final String IS_NEW_ITEM_KEY = "IS_NEW_ITEM_KEY";

	public static final String LIST_ITEM_TEXT_EXTRA_KEY = "LIST_ITEM_TEXT_EXTRA_KEY";

	public static final int RESULT_ITEM_ADDED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_list_item_activity);

		inputEditText = findViewById(R.id.input_edittext);

		setupExtras();
		setupButtons();
	}

	private void setupExtras() {
		Intent intent = getIntent();

		isNewItem = intent.getBooleanExtra(IS_NEW_ITEM_KEY, false);
		if (!isNewItem) {
			itemId = intent.getLongExtra(ITEM_ID_KEY, 0);
			itemText = intent.getStringExtra(ITEM_TEXT_KEY);
			inputEditText.setText(itemText);
		}
	}

	private void setupButtons() {
		Button saveButton = findViewById(R.id.save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNewItem) {
					String inputtedText = inputEditText.getText().toString();
					// A new item with empty text shows a toast and keeps the screen open. An
					// edited item is returned even when empty, and the caller deletes it.
					if (inputtedText.length() > 0) {
						Intent resultIntent = new Intent();
						resultIntent.putExtra(LIST_ITEM_TEXT_EXTRA_KEY,
								inputEditText.getText().toString());
						resultIntent.putExtra(IS_NEW_ITEM_KEY, true);
						setResult(RESULT_OK, resultIntent);
						finish();
					} else {
						Toast.makeText(EditListItemActivity.this, "Please enter list item text", Toast.LENGTH_LONG).show();
					}

				} else {
					Intent resultIntent = new Intent();
					resultIntent.putExtra(LIST_ITEM_TEXT_EXTRA_KEY,
							inputEditText.getText().toString());
					resultIntent.putExtra(IS_NEW_ITEM_KEY, false);
					resultIntent.putExtra(ITEM_ID_KEY, itemId);
					setResult(RESULT_OK, resultIntent);
					finish();
				}
			}
		});
	}
}
