package edu.beltalin.flipflashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends AppTestBase {

    private static ListView explore(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_explore);
        idle();
        return list(main, R.id.listview_folder_list);
    }

    @Test
    public void exploreListsEachBundledDeckUnderTheHeader() {
        ListView list = explore(launchMain());

        assertEquals(3, list.getAdapter().getCount());
        assertEquals(list.getContext().getString(R.string.explore_header), ((TextView) row(list, 0)).getText().toString());
        View deck = row(list, 1);
        assertEquals("Khmer numbers", text(deck, R.id.textview_foldertitle));
        assertEquals("5 cards", text(deck, R.id.textview_num_card));
        assertEquals("Khmer", text(deck, R.id.textview_tag));
        assertEquals(Color.parseColor("#388E3C"),
                ((ColorDrawable) deck.findViewById(R.id.layout_folder_title_bar).getBackground()).getColor());
        assertEquals("Khmer greetings", text(row(list, 2), R.id.textview_foldertitle));
    }

    @Test
    public void downloadingABundledDeckImportsItAndShowsItInTheFolderList() {
        MainActivity main = launchMain();
        row(explore(main), 1).findViewById(R.id.layout_download).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PreviewActivity preview = start(PreviewActivity.class, started.intent);
        assertEquals(5, list(preview, R.id.listview_preview).getAdapter().getCount());

        preview.findViewById(R.id.fab).performClick();
        idle();
        returnResult(preview, main, started.intent);

        FlashCardDatabaseHelper db = db();
        assertEquals(Arrays.asList("Khmer numbers"), db.getFolderTitles());
        assertEquals("pram", db.getCardObjList(db.getFolderObjList().get(0).getFolderId()).get(4).getCardBack());
        ListView folders = list(main, R.id.listview_folder_list);
        assertEquals("Khmer numbers", text(row(folders, 0), R.id.textview_foldertitle));
        assertEquals("5 cards", text(row(folders, 0), R.id.textview_numcardinfolder));
    }

    @Test
    public void aPickedFileGoesToPreviewAndAMalformedDeckComesBackAsTheParseError() throws Exception {
        File deck = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(deck.toPath(), "just some notes\nwith no title mark\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = launchMain();

        shadowOf(main).clickMenuItem(R.id.action_import);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(deck)));

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.REQUEST_CODE_PEVIEW_ACTIVITY, started.requestCode);
        assertEquals(Uri.fromFile(deck).toString(), started.intent.getStringExtra(PreviewActivity.FILE_URI_EXTRA));
        PreviewActivity preview = start(PreviewActivity.class, started.intent);
        assertTrue(preview.isFinishing());
        returnResult(preview, main, started.intent);

        assertTrue(shows(main, main.getString(R.string.parse_error)));
        assertEquals(0, db().getFolderTitles().size());
    }

    @Test
    public void withoutTheReadPermissionPreviewAsksAndADenialReturnsNotGranted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra(PreviewActivity.FILE_URI_EXTRA, "file:///sdcard/Download/deck.txt");
        PreviewActivity preview = start(PreviewActivity.class, intent);

        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        assertTrue(preview.isFinishing());
        assertEquals(preview.getString(R.string.permissions_read_not_granted),
                shadowOf(preview).getResultIntent().getStringExtra(PreviewActivity.ERROR_MSG_EXTRA));
    }
}
