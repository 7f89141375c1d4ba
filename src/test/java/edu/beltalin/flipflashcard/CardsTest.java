package edu.beltalin.flipflashcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import edu.beltalin.flipflashcard.bean.Card;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardsTest extends AppTestBase {

    /** Taps the folder row at position in MainActivity's list and opens the card list it starts. */
    private static CardListActivity openFolder(MainActivity main, int position) {
        ListView list = list(main, R.id.listview_folder_list);
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        return start(CardListActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Fills in the CardActivity that the card list started, picks the folder and saves. */
    private static void saveCard(CardListActivity cards, String front, String back, String folderTitle) {
        ShadowActivity.IntentForResult started = shadowOf(cards).getNextStartedActivityForResult();
        CardActivity card = start(CardActivity.class, started.intent);
        ((EditText) card.findViewById(R.id.edittext_cardfront)).setText(front);
        ((EditText) card.findViewById(R.id.edittext_cardback)).setText(back);
        Spinner folders = (Spinner) card.findViewById(R.id.spinner_folder);
        for (int i = 0; i < folders.getCount(); i++) {
            if (folders.getItemAtPosition(i).toString().equals(folderTitle)) {
                folders.setSelection(i);
            }
        }
        card.findViewById(R.id.button_save).performClick();
        returnResult(card, cards, started.intent);
    }

    @Test
    public void openingAFolderListsItsCardsUnderItsTitle() {
        folder("Animals", "cat", "chat", "dog", "chien");
        folder("Other", "one", "un");
        CardListActivity cards = openFolder(launchMain(), 0);

        assertEquals("Animals", cards.getSupportActionBar().getTitle());
        ListView list = list(cards, R.id.listview_card_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("dog", text(row(list, 1), R.id.textview_cardfront));
        assertEquals("chien", text(row(list, 1), R.id.textview_cardback));
    }

    @Test
    public void aNewCardJoinsThisListOrIsStoredInTheOtherFolderChosen() {
        int animals = folder("Animals", "cat", "chat");
        int other = folder("Other");
        CardListActivity cards = openFolder(launchMain(), 0);
        ListView list = list(cards, R.id.listview_card_list);

        shadowOf(cards).clickMenuItem(R.id.action_add_card);
        Spinner chooser = (Spinner) start(CardActivity.class,
                shadowOf(cards).peekNextStartedActivityForResult().intent).findViewById(R.id.spinner_folder);
        assertEquals("Animals", chooser.getSelectedItem().toString());
        saveCard(cards, "dog", "chien", "Animals");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("dog", text(row(list, 1), R.id.textview_cardfront));
        assertEquals(2, db().getCardObjList(animals).size());

        shadowOf(cards).clickMenuItem(R.id.action_add_card);
        saveCard(cards, "two", "deux", "Other");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("two", db().getCardObjList(other).get(0).getCardFront());
        assertEquals("Card created in folder Other", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingKeepsTheCardIdAndMovingTakesItOffThisList() {
        int animals = folder("Animals", "cat", "chat", "dog", "chien");
        int other = folder("Other");
        CardListActivity cards = openFolder(launchMain(), 0);
        ListView list = list(cards, R.id.listview_card_list);
        int catId = db().getCardObjList(animals).get(0).getCardId();

        row(list, 0).findViewById(R.id.action_editcard).performClick();
        assertEquals(CardListActivity.EDIT_CARD_REQUEST_CODE, shadowOf(cards).peekNextStartedActivityForResult().requestCode);
        saveCard(cards, "kitten", "chaton", "Animals");
        Card kitten = db().getCard(catId);
        assertEquals("kitten", kitten.getCardFront());
        assertEquals(animals, kitten.getFolderId());
        assertEquals(2, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.action_editcard).performClick();
        saveCard(cards, "dog", "chien", "Other");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("kitten", text(row(list, 0), R.id.textview_cardfront));
        List<Card> moved = db().getCardObjList(other);
        assertEquals(1, moved.size());
        assertEquals("Card moved to folder Other", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeDeletesTheCardAfterItsConfirmDialog() {
        int animals = folder("Animals", "cat", "chat", "dog", "chien");
        CardListActivity cards = openFolder(launchMain(), 0);
        ListView list = list(cards, R.id.listview_card_list);

        row(list, 0).findViewById(R.id.action_removecard).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("dog", text(row(list, 0), R.id.textview_cardfront));
        assertEquals(1, db().getCardObjList(animals).size());
    }

    @Test
    public void comingBackToTheFolderListShowsTheNewCardCount() {
        folder("Animals", "cat", "chat");
        MainActivity main = launchMain();
        ListView folders = list(main, R.id.listview_folder_list);
        folders.performItemClick(row(folders, 0), 0, folders.getAdapter().getItemId(0));
        Intent started = shadowOf(main).getNextStartedActivity();
        CardListActivity cards = start(CardListActivity.class, started);

        shadowOf(cards).clickMenuItem(R.id.action_add_card);
        saveCard(cards, "dog", "chien", "Animals");
        shadowOf(cards).clickMenuItem(android.R.id.home);
        returnResult(cards, main, started);

        assertEquals("2 cards", text(row(list(main, R.id.listview_folder_list), 0), R.id.textview_numcardinfolder));
    }
}
