/*
 * Lets the user pick card folders and export them. onCreateView builds a database helper and an
 * export adapter over it, optionally adds one folder named in the fragment arguments, and opens
 * CardListActivity when a row is tapped. The export menu action checks the Android version and the
 * WRITE_EXTERNAL_STORAGE permission. When export may go ahead, exportThread passes the adapter's
 * selected folder ids to ExportFlashcard. A second menu action shows a dialog naming the
 * FlipFlashcard folder under the public Downloads directory.
 */
package edu.beltalin.flipflashcard.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.beltalin.flipflashcard.CardListActivity;
import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.adapter.FolderCardExportBaseAdapter;
import edu.beltalin.flipflashcard.bean.CardFolder;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;
import edu.beltalin.flipflashcard.utils.ExportFlashcard;

/**
 * Fragment for selecting folders for export
 *
 */
public class ExportFragment extends Fragment {
    /**
     * Request code for the storage permission request, so its result can be told apart from other
     * permission requests of the activity.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 1;
    /**
     * Key of the folder-id extra for CardListActivity; the value put under it is a long, so it
     * must be read back as a long.
     */
    public static final String CARD_FOLDER_ID_KEY               = "CARD_FOLDER_KEY";
    /**
     * Argument key whose string becomes the title of a new CardFolder added to the adapter in
     * onCreateView.
     */
    public static final String ARG_FOLDER_NAME                  = "FOLDER_NAME";
    public static final String ARG_FOLDER_DATE_CREATED          = "FOLDER_DATE_CREATED";

    /**
     * Recreated on each onCreateView and shared with the adapter; its constructor opens a writable
     * database at once.
     */
    private FlashCardDatabaseHelper databaseHelper;
    private FolderCardExportBaseAdapter folderCardAdapter;
    ListView listViewFolder;

    View myCoordinatorLayout;

    /**
     * Refreshes the list before resuming, so it reflects folder or card changes made in
     * CardListActivity.
     */
    @Override
    public void onResume() {
        folderCardAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /*
     ***********************************
     *****    LIFE CYCLE METHODS    ****
     ***********************************
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_folder_list, container, false);
        // Looked up in the host activity's layout, not in this fragment's view, once the host has
        // set its content. The Snackbar below is anchored to it.
        myCoordinatorLayout = getActivity().findViewById(R.id.myCoordinatorLayout);
        // The same helper instance is handed to the adapter, so both read the same database
        // connection.
        databaseHelper        = new FlashCardDatabaseHelper(getActivity());
        folderCardAdapter = new FolderCardExportBaseAdapter(getActivity(), databaseHelper);

        // The arguments are dropped after use, so recreating the view does not add the same folder
        // a second time.
        if(getArguments() != null){
            String folderName = getArguments().getString(ARG_FOLDER_NAME);
            CardFolder cardFolder = new CardFolder(folderName);
            folderCardAdapter.addCardFolder(cardFolder);
            setArguments(null);
        }

        listViewFolder = (ListView) rootView.findViewById(R.id.listview_folder_list);
        listViewFolder.setAdapter(folderCardAdapter);
        listViewFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the adapter's item id for the tapped row.
                Intent cardListActivity = new Intent(getActivity(), CardListActivity.class);
                //Save card folder ID of this folder so we can list it out
                cardListActivity.putExtra(CARD_FOLDER_ID_KEY, id);
                //Since this is not opening a selected card in the highlighted folder and browsing only, opening the
                //activity with a startActivity is appropriate
                startActivity(cardListActivity);
                // Must follow startActivity directly to replace the default transition with a left
                // slide.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // Checked only once, right after the adapter is built; the Snackbar has no action besides
        // dismissal.
        if(folderCardAdapter.getCount() == 0){
            Snackbar.make(myCoordinatorLayout, R.string.nothing_to_export, Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu is never invoked and the export
        // items do not appear.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnBoolean = true;
        switch (item.getItemId()) {
            case R.id.action_export:
                // On API 22 and below storage permission is granted at install time, so export
                // starts immediately.
                if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.LOLLIPOP_MR1) {
                    exportThread();
                } else {
                    // From API 23 the permission is granted at runtime and must be checked each
                    // time.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // This branch only asks for the permission; exportThread is not called on
                        // this path.
                        requestWriteExternalStoragePermission();
                    } else {
                        exportThread();
                    }
                }

                break;
            case R.id.action_export_notice:
                showNoticeDialog();
                break;
            default:
                // Unhandled items fall back to the default handling, and its result is returned.
                returnBoolean = super.onOptionsItemSelected(item);
        }
        return returnBoolean;
    }

    public void exportThread(){
        // Exports only the folders the adapter reports as selected.
        ExportFlashcard exportFlashcard = new ExportFlashcard(getActivity());
        exportFlashcard.exportMultiple(folderCardAdapter.getSelectedFolderIds());
    }

    public void showNoticeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView             = getActivity().getLayoutInflater().inflate(R.layout.dialog_notice, null);
        TextView textviewNotice     = (TextView) dialogView.findViewById(R.id.textview_export_local_notice);
        // Both paths share the trailing FlipFlashcard folder; with a Downloads directory of
        // /storage/emulated/0/Download the full path is
        // /storage/emulated/0/Download/FlipFlashcard/ and the short one Download/FlipFlashcard/.
        String fullPathDir               = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/FlipFlashcard/";
        String shortPathDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getName() +"/FlipFlashcard/";
        // The notice string is filled with the short path first, then the full path.
        String text = String.format(getActivity().getString(R.string.export_local_storage_notice), shortPathDir, fullPathDir);
        textviewNotice.setText(text);

        builder.setView(dialogView);
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(R.string.dialog_button_ok, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void requestWriteExternalStoragePermission() {
        final Activity activity = getActivity();
        // True when the user has denied the permission before without choosing not to be asked
        // again, so an explanation is shown first.
        boolean requestPermissionFlag = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (requestPermissionFlag) {
            //Display a dialog with rationale
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.permission_write_external_storage_rationale)
                    .setTitle(R.string.permission_required);
            // The system request is made only after the user taps OK; the activity is held in a
            // final local for use inside the listener.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // No explanation is needed, so the system dialog is shown directly with the same
            // request code.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
        }
    }
}
