/*
 * Inventory variant of TandyListActivity: it supplies the title and the list type that choose
 * which rows are shown and added, and logs an analytics event on creation.
 */
package com.norlatia.tandy.list;

import android.os.Bundle;

import com.norlatia.tandy.AnalyticsManager;
import com.norlatia.tandy.db.DatabaseHelper;

public class InventoryListActivity extends TandyListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.sendEvent(this, "InventoryList");
    }

    @Override
    public String getListTitle() {
        return "Inventory List";
    }

	@Override
	public int getListType() {
		return DatabaseHelper.LIST_TYPE_INVENTORY;
	}

}
