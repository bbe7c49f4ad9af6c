/*
 * Tests the two list screens and the chooser that opens them, each test on a new database. It
 * drives the add dialog, the row controls and the item editor through Robolectric shadows. Rows
 * are read by asking the adapter for each view, skipping the last entry, a footer. Editing hands
 * the editor's result back to the list screen by hand, since Robolectric does not return it.
 */
package com.norlatia.tandy.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.tandy.AppRun;
import com.norlatia.tandy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void freshDatabase() throws Exception {
        // prepare resets the database holder, so items from earlier tests are gone.
        AppRun.prepare();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static ListView listView(Activity screen) {
        return (ListView) screen.findViewById(R.id.list_view);
    }

    /** The rows' texts, without the footer. */
    private static List<String> items(Activity screen) {
        ListView listView = listView(screen);
        List<String> texts = new ArrayList<>();
        // The adapter's count includes the footer row, hence the minus one.
        for (int i = 0; i < listView.getAdapter().getCount() - 1; i++) {
            // Asking getView with no recycled view builds a fresh row bound to that position's
            // text.
            TextView row = (TextView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.item_text_textview);
            texts.add(row.getText().toString());
        }
        return texts;
    }

    private static void add(Activity screen, String name) {
        screen.findViewById(R.id.add_list_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectionOpensEachList() {
        ListTypeSelectionActivity selection = open(ListTypeSelectionActivity.class);
        selection.findViewById(R.id.shopping_list_button).performClick();
        assertEquals(ShoppingListActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        selection.findViewById(R.id.inventory_list_button).performClick();
        assertEquals(InventoryListActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedItemsStayInTheirOwnListOldestFirst() throws Exception {
        ShoppingListActivity shopping = open(ShoppingListActivity.class);
        assertEquals("Shopping List", ((TextView) shopping.findViewById(R.id.row_title_textview)).getText());
        add(shopping, "Needles");
        // The pause keeps the two adds apart in time, so oldest first puts Needles before Thread.
        Thread.sleep(5);
        add(shopping, "Thread");
        // An empty name adds nothing and shows a toast.
        add(shopping, "");
        assertEquals(shopping.getString(R.string.please_provide_name_for_list_item), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Needles", "Thread"), items(shopping));

        // Both lists share one database; each screen shows only its own list type.
        InventoryListActivity inventory = open(InventoryListActivity.class);
        assertEquals("Inventory List", ((TextView) inventory.findViewById(R.id.row_title_textview)).getText());
        assertEquals(Arrays.asList(), items(inventory));
        add(inventory, "Leather");
        // Reopened screens read from the database, so this proves the items were stored and not
        // just shown.
        assertEquals(Arrays.asList("Needles", "Thread"), items(open(ShoppingListActivity.class)));
        assertEquals(Arrays.asList("Leather"), items(open(InventoryListActivity.class)));
    }

    /** Taps the first row, types the text in the editor and saves; the list gets the editor's result. */
    private static void editFirstItem(Activity screen, String text) {
        ListView listView = listView(screen);
        // Tapping a row starts the editor with the row's text, which the editor is expected to
        // show in its input.
        listView.getAdapter().getView(0, null, listView).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        EditListItemActivity editor = Robolectric.buildActivity(EditListItemActivity.class, opened).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.input_edittext);
        assertEquals(items(screen).get(0), input.getText().toString());
        input.setText(text);
        editor.findViewById(R.id.save_button).performClick();
        // receiveResult calls the list screen's onActivityResult with the editor's result code and
        // data.
        shadowOf(screen).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editorChangesAnItemOrDeletesItWhenSavedEmpty() throws Exception {
        ShoppingListActivity shopping = open(ShoppingListActivity.class);
        add(shopping, "Needles");
        Thread.sleep(5);
        add(shopping, "Thread");
        editFirstItem(shopping, "Waxed needles");
        // A new screen reads the stored change.
        assertEquals(Arrays.asList("Waxed needles", "Thread"), items(open(ShoppingListActivity.class)));
        // Saving empty text deletes the item rather than blanking it.
        editFirstItem(shopping, "");
        assertEquals(Arrays.asList("Thread"), items(shopping));
        // Both the open screen and a reopened one lose the item.
        assertEquals(Arrays.asList("Thread"), items(open(ShoppingListActivity.class)));
    }

    @Test
    public void rowDeleteRemovesTheItemAndRebuildsTheList() {
        InventoryListActivity inventory = open(InventoryListActivity.class);
        add(inventory, "Leather");
        ListView listView = listView(inventory);
        ListAdapter before = listView.getAdapter();
        before.getView(0, null, listView).findViewById(R.id.delete_button).performClick();
        // The delete rebuilds the list with a new adapter rather than reusing the old one.
        assertNotSame(before, listView.getAdapter());
        assertEquals(Arrays.asList(), items(inventory));
        assertEquals(Arrays.asList(), items(open(InventoryListActivity.class)));
    }
}
