/*
 * Shows each string of the given list as a row, with its word and its 1-based position. A recycled
 * row keeps its two text views in a holder stored as the view tag, so the lookup happens only when
 * the row is first inflated.
 */
package edu.beltalin.flipflashcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.beltalin.flipflashcard.R;

import java.util.List;

/**
 * A ArrayAdapter class to preview the imported content.
 * This includes the listview of set of cards.
 */
public class PreviewListAdapter extends ArrayAdapter<String> {

    Context context;
    List<String> lstWord;

    public PreviewListAdapter(Context context, int resource, List<String> words) {
        // Passes 0 as the layout resource because getView inflates preview_list_item itself.
        super(context, 0, words);
        this.context = context;
        this.lstWord = words;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            view = layoutInflater.inflate(R.layout.preview_list_item, viewGroup, false);

            viewHolder.textviewWord = (TextView) view.findViewById(R.id.textview_word);
            viewHolder.textviewCardNum = (TextView) view.findViewById(R.id.textview_cardnum);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Words are read from lstWord by position, and the label is one-based: position 0 shows
        // "#1" and position 4 shows "#5".
        String word = lstWord.get(i);
        viewHolder.textviewWord.setText(word);
        viewHolder.textviewCardNum.setText("#" + (i + 1));
        return view;
    }

    /* ViewHolder class */
    private static class ViewHolder{
        TextView textviewWord;
        TextView textviewCardNum;
    }
}
