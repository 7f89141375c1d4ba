/*
 * Shows the card folders with their title and card count, each row having remove, rename and play
 * buttons. Folder changes go to both the in-memory list and the database. Removing a folder
 * deletes its record and its cards, renaming updates the title in place and saves it, and adding
 * saves first and then appends with the new id. Play opens SlideShowActivity only when the
 * folder's stored card count is positive, and otherwise explains that the folder is empty. No
 * method here changes a folder's card count after it is loaded.
 */
package edu.beltalin.flipflashcard.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.SlideShowActivity;
import edu.beltalin.flipflashcard.bean.CardFolder;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

import java.util.ArrayList;

public class FolderCardBaseAdapter extends BaseAdapter {
    FlashCardDatabaseHelper databaseHelper;
    /**
     * Row order for the list view; each CardFolder also carries the card count shown in its row
     * and checked by the play button.
     */
    private ArrayList<CardFolder> cardFolders = new ArrayList<>();
    final Context context;

    static class ViewHolder {
        TextView tv_foldertitle;
        TextView tv_numcardinfolder;
        ImageButton ib_remove;
        ImageButton ib_edit;
        ImageButton ib_start;
    }

    /**
     * Builds folders straight from a given cursor, with every card count set to 0 and
     * databaseHelper left unset. Adding, removing or renaming a folder therefore needs the
     * constructor that takes the helper. This constructor does not close the cursor.
     */
    public FolderCardBaseAdapter(Context context, Cursor cursor) {
        this.context = context;

        while (cursor.moveToNext()) {
            int folderId = cursor.getInt(0);
            String folderTitle = cursor.getString(1);
            String folderDateCreated = cursor.getString(2);
            int numOfCards = 0;

            //Init view objects
            this.cardFolders.add(new CardFolder(folderId, folderTitle, folderDateCreated, numOfCards));
        }
    }

    public FolderCardBaseAdapter(Context context, FlashCardDatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;

        Cursor cursor = databaseHelper.getFolderRecordList();

        while (cursor.moveToNext()) {
            int folderId = cursor.getInt(0);
            String folderTitle = cursor.getString(1);
            String folderDateCreated = cursor.getString(2);
            // Runs a second card query per folder only to count its cards, closing that cursor
            // straight after getCount; for example, a folder holding 7 cards gets numOfCards 7.
            Cursor cardCursor = databaseHelper.getCardRecordList(folderId);
            int numOfCards = cardCursor.getCount();
            cardCursor.close();

            //Init view objects
            this.cardFolders.add(new CardFolder(folderId, folderTitle, folderDateCreated, numOfCards));
        }
        cursor.close();
    }

    public void addCardFolder(CardFolder cardFolder) {
        long id = databaseHelper.saveFolderRecord(cardFolder);
        // The database id is narrowed to int and stored on the folder, so later update and delete
        // calls carry the id of the saved record.
        cardFolder.setFolderId((int) id);
        cardFolders.add(cardFolder);

        notifyDataSetChanged(); // notify to update
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tv_foldertitle = (TextView) convertView.findViewById(R.id.textview_foldertitle);
            viewHolder.tv_numcardinfolder = (TextView) convertView.findViewById(R.id.textview_numcardinfolder);
            viewHolder.ib_remove = (ImageButton) convertView.findViewById(R.id.action_removefolder);
            viewHolder.ib_edit = (ImageButton) convertView.findViewById(R.id.action_editfolder);
            viewHolder.ib_start = (ImageButton) convertView.findViewById(R.id.action_play);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so the three listeners act on the folder bound to this row now; they
        // are set again on every bind because rows are recycled.
        final CardFolder cardFolder = cardFolders.get(index);

        viewHolder.tv_foldertitle.setText(cardFolder.getFolderTitle());
        viewHolder.tv_numcardinfolder.setText(String.format(context.getString(R.string.num_of_cards), cardFolder.getNumOfCards()));

        viewHolder.ib_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Set the AlertDialog message and title
                builder.setMessage(R.string.confirm_folder_removal_dialog_msg)
                        .setTitle(R.string.confirm_folder_removal_dialog_title);

                // Add the button to the AlertDialog
                builder.setPositiveButton(R.string.confirm_removal_dialog_positive_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        cardFolders.remove(cardFolder);
                        notifyDataSetChanged();

                        databaseHelper.deleteFolderRecord(cardFolder); // Remove database record
                        databaseHelper.deleteCardsInFolder(cardFolder.getFolderId());
                    }
                });
                builder.setNegativeButton(R.string.confirm_removal_dialog_negative_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancels the dialog
                    }
                });

                // Create the AlertDialog
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        viewHolder.ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create edit dialog
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent because the dialog supplies the container through
                // setView.
                View promptView = li.inflate(R.layout.folder_edit_dialog, null);

                // Get build in folder name
                final EditText editTextPrompt = (EditText) promptView.findViewById(R.id.edittext_foldername);
                // Pre-fills the field with the current title, so pressing OK with no edit saves
                // the same title again.
                editTextPrompt.setText(cardFolder.getFolderTitle());

                // Create alert dialog object
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setView(promptView)
                        .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int arg1) {
                                /** Update edit to database and Adapter list here **/
                                cardFolder.setFolderTitle(editTextPrompt.getText().toString());
                                notifyDataSetChanged();

                                // Save changes to database
                                databaseHelper.updateFolderRecord(cardFolder);

                                // Display toast message
                                Toast toast = Toast.makeText(context, R.string.toast_save_changes, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        })
                        .setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                /** Cancel the edit dialog **/
                                // Display toast message
                                Toast toast = Toast.makeText(context, R.string.toast_discard_changes, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                alertDialog.show();
            }
        });

        viewHolder.ib_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int folderId = cardFolder.getFolderId();

                // Uses the count loaded when the adapter was built, so a folder that had 0 cards
                // then shows the empty-folder dialog even if cards were added since.
                if (cardFolder.getNumOfCards() > 0) {
                    Intent subActivity = new Intent(context.getApplicationContext(),
                            SlideShowActivity.class);
                    // The slideshow receives only the folder id, and the cast below needs the
                    // adapter's context to be an Activity.
                    subActivity.putExtra(SlideShowActivity.ARG_FOLDER_ID, folderId);
                    ((Activity) context).startActivity(subActivity);
                }
                else {
                    // Create alert dialog object and open it
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(R.string.empty_folder_dialog_title)
                                .setMessage(R.string.empty_folder_dialog_msg)
                                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface v, int arg1) {
                                        // Nothing to do here
                                    }
                                });
                    alertDialog.show();
                }
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return cardFolders.size();
    }

    @Override
    public Object getItem(int index){
        return cardFolders.get(index);
    }

    @Override
    public long getItemId(int index){
        // Uses the database folder id as the row id, so a row keeps its id when other folders are
        // added or removed.
        return cardFolders.get(index).getFolderId();
    }
}
