/*
 * Turns folder rows into a scrollable export list where each row shows the folder title, its card
 * count, two export actions and a selection checkbox. Rows come either from a caller's cursor or
 * from the database helper, which also counts each folder's cards. The checkbox listeners keep
 * selectedFolderIds in step with the screen, and getSelectedFolderIds hands that list to the
 * caller. selectAllItems and deselectedAllItems change the list and then call
 * notifyDataSetChanged, so every visible row is rebound and its checkbox redrawn from the list.
 * Saving to storage on API levels above 22 first needs the runtime write permission, which is
 * requested through the hosting activity.
 */
package edu.beltalin.flipflashcard.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.bean.CardFolder;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;
import edu.beltalin.flipflashcard.fragment.ExportFragment;
import edu.beltalin.flipflashcard.utils.ExportFlashcard;

import java.util.ArrayList;

/**
 * A BaseAdapter class which provide views of folders to export. There is
 * two options to export: to SDcard and to cloud. It gives user the check
 * boxes to respective items.
 */
public class FolderCardExportBaseAdapter extends BaseAdapter {

    /* store all folder records */
    private ArrayList<CardFolder> cardFolders = new ArrayList<CardFolder>();

    /* store selected folder ids */
    private ArrayList<Integer> selectedFolderIds = new ArrayList<Integer>();

    /* store all folder ids */
    private ArrayList<Integer> allFolderIds = new ArrayList<Integer>();

    /**
     * Used to format strings, build the export helper and check the permission;
     * requestWriteExternalStoragePermission casts it to Activity, so that path needs an Activity
     * here.
     */
    final Context context;
    /**
     * Set only by the helper-based constructor, and addCardFolder uses it to save new folders.
     */
    FlashCardDatabaseHelper databaseHelper;


    /**
     * Get all folder records.
     */
    public FolderCardExportBaseAdapter(Context context, Cursor cursor) {
        this.context = context;
        // Columns are read by position: 0 is the id, 1 the title, 2 the creation date. The card
        // count stays 0 on this path, and each id also goes into allFolderIds, which
        // selectAllItems copies.
        while (cursor.moveToNext()) {
            int folderId = cursor.getInt(0);
            String folderTitle = cursor.getString(1);
            String dateCreated = cursor.getString(2);
            int numOfCards = 0;
            cardFolders.add(new CardFolder(folderId, folderTitle,
                    dateCreated, numOfCards));
            allFolderIds.add(folderId);
        }
    }

    public FolderCardExportBaseAdapter(Context context, FlashCardDatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;

        /* load record from db */
        Cursor cursor = this.databaseHelper.getFolderRecordList();

        /* store folders into arraylist */
        while (cursor.moveToNext()) {
            int folderId = cursor.getInt(0);
            String folderTitle = cursor.getString(1);
            String dateCreated = cursor.getString(2);
            // The card count is the row count of a per-folder card cursor, so a folder with 12
            // card rows gets numOfCards 12. The cursor is closed at once, so only one card cursor
            // is open at any time.
            Cursor cardCursor = this.databaseHelper.getCardRecordList(folderId);
            int numOfCards = cardCursor.getCount();
            cardCursor.close();
            cardFolders.add(new CardFolder(folderId, folderTitle,
                    dateCreated, numOfCards));
        }
        cursor.close();
    }

