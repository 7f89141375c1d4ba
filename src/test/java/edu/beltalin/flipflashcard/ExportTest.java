/*
 * Exercises the export screen of MainActivity under Robolectric. Each test stores folders through
 * the base class, opens the screen with exportScreen and ticks rows, then triggers an export
 * action. It then inspects the files under Downloads/FlipFlashcard, the message shown, or the
 * intents and permission requests the activity issued. mountStorage runs before each test, and
 * sortedFiles reads the export directory back. Write permission is granted per test with
 * grantWrite, and the tests that leave it out check what happens without it.
 */
package edu.beltalin.flipflashcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExportTest extends AppTestBase {

    /**
     * Downloads/FlipFlashcard on the shadowed external storage, recomputed before each test;
     * files, toasts and notices are all compared against this path.
     */
    private File exportDir;

    @Before
    public void mountStorage() {
        // Reports external storage as mounted to the activity under test, since every export here
        // targets it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FlipFlashcard");
    }

    /**
     * Grants WRITE_EXTERNAL_STORAGE on the Robolectric application; withoutTheWritePermission
     * skips this call to observe the permission request instead.
     */
    private static void grantWrite() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the export screen and checks the rows at the given positions. */
    private static ListView exportScreen(MainActivity main, int... checked) {
        shadowOf(main).clickMenuItem(R.id.action_show_export);
        idle();
        ListView list = list(main, R.id.listview_folder_list);
        // Each position must be a row that row() can reach; ticking the box on that row's view is
        // what selects the folder for a later export.
        for (int position : checked) {
            ((CheckBox) row(list, position).findViewById(R.id.checkbox1)).setChecked(true);
        }
        return list;
    }

    @Test
    public void exportingCheckedFoldersWritesFilesThatPreviewReadsBack() {
        grantWrite();
        // Arguments after the title are front/back pairs, so Animals holds two cards, cat/chat and
        // dog/chien.
        folder("Animals", "cat", "chat", "dog", "chien");
        folder("Verbs: part 1", "go", "aller");
        folder("\u1781\u17d2\u1798\u17c2\u179a", "one", "\u1798\u17bd\u1799");
        folder("\u1797\u17b6\u179f\u17b6", "two", "\u1796\u17b8\u179a");
        folder("Left out", "one", "un");
        MainActivity main = launchMain();
        // Positions 0 to 3 tick the first four folders and leave Left out unchecked, which is why
        // exactly four files are expected below.
        exportScreen(main, 0, 1, 2, 3);

        shadowOf(main).clickMenuItem(R.id.action_export);
        idle();

        // Titles in Khmer keep their letters, so each folder gets a file of its own.
        assertEquals(4, sortedFiles().length);
        // File names come from titles: Animals gives Animals.txt, "Verbs: part 1" gives
        // Verbs_part_1.txt, and the Khmer titles stay as written with .txt appended.
        for (String name : new String[]{"Animals.txt", "Verbs_part_1.txt", "\u1781\u17d2\u1798\u17c2\u179a.txt", "\u1797\u17b6\u179f\u17b6.txt"}) {
            assertTrue(name, new File(exportDir, name).isFile());
        }
        // The toast fills toast_export_multiple with the count 4 and the directory path ending in
        // a slash.
        assertTrue(shows(main, String.format(main.getString(R.string.toast_export_multiple), 4,
                exportDir.getAbsolutePath() + "/")));

        // Read permission is granted before the exported file is opened in PreviewActivity, as the
        // preview test also does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(main, PreviewActivity.class);
        // The extra carries the file URI as a string, not as a parcelled Uri.
        intent.putExtra(PreviewActivity.FILE_URI_EXTRA, Uri.fromFile(new File(exportDir, "Animals.txt")).toString());
        PreviewActivity preview = start(PreviewActivity.class, intent);
        assertEquals("Animals", preview.getSupportActionBar().getTitle());
        ListView cards = list(preview, R.id.listview_preview);
        // Round trip: Animals.txt reads back as two cards, and item 1 is the second card with
        // front and back joined by a newline, so export keeps card order.
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("dog\nchien", cards.getAdapter().getItem(1));
    }

    private String[] sortedFiles() {
        // A missing directory counts as no files, so the tests that expect nothing written still
        // pass. Sorting makes assertArrayEquals independent of the order File.list returns.
        String[] names = exportDir.exists() ? exportDir.list() : new String[0];
        Arrays.sort(names);
        return names;
    }

    @Test
    public void aRecycledRowShowsItsOwnFoldersCheckAndTheSelectionStays() {
        grantWrite();
        folder("Animals", "cat", "chat");
        folder("Verbs", "go", "aller");
        MainActivity main = launchMain();
        ListView list = exportScreen(main);
        View recycled = row(list, 0);
        ((CheckBox) recycled.findViewById(R.id.checkbox1)).setChecked(true);

        // Row 0's checked view is passed as convertView for position 1. The adapter must reset the
        // box to Verbs' own unchecked state instead of keeping the recycled check.
        View verbs = list.getAdapter().getView(1, recycled, list);
        assertFalse(((CheckBox) verbs.findViewById(R.id.checkbox1)).isChecked());
        // Reusing the same view for position 0 must bring the check back, so the selection is held
        // per folder, not in the row views.
        View animals = list.getAdapter().getView(0, verbs, list);
        assertTrue(((CheckBox) animals.findViewById(R.id.checkbox1)).isChecked());

        shadowOf(main).clickMenuItem(R.id.action_export);
        idle();
        // Only Animals was ticked, so a single file results.
        assertArrayEquals(new String[]{"Animals.txt"}, sortedFiles());
    }

    @Test
    public void theEmptyExportScreenComesBackAfterRotationWithItsMessage() {
        // No folders are stored, so the export screen is empty. recreate then simulates rotation,
        // and the new activity must show the message again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        shadowOf(controller.get()).clickMenuItem(R.id.action_show_export);
        idle();

        MainActivity main = controller.recreate().get();
        idle();
        assertTrue(shows(main, main.getString(R.string.nothing_to_export)));
    }

    @Test
    public void exportingWithNothingCheckedOnlyShowsTheMessage() {
        grantWrite();
        folder("Animals", "cat", "chat");
        MainActivity main = launchMain();
        exportScreen(main);

        shadowOf(main).clickMenuItem(R.id.action_export);
        idle();

        // With no box ticked, export only shows nothing_to_export_no_checked; even with write
        // permission granted, no file appears.
        assertTrue(shows(main, main.getString(R.string.nothing_to_export_no_checked)));
        assertEquals(0, sortedFiles().length);
    }

    @Test
    public void withoutTheWritePermissionExportWritesNothingAndAsksForIt() {
        // No grantWrite here: export must write nothing and must request WRITE_EXTERNAL_STORAGE as
        // the first permission of its last request.
        folder("Animals", "cat", "chat");
        MainActivity main = launchMain();
        exportScreen(main, 0);

        shadowOf(main).clickMenuItem(R.id.action_export);
        idle();

        assertEquals(0, sortedFiles().length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aRowsShareButtonOffersTheFolderTextThroughAChooser() {
        folder("Animals", "cat", "chat");
        MainActivity main = launchMain();

        row(exportScreen(main), 0).findViewById(R.id.action_export_share).performClick();

        // Sharing starts a chooser that wraps the send intent, rather than writing to storage.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Layout of the shared text: title, a #### line, each card as front~~~~back followed by a
        // ;;;; line, then a trailing blank line. One card gives exactly this string.
        assertEquals("Animals\n####\ncat~~~~chat\n;;;;\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRowsStorageButtonWritesThatFolderOnly() {
        grantWrite();
        folder("Animals", "cat", "chat");
        folder("Verbs", "go", "aller");
        MainActivity main = launchMain();

        // There is no idle() before the check, so the Verbs file must be written during the click
        // itself, without any box ticked.
        row(exportScreen(main), 1).findViewById(R.id.action_export_externalstorage).performClick();

        assertArrayEquals(new String[]{"Verbs.txt"}, sortedFiles());
    }

    @Test
    public void theNoticeShowsTheShortAndTheFullPath() {
        // Neither folders nor write permission are set up, as the notice needs neither.
        MainActivity main = launchMain();
        exportScreen(main);

        shadowOf(main).clickMenuItem(R.id.action_export_notice);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String notice = ((TextView) dialog.findViewById(R.id.textview_export_local_notice)).getText().toString();
        assertTrue(notice, notice.contains("Download/FlipFlashcard/"));
        assertTrue(notice, notice.contains(exportDir.getAbsolutePath() + "/"));
        // The absence of % shows that every format placeholder in the notice was filled.
        assertFalse(notice.contains("%"));
    }
}
