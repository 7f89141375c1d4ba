/*
 * Drives the folder list of MainActivity. Tests store folders through the base class, launch the
 * activity and act on list rows or menu dialogs, then compare the rows on screen with what db()
 * returns. Two helpers answer dialogs: answerNewFolderDialog opens one from the menu and
 * answerRenameDialog from the first row's edit button. Each helper types a name, presses the given
 * button and idles.
 */
package edu.beltalin.flipflashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void launchListsStoredFoldersWithCardCountsAndWelcomesOnlyTheFirstTime() {
        folder("Animals", "cat", "chat", "dog", "chien");
        // A folder with no cards, whose row must read "0 cards".
        folder("Empty");
        MainActivity main = launchMain();

        ListView list = list(main, R.id.listview_folder_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Animals", text(row(list, 0), R.id.textview_foldertitle));
        assertEquals("2 cards", text(row(list, 0), R.id.textview_numcardinfolder));
        assertEquals("0 cards", text(row(list, 1), R.id.textview_numcardinfolder));
        String welcome = main.getString(R.string.welcome_msg);
        assertTrue(shows(main, welcome));

        // A second launchMain in the same test must not show the welcome again, so the
        // first-launch state carries over between activities.
        assertFalse(shows(launchMain(), welcome));
    }

    private static void answerNewFolderDialog(MainActivity main, String name, int button) {
        shadowOf(main).clickMenuItem(R.id.action_new_folder);
        idle();
        // The new-folder dialog is the support-library AlertDialog fetched through ShadowDialog.
        // The rename dialog below is the framework android.app.AlertDialog from ShadowAlertDialog,
        // so the two lookups are not interchangeable.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_foldername)).setText(name);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void aFolderNamedInTheNewFolderDialogIsListedAndStoredAndCancelMakesNone() {
        // Built with a controller instead of launchMain so that recreate() can simulate rotation
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();

        answerNewFolderDialog(main, "Nothing", DialogInterface.BUTTON_NEGATIVE);
        // Pressing the negative button must leave the database with no folders at all.
        assertEquals(Collections.emptyList(), db().getFolderTitles());

        answerNewFolderDialog(main, "Verbs", DialogInterface.BUTTON_POSITIVE);
        // Rotating rebuilds the list from its saved arguments; the folder is not added again.
        main = controller.recreate().get();
        idle();
        ListView list = list(main, R.id.listview_folder_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Verbs", text(row(list, 0), R.id.textview_foldertitle));
        // After recreation there is exactly one row and one stored title, so the positive answer
        // was applied once.
        assertEquals(Arrays.asList("Verbs"), db().getFolderTitles());
    }

    private static void answerRenameDialog(MainActivity main, String name, int button) {
        // Always acts on row 0; the rename test stores a single folder, so row 0 is that folder.
        row(list(main, R.id.listview_folder_list), 0).findViewById(R.id.action_editfolder).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_foldername)).setText(name);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void renameSavesOnOkAndKeepsTheOldNameOnCancel() {
        // folder returns the new folder's id, which is used to read its stored title back.
        int id = folder("Animals");
        MainActivity main = launchMain();

        answerRenameDialog(main, "Beasts", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Animals", db().getFolderTitle(id));
        // Cancel must leave both the stored title and the row text unchanged.
        assertEquals("Animals", text(row(list(main, R.id.listview_folder_list), 0), R.id.textview_foldertitle));

        answerRenameDialog(main, "Pets", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pets", db().getFolderTitle(id));
        assertEquals("Pets", text(row(list(main, R.id.listview_folder_list), 0), R.id.textview_foldertitle));
    }

    @Test
    public void removeDeletesTheFolderWithItsCardsOnly() {
        int animals = folder("Animals", "cat", "chat");
        int other = folder("Other", "one", "un");
        MainActivity main = launchMain();

        row(list(main, R.id.listview_folder_list), 0).findViewById(R.id.action_removefolder).performClick();
        // Removal waits for confirmation, and only the positive button deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ListView list = list(main, R.id.listview_folder_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Other", text(row(list, 0), R.id.textview_foldertitle));
        assertEquals(Arrays.asList("Other"), db().getFolderTitles());
        assertEquals(0, db().getCardObjList(animals).size());
        // The removed folder's cards are gone, while Other keeps its single card.
        assertEquals(1, db().getCardObjList(other).size());
    }
}
