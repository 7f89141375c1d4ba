package edu.beltalin.flipflashcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one text block per folder and either writes it under Downloads/FlipFlashcard or hands it
 * to a share chooser. Every message is a Snackbar, so the context must be an Activity whose layout
 * has myCoordinatorLayout.
 */
public class ExportFlashcard {
    Context context;
    FlashCardDatabaseHelper databaseHelper;

    protected boolean mExternalStorageWriteable = false;

    public static final String FILE_EXTENSION = ".txt";
    public static final String EXPORT_DIRECTORY = "FlipFlashcard";
    public static final String NEW_LINES = "\n\n";

    /**
     * Leaves context and databaseHelper null, so any export method called on this instance throws
     * NullPointerException.
     */
    public ExportFlashcard(){}

    public ExportFlashcard(Context context){
        this.context = context;
        databaseHelper = new FlashCardDatabaseHelper(context);
    }

    /**
     * Each run of characters other than letters, marks, digits and "_" becomes one underscore, e.g.
     * "Verbs: part 1" gives "Verbs_part_1.txt"; letters of any script, such as Khmer, stay. Titles
     * that differ only in punctuation map to the same file name.
     */
    public String getValidFileName(String myString){
        return myString.replaceAll("[^\\p{L}\\p{M}\\p{N}_]+", "_") + FILE_EXTENSION;
    }

    /**
     * Export Multiple Folders by their IDs
     *
     * @param folderIds, ID list of checked boxes
     */
    public void exportMultiple(ArrayList<Integer> folderIds) {
        // With nothing checked, only a message is shown and no file is written.
        if (folderIds.size() == 0) {
            Snackbar.make(((Activity)context).findViewById(R.id.myCoordinatorLayout),
                    R.string.nothing_to_export_no_checked, Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show();
        } else {
            int count = 0; // number of successful exports
            for (int folderId : folderIds) {
                boolean isSuccess = exportSingle(folderId, Toast.LENGTH_SHORT); // export different id
                if (isSuccess) {
                    count = count + 1;
                }
            }
            // The same path that save() builds, rebuilt here only for the summary text; keep both
            // in step.
            String fullPathDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + EXPORT_DIRECTORY + "/";

            // With no successes there is no summary, so the last per-folder error Snackbar stays
            // visible.
            if (count > 0) {
                String toastText = String.format(context.getString(R.string.toast_export_multiple),
                        count, fullPathDir);

                Snackbar.make(((Activity)context).findViewById(R.id.myCoordinatorLayout),
                                toastText, Snackbar.LENGTH_LONG)
                                .setAction("OK", null).show();
            }
        }
    }

    public boolean exportSingle(int folderId, int toastLength) {
        boolean isSuccess = false;
        String folderTitle = databaseHelper.getFolderTitle(folderId);

        // Output layout, e.g. title "Animals" with one card cat/chat:
        // "Animals\n####\ncat~~~~chat\n;;;;\n\n". An empty folder gives just "Animals\n####".
        StringBuffer allCardsTextBuffer = new StringBuffer(""); // buffer to store all cards
        List<Card> lst = databaseHelper.getCardObjList(folderId);
        for (Card card : lst) {
            allCardsTextBuffer.append("\n");
            allCardsTextBuffer.append(card.getCardFront());
            allCardsTextBuffer.append(ImportFlashcard.BACK_FRONT_SEPERATOR); // front~~~~back
            allCardsTextBuffer.append(card.getCardBack());
            allCardsTextBuffer.append("\n");
            allCardsTextBuffer.append(ImportFlashcard.FLASHCARD_SEPERATOR);  // ;;;; flashcard separator
            allCardsTextBuffer.append(NEW_LINES); // add two new lines \n\n
        }

        StringBuffer allTextBuffer = new StringBuffer(""); // buffer to store everything
        allTextBuffer.append(folderTitle);
        allTextBuffer.append("\n"); // new_line
        allTextBuffer.append(ImportFlashcard.FOLDER_TITLE_SEPERATOR); // Folder title separator ####
        allTextBuffer.append(allCardsTextBuffer);

        // A folder whose sanitized title matches an earlier export overwrites that file.
        String fileName = getValidFileName(folderTitle); // file name = title + ".txt"
        String savedFullFileName = save(fileName, allTextBuffer.toString());

        // Null means storage was not mounted or the write threw an IOException.
        if (savedFullFileName == null) {
            Snackbar.make(((Activity)context).findViewById(R.id.myCoordinatorLayout),
                    R.string.error_cannot_write_file, Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show();

        } else {
            String msg = context.getString(R.string.exported_to) + savedFullFileName;
            Snackbar.make(((Activity)context).findViewById(R.id.myCoordinatorLayout),
                    msg, Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show();

            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Share the folder's cards as plain text through an app chooser.
     * @param folderId
     */
    public void exportSingle2Cloud(int folderId) {
        String folderTitle = databaseHelper.getFolderTitle(folderId);

        // Same text layout as exportSingle; the two copies must be changed together.
        StringBuffer allCardsTextBuffer = new StringBuffer(""); // buffer to store all cards
        List<Card> lst = databaseHelper.getCardObjList(folderId);
        for (Card card : lst) {
            allCardsTextBuffer.append("\n");
            allCardsTextBuffer.append(card.getCardFront());
            allCardsTextBuffer.append(ImportFlashcard.BACK_FRONT_SEPERATOR); // front~~~~back
            allCardsTextBuffer.append(card.getCardBack());
            allCardsTextBuffer.append("\n");
            allCardsTextBuffer.append(ImportFlashcard.FLASHCARD_SEPERATOR);  // ;;;; flashcard separator
            allCardsTextBuffer.append(NEW_LINES); // add two new lines \n\n
        }

        StringBuffer allTextBuffer = new StringBuffer(""); // buffer to store everything
        allTextBuffer.append(folderTitle);
        allTextBuffer.append("\n"); // new_line
        allTextBuffer.append(ImportFlashcard.FOLDER_TITLE_SEPERATOR); // Folder title separator ####
        allTextBuffer.append(allCardsTextBuffer);

        String fileName = getValidFileName(folderTitle); // file name = title + ".txt"

        //******************************
        // Share them via chooser
        //******************************
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_TEXT, allTextBuffer.toString());

        // The subject is the file name exportSingle would have written, not a path.
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.export_to_intent_chooser)));
    }

    /**
     * Write the content to a file in the public Downloads/FlipFlashcard directory.
     * Returns the full path of the file, or null if it could not be written.
     */
    public String save(String fileName, String content) {
        String db_full_fileName = null;
        if (isExternalStorageWritable()) {
            try {
                File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The result of mkdirs() is ignored; if the directory cannot be made, opening the
                // stream throws and null is returned.
                sdCard.mkdirs();

                File foloder = new File(sdCard.getAbsolutePath() + "/" + EXPORT_DIRECTORY);
                foloder.mkdirs();

                File file = new File(foloder, fileName);

                // Truncates any existing file of the same name.
                FileOutputStream fOut = new FileOutputStream(file);

                try {
                    /** Writing the string to file */
                    fOut.write(content.getBytes());
                } finally {
                    fOut.close(); /** Closing the stream, also when the write fails */
                }
                db_full_fileName = file.getAbsolutePath();

            } catch (IOException e) {
                db_full_fileName = null;
            }
        }
        return db_full_fileName;
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as not writable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
