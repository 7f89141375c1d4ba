/*
 * Shows the flashcards of one folder in a list, backed by an in-memory list of Card objects that
 * the constructor loads from the database helper. addCard and updateCard write to the database
 * first, then change the in-memory list, show a toast and call notifyDataSetChanged so the list
 * redraws. getView binds each row through a ViewHolder and wires two buttons. The remove button
 * asks for confirmation and then deletes the card from both the list and the database. The edit
 * button starts CardActivity for a result that the hosting Activity receives.
 */
package edu.beltalin.flipflashcard.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import edu.beltalin.flipflashcard.CardActivity;
import edu.beltalin.flipflashcard.CardListActivity;
import edu.beltalin.flipflashcard.R;
import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

import java.util.ArrayList;

public class CardBaseAdapter extends BaseAdapter {
    FlashCardDatabaseHelper databaseHelper;
    /**
     * Row order for the list view: position i in the list view shows cards.get(i).
     */
    private ArrayList<Card> cards = new ArrayList<Card>();
    final Context context;

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated, not each time a recycled row is rebound.
     */
    static class ViewHolder {
        TextView tv_cardfront;
        TextView tv_cardcreateddate;
        TextView tv_cardback;

        ImageButton ib_remove;
        ImageButton ib_edit;
    }

    public CardBaseAdapter(Context context, FlashCardDatabaseHelper databaseHelper, int selectedFolderId) {
        this.context = context;
        this.databaseHelper = databaseHelper;

        // Columns are read by position (0 id, 1 front, 2 back, 3 created date, 4 folder id), so
        // the query's column order must stay in step with this loop; the cursor is closed once
        // every row has been copied.
        Cursor cursor = databaseHelper.getCardRecordList(selectedFolderId);

        while (cursor.moveToNext()) {
            int cardId = cursor.getInt(0);
            String cardFront = cursor.getString(1);
            String cardBack = cursor.getString(2);
            String cardCreatedDate = cursor.getString(3);
            int folderId = cursor.getInt(4);

            cards.add(new Card(cardId, cardFront, cardBack, cardCreatedDate, folderId));
        }
        cursor.close();
    }

    public void addCard(Card card, int currentFolderId) {
        // The database id is narrowed to int and stored on the card, so that updateCard, which
        // matches cards by getCardId, can find this card later.
        long id = databaseHelper.saveCardRecord(card);
        card.setCardId((int) id);

        String toastMsg = "";
        // Only display this card into current fragment if current fragment is related to its folder
        if (card.getFolderId() == currentFolderId) {
            cards.add(card);
            toastMsg = String.format(context.getResources().getString(R.string.toast_card_create), card.getCardFront());
        } else {
            // A card saved into another folder is stored but not added to this list, and the toast
            // names that folder instead of the card.
            String folderTitle = databaseHelper.getFolderTitle(card.getFolderId());
            toastMsg = String.format(context.getResources().getString(R.string.toast_card_create_in_diff_folder), folderTitle);
        }
        Toast toast = Toast.makeText(context, toastMsg, Toast.LENGTH_LONG);
        toast.show();

        notifyDataSetChanged();
    }

    public void updateCard(Card card) {
        String toastMsg = "";

        // Update record in database
        databaseHelper.updateCardRecord(card);

        // Update record in current Folder's Fragment object
        for (int i = 0; i < cards.size(); i++) {
            // The matching card is removed and, if it stayed in the same folder, the edited card
            // is appended at the end, so an edited card moves to the bottom of the list; a card
            // moved to another folder simply drops out of this list.
            if (cards.get(i).getCardId() == card.getCardId()) {
                Card tmpCard = cards.get(i);

                cards.remove(i);

                if (tmpCard.getFolderId() == card.getFolderId()) {
                    cards.add(card);
                    toastMsg = context.getResources().getString(R.string.toast_card_updated);
                } else {
                    String folderTitle = databaseHelper.getFolderTitle(card.getFolderId());
                    toastMsg = String.format(context.getResources().getString(R.string.toast_card_updated_moved), folderTitle);
                }

                // Stops at the first match, which also avoids going on with indexes that the
                // removal above has shifted.
                break;
            }
        }

        Toast toast = Toast.makeText(context, toastMsg, Toast.LENGTH_LONG);
        toast.show();

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tv_cardfront = (TextView) convertView.findViewById(R.id.textview_cardfront);
            viewHolder.tv_cardcreateddate = (TextView) convertView.findViewById(R.id.textview_cardcreateddate);
            viewHolder.tv_cardback = (TextView) convertView.findViewById(R.id.textview_cardback);

            viewHolder.ib_remove = (ImageButton) convertView.findViewById(R.id.action_removecard);
            viewHolder.ib_edit = (ImageButton) convertView.findViewById(R.id.action_editcard);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so the listeners below act on the card bound to this row now; they are
        // set again on every bind because recycled rows keep older listeners otherwise.
        final Card card = cards.get(index);

        viewHolder.tv_cardfront.setText(card.getCardFront());
        viewHolder.tv_cardcreateddate.setText(card.getCardDateCreated());
        viewHolder.tv_cardback.setText(card.getCardBack());

        viewHolder.ib_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Set the AlertDialog message and title
                builder.setMessage(R.string.confirm_card_removal_dialog_msg)
                        .setTitle(R.string.confirm_card_removal_dialog_title);

                // Add the button to the AlertDialog
                builder.setPositiveButton(R.string.confirm_removal_dialog_positive_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        cards.remove(card); // Remove view item
                        notifyDataSetChanged();

                        // The row disappears first and the database record is deleted afterwards,
                        // both only on the positive button; the negative button leaves everything
                        // unchanged.
                        databaseHelper.deleteCardRecord(card); // Remove database record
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
                Log.d("CardBaseAdapter", "edit card id " + card.getCardId());
                // Passing card as an extra requires Card to be Serializable or Parcelable. The
                // cast below requires context to be an Activity, which receives the result for
                // EDIT_CARD_REQUEST_CODE.
                Intent subActivity = new Intent(context.getApplicationContext(), CardActivity.class);
                subActivity.putExtra(CardActivity.CARD_OBJ, card);
                ((Activity) context).startActivityForResult(subActivity, CardListActivity.EDIT_CARD_REQUEST_CODE);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int index){
        return cards.get(index);
    }

    @Override
    public long getItemId(int index){
        // Uses the database id as the row id, so a row keeps the same id when cards are reordered
        // by updateCard.
        return cards.get(index).getCardId();
    }

}
