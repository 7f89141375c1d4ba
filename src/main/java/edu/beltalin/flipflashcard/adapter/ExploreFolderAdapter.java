/*
 * Fills a list with a fixed header row followed by one row per ExploreFolder, so every position
 * after the header is shifted by one: position n shows folders.get(n - 1). The two view types let
 * the list recycle header rows and folder rows separately. Each folder row binds title,
 * description, card count, tag and title-bar colour. Its download area starts PreviewActivity with
 * the folder's URI, launched from the hosting fragment.
 */
package edu.beltalin.flipflashcard.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.beltalin.flipflashcard.PreviewActivity;
import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.bean.ExploreFolder;

import java.util.ArrayList;

public class ExploreFolderAdapter extends BaseAdapter {
    Fragment fragment;
    private ArrayList<ExploreFolder> folders = new ArrayList<>();
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_NORMAL_ITEM = 1;
    public static final int VIEW_TYPE_COUNT = 2;

    static class ViewHolder {
        TextView tv_foldertitle;
        TextView tv_folderdesc;
        TextView tv_numcardinfolder;
        TextView tv_tag;
        LinearLayout linearLayoutHeader;
        LinearLayout linearLayoutDownload;
    }

    public ExploreFolderAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the given list itself rather than a copy, so addFolder also appends to the caller's
     * list.
     */
    public ExploreFolderAdapter(Fragment fragment, ArrayList<ExploreFolder> folders) {
        this.fragment = fragment;
        this.folders = folders;
    }

    public void addFolder(ExploreFolder folder) {
        folders.add(folder);
        notifyDataSetChanged(); // notify to update
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a folder row.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL_ITEM;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        int viewType = getItemViewType(position);

        // Inflate layout for header
        if (viewType == VIEW_TYPE_HEADER) {
            // The header is inflated afresh on each call and carries no ViewHolder, so it does not
            // depend on convertView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_list_item_header, parent, false);
        }
        // Else, inflate layout for normal list item
        else {
            // Use View holder pattern
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_list_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tv_foldertitle = (TextView) convertView.findViewById(R.id.textview_foldertitle);
                viewHolder.tv_folderdesc = (TextView) convertView.findViewById(R.id.textview_folder_desc);
                viewHolder.tv_numcardinfolder = (TextView) convertView.findViewById(R.id.textview_num_card);
                viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.textview_tag);
                viewHolder.linearLayoutHeader = (LinearLayout) convertView.findViewById(R.id.layout_folder_title_bar);
                viewHolder.linearLayoutDownload = (LinearLayout) convertView.findViewById(R.id.layout_download);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // For example, position 3 shows folders.get(2), the third folder.
            final ExploreFolder folder = folders.get(position - 1); // Get item of number "position - 1"

            viewHolder.tv_foldertitle.setText(folder.getFolderTitle());
            viewHolder.tv_folderdesc.setText(folder.getDesc());

            viewHolder.tv_numcardinfolder.setText(String.format(fragment.getActivity().getString(R.string.num_of_cards), folder.getNumOfCards()));
            // Concatenating with an empty string turns whatever getTag returns into a String
            // before it is shown.
            viewHolder.tv_tag.setText("" + folder.getTag());
            // Color.parseColor throws IllegalArgumentException when the folder's colour string is
            // not a colour it can parse.
            viewHolder.linearLayoutHeader.setBackgroundColor(Color.parseColor(folder.getColorString()));

            viewHolder.linearLayoutDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
                    intent.putExtra(PreviewActivity.FILE_URI_EXTRA, folder.getUri());
                    // Started from the fragment, so the result for REQUEST_CODE_PEVIEW_ACTIVITY goes
                    // to the fragment's onActivityResult.
                    fragment.startActivityForResult(intent, PreviewActivity.REQUEST_CODE_PEVIEW_ACTIVITY);
                }
            });

        }

        return convertView;
    }

    @Override
    public int getCount() {
        // For example, 4 folders give 5 rows, and an empty folder list still shows the header.
        return folders.size() + 1; // Plus header
    }

    @Override
    public Object getItem(int index){
        // Shifted by the header like getView; the header row has no folder.
        return index == 0 ? null : folders.get(index - 1);
    }

    @Override
    public long getItemId(int index){
        // Every row reports id 0, since folders here carry no id.
        return 0;
    }



}
