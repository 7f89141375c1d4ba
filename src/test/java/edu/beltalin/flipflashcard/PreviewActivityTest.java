/*
 * Writes a small deck file in UTF-8 into the app's cache directory and opens it in PreviewActivity
 * by its URI. It checks the previewed cards and title, then taps the add button twice. Finally it
 * reads back from the database that a single folder with both cards was stored.
 */
package edu.beltalin.flipflashcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest extends AppTestBase {

    @Test
    public void previewsADeckFileAndAddsItAsAFolderWithItsCards() throws Exception {
        File deck = new File(RuntimeEnvironment.getApplication().getCacheDir(), "animals.txt");
        // Deck format as read by the preview: a title line, a #### line, then cards as
        // front~~~~back separated by ;;;; lines.
        Files.write(deck.toPath(), "Animals\n####\ncat~~~~chat\n;;;;\ndog~~~~chien\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra(PreviewActivity.FILE_URI_EXTRA, Uri.fromFile(deck).toString());
        PreviewActivity preview = start(PreviewActivity.class, intent);

        ListView list = list(preview, R.id.listview_preview);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows the card's front and back joined by a newline.
        assertEquals("cat\nchat", text(row(list, 0), R.id.textview_word));
        assertEquals("Animals", preview.getSupportActionBar().getTitle());

        preview.findViewById(R.id.fab).performClick();
        // The insert keeps the orientation the user holds, and a second tap meanwhile adds nothing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, preview.getRequestedOrientation());
        preview.findViewById(R.id.fab).performClick();
        idle();

        // Despite two taps the result is RESULT_OK with one Animals folder whose second card has
        // the front "dog", so card order is kept.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        FlashCardDatabaseHelper db = db();
        assertEquals(Arrays.asList("Animals"), db.getFolderTitles());
        assertEquals("dog", db.getCardObjList(db.getFolderObjList().get(0).getFolderId()).get(1).getCardFront());
    }
}