    /* add new cardfolder to db */
    public void addCardFolder(CardFolder cardFolder) {
        // saveFolderRecord returns the new row id as a long, which is narrowed to the int id type
        // before the folder is appended to the end of the list.
        long id = databaseHelper.saveFolderRecord(cardFolder);
        cardFolder.setFolderId((int) id);
        cardFolders.add(cardFolder);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; a recycled row takes its
        // holder back from the view tag.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            view = layoutInflater.inflate(R.layout.folder_list_item_export, viewGroup, false);
            /* store on view holder class */
            viewHolder = new ViewHolder();
            viewHolder.tv_foldertitle = (TextView) view.findViewById(R.id.textview_foldertitle);
            viewHolder.tv_numcardinfolder = (TextView) view.findViewById(R.id.textview_numcardinfolder);
            viewHolder.imageViewExportShare = (ImageView) view.findViewById(R.id.action_export_share);
            viewHolder.imageViewExternalStorage = (ImageView) view.findViewById(R.id.action_export_externalstorage);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Kept final so the listeners below act on this position's folder; the next bind of a
        // recycled row installs new listeners.
        final CardFolder cardFolder = cardFolders.get(i);
        viewHolder.tv_foldertitle.setText(cardFolder.getFolderTitle());
        // The num_of_cards resource is the format string that receives the count.
        viewHolder.tv_numcardinfolder.setText(String.format(context.getString(R.string.num_of_cards),
                cardFolder.getNumOfCards()
        ));

        viewHolder.imageViewExportShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExportFlashcard exportFlashcard = new ExportFlashcard(context);
                exportFlashcard.exportSingle2Cloud(cardFolder.getFolderId());
            }
        });

        viewHolder.imageViewExternalStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // API level 22 and below grant the storage permission at install, so the export
                // runs straight away; later levels need a runtime check first.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ExportFlashcard exportFlashcard = new ExportFlashcard(context);
                    exportFlashcard.exportSingle(cardFolder.getFolderId(), Toast.LENGTH_LONG);
                }
                else {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // This click does not export anything; the permission result reaches the
                        // activity's callback.
                        requestWriteExternalStoragePermission(view);
                    }
                    else {
                        ExportFlashcard exportFlashcard = new ExportFlashcard(context);
                        exportFlashcard.exportSingle(cardFolder.getFolderId(), Toast.LENGTH_LONG);
                    }
                }
            }
        });

        // The recycled row's listener is dropped before the check shows this folder's selection.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The checked state comes from the selection list: with selectedFolderIds [3, 7], the row
        // for folder 7 is shown checked.
        viewHolder.checkBox.setChecked(selectedFolderIds.contains(cardFolder.getFolderId()));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedFolderIds.add(cardFolder.getFolderId());
                }
                else {
                    if (selectedFolderIds.contains(cardFolder.getFolderId())) {
                        // Integer.valueOf makes this remove(Object); a bare int would call
                        // remove(int index), so for ids [3, 7] remove(7) would target index 7
                        // instead of the value 7.
                        selectedFolderIds.remove(Integer.valueOf(cardFolder.getFolderId()));
                    }
                }
            }
        });
        return view;
    }

    /**
     * Request for write external permission.
     *
     * @param v : {@link View} that is calling to request this function
     */
    private void requestWriteExternalStoragePermission(View v) {
        /* context is expected to be an activity */
        final Activity activity = (Activity) context;

        // This returns true after the user has denied the permission without choosing not to be
        // asked again; the dialog explains why, then requests the permission when OK is pressed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.permission_write_external_storage_rationale)
                    .setTitle(R.string.permission_required);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The outcome is delivered to the activity's permission result
                    // callback, not to this adapter.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            ExportFragment.REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
                }
            });
            AlertDialog dialog = builder.create();
            // The dialog has only a positive button, so dismissing it requests nothing.
            dialog.show();
        }
        else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ExportFragment.REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
        }
    }

    /* ViewHolder class */
    static class ViewHolder {
        TextView tv_foldertitle;
        TextView tv_numcardinfolder;
        ImageView imageViewExportShare;
        ImageView imageViewExternalStorage;
        CheckBox checkBox;
    }

    @Override
    public int getCount() {
        return cardFolders.size();
    }

    @Override
    public Object getItem(int i) {
        return cardFolders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the database folder id, not the list position.
        return cardFolders.get(i).getFolderId();
    }

    public ArrayList<Integer> getSelectedFolderIds(){
        // Returns the live list rather than a copy; selectAllItems replaces the list object, so a
        // reference taken earlier does not see that change.
        return selectedFolderIds;
    }

    /**
     * Clear selectedFolderIds.
     */
    public void deselectedAllItems() {
        // Cleared in place, then every visible row rebinds and shows unchecked.
        selectedFolderIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Select all card folder id to selected all items.
     */
    public void selectAllItems(){

        // A copy, so later checkbox changes leave allFolderIds untouched.
        selectedFolderIds = new ArrayList<Integer>(allFolderIds);
        notifyDataSetChanged();
    }
}
