/*
 * Opens one of two list screens, shopping or inventory, from a button for each, through an
 * explicit intent with no extras.
 */
package com.norlatia.tandy.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlatia.tandy.R;

/**
 * Offers the two fixed lists and opens the one chosen.
 */
public class ListTypeSelectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_type_selection_activity);

        openOnClick(R.id.shopping_list_button, ShoppingListActivity.class);
        openOnClick(R.id.inventory_list_button, InventoryListActivity.class);
    }

    /**
     * The parameter type limits targets to TandyListActivity subclasses; each click starts a new
     * instance of that screen.
     */
    private void openOnClick(int buttonId, final Class<? extends TandyListActivity> listActivity) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListTypeSelectionActivity.this, listActivity));
            }
        });
    }
}
