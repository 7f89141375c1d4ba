package edu.beltalin.flipflashcard.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import edu.beltalin.flipflashcard.R;

/**
 * Asks for a new folder's name. OK hands the name to the host activity; Cancel creates nothing.
 */
public class NewFolderDialogFragment extends DialogFragment {

    /**
     * Implemented by the host activity, which lists and saves the new folder.
     */
    public interface OnNewFolderListener {
        void onNewFolder(String folderName);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View promptView = getActivity().getLayoutInflater().inflate(R.layout.folder_edit_dialog, null);
        final EditText editTextPrompt = (EditText) promptView.findViewById(R.id.edittext_foldername);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.action_new_folder)
                .setView(promptView)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ((OnNewFolderListener) getActivity()).onNewFolder(editTextPrompt.getText().toString());
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create();
    }
}
