package edu.beltalin.flipflashcard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.beltalin.flipflashcard.CardListActivity;
import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.adapter.FolderCardBaseAdapter;
import edu.beltalin.flipflashcard.bean.CardFolder;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

/**
 * Fragment for listing out folders
 *
 */
public class FolderListFragment extends Fragment {
    /**
     * These keys hold the same strings as in ExportFragment, so either list can open
     * CardListActivity.
     */
    public static final String CARD_FOLDER_ID_KEY               = "CARD_FOLDER_KEY";
    public static final String ARG_FOLDER_NAME                  = "FOLDER_NAME";
    public static final String ARG_FOLDER_DATE_CREATED          = "FOLDER_DATE_CREATED";

    /**
     * Identifies the CardListActivity result in onActivityResult.
     */
    public static final int CARDLIST_ACTIVITY_REQUEST_CODE      = 434;

    private FlashCardDatabaseHelper databaseHelper;
    private FolderCardBaseAdapter folderCardAdapter;
    ListView listViewFolder;

    /**
     * The call back interface for the main activity on this fragment
     *
     */
    OnFolderListReload mCallback;

    /*
     ***********************************
     *****  COMMUNICATION METHODS   ****
     ***********************************
     */

    /**
     * Interface to communicate with the calling interface implmented in the main activity
     */
    public interface OnFolderListReload {
        /** Reload created folder list
         *
         */
        void onFolderListReload();
    }

    /*
     ***********************************
     *****    LIFE CYCLE METHODS    ****
     ***********************************
     */

    @Override
    public void onResume() {
        folderCardAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public void showNewFoloderDialog(){
        DialogFragment newFragment = new NewFolderDialogFragment();
        newFragment.show(getFragmentManager(), "new_folder_fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_folder_list, container, false);
        databaseHelper        = new FlashCardDatabaseHelper(getActivity());
        folderCardAdapter = new FolderCardBaseAdapter(getActivity(), databaseHelper);

        // The arguments are dropped after use, so a rebuilt view does not add the folder again.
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
                Intent cardListActivity = new Intent(getActivity(), CardListActivity.class);
                //Save card folder ID of this folder so we can list it out
                cardListActivity.putExtra(CARD_FOLDER_ID_KEY, id);
                // Started for a result so that returning from the card list can trigger a folder
                // list reload.
                startActivityForResult(cardListActivity, CARDLIST_ACTIVITY_REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CARDLIST_ACTIVITY_REQUEST_CODE) {
            // The reload runs for any result code, including when the user backs out.
            mCallback.onFolderListReload();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // The host activity must implement OnFolderListReload. Checking at attach time means
            // onActivityResult can call the callback without a cast failing.
            mCallback = (OnFolderListReload)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnExploreFragmentImportListener");
        }
    }
}
