package edu.beltalin.flipflashcard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONException;

import edu.beltalin.flipflashcard.PreviewActivity;
import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.adapter.ExploreFolderAdapter;
import edu.beltalin.flipflashcard.utils.ReadJson;

import java.io.IOException;

/**
 * Fragment listing the bundled decks of res/raw/explore.json. A row's download button opens the
 * deck in PreviewActivity.
 */
public class ExploreFragment extends Fragment {

    OnExploreFragmentImportListener mCallback;

    /**
     * Implemented by the host activity: gets PreviewActivity's result, an error message to show
     * or RESULT_OK after an import.
     */
    public interface OnExploreFragmentImportListener {
        void onExploreFragmentImport(int resultCode, Intent data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_folder_list, container, false);
        ExploreFolderAdapter adapter;
        try {
            String json = ReadJson.readFileFromInputStream(getResources().openRawResource(R.raw.explore));
            adapter = new ExploreFolderAdapter(this, ReadJson.getExploreFoldersFromJson(json));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("res/raw/explore.json cannot be read", e);
        }
        ListView listView = (ListView) rootView.findViewById(R.id.listview_folder_list);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PreviewActivity.REQUEST_CODE_PEVIEW_ACTIVITY) {
            mCallback.onExploreFragmentImport(resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (OnExploreFragmentImportListener) context;
    }
}
