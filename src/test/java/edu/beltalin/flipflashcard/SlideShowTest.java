/*
 * Runs SlideShowActivity from a folder's play button: play() clicks the first row's button and
 * launches the activity from the intent MainActivity started. Tests tap the card to flip it, step
 * with next and previous, and check the position label and font. They also change the text size
 * through the menu and confirm that an empty folder opens a dialog instead of a slideshow.
 */
package edu.beltalin.flipflashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTypeface;

import edu.beltalin.flipflashcard.utils.EmbedKhmerFont;

@RunWith(RobolectricTestRunner.class)
public class SlideShowTest extends AppTestBase {

    /** Presses the play button of the first folder row and opens the slideshow it starts. */
    private static SlideShowActivity play(MainActivity main) {
        row(list(main, R.id.listview_folder_list), 0).findViewById(R.id.action_play).performClick();
        // Robolectric only records the started intent, so the slideshow is built here from the
        // intent that getNextStartedActivity returns.
        return start(SlideShowActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void playShowsTheFirstFrontTapFlipsAndNextMovesOnInTheEmbeddedFont() {
        folder("Animals", "cat", "chat", "dog", "chien");
        SlideShowActivity show = play(launchMain());
        TextView card = (TextView) show.findViewById(R.id.textview_card);

        assertEquals("cat", card.getText().toString());
        assertEquals("1/2", text(show.getWindow().getDecorView(), R.id.textview_position));
        // The typeface's family name equals EmbedKhmerFont.font_path, so the card text uses the
        // embedded font.
        assertEquals(EmbedKhmerFont.font_path,
                ((ShadowTypeface) Shadow.extract(card.getTypeface())).getFontDescription().getFamilyName());
        card.performClick();
        assertEquals("chat", card.getText().toString());
        card.performClick();
        // Each tap toggles between front and back, and a second tap returns to the front.
        assertEquals("cat", card.getText().toString());

        show.findViewById(R.id.button_next).performClick();
        assertEquals("dog", card.getText().toString());
        assertEquals("2/2", text(show.getWindow().getDecorView(), R.id.textview_position));
        show.findViewById(R.id.button_next).performClick();
        // Next on the last card stays on dog; there is no wrap-around.
        assertEquals("dog", card.getText().toString());
        show.findViewById(R.id.button_previous).performClick();
        assertEquals("cat", card.getText().toString());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyFolderDialogInstead() {
        folder("Empty");
        MainActivity main = launchMain();

        row(list(main, R.id.listview_folder_list), 0).findViewById(R.id.action_play).performClick();

        // An empty folder starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.empty_folder_dialog_title), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void textSizeChangesOnTheSideShownStopsAtTheLimitsAndIsKept() {
        folder("Animals", "cat", "chat");
        MainActivity main = launchMain();
        SlideShowActivity show = play(main);
        TextView card = (TextView) show.findViewById(R.id.textview_card);
        assertEquals(22f, card.getTextSize(), 0.01f);

        shadowOf(show).clickMenuItem(R.id.action_text_bigger);
        // The front starts at 22, and one step adds 4 (22 to 26).
        assertEquals(26f, card.getTextSize(), 0.01f);
        for (int i = 0; i < 12; i++) {
            shadowOf(show).clickMenuItem(R.id.action_text_bigger);
        }
        // Thirteen steps in all would reach 74 at 4 each, but the size stops at the upper limit of
        // 58.
        assertEquals(58f, card.getTextSize(), 0.01f);

        card.performClick();
        // The back keeps its own size, 22, unaffected by the front's 58.
        assertEquals(22f, card.getTextSize(), 0.01f);
        for (int i = 0; i < 5; i++) {
            shadowOf(show).clickMenuItem(R.id.action_text_smaller);
        }
        // Five smaller steps end at 10, the lower limit, regardless of the step size.
        assertEquals(10f, card.getTextSize(), 0.01f);

        TextView again = (TextView) play(main).findViewById(R.id.textview_card);
        // A new slideshow restores 58 for the front and, after flipping, 10 for the back, so both
        // sizes persist between activities.
        assertEquals(58f, again.getTextSize(), 0.01f);
        again.performClick();
        assertEquals(10f, again.getTextSize(), 0.01f);
    }
}
