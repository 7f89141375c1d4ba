package edu.beltalin.flipflashcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import edu.beltalin.flipflashcard.adapter.CardBaseAdapter;
import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;
import edu.beltalin.flipflashcard.fragment.FolderListFragment;

/**
 * Lists the cards of one folder, whose id comes as a long under CARD_FOLDER_ID_KEY. Cards are
 * added and edited in CardActivity.
 */
public class CardListActivity extends AppCompatActivity {
    public static final int NEW_CARD_REQUEST_CODE = 1000;
    /** The request code CardBaseAdapter's edit button uses. */
    public static final int EDIT_CARD_REQUEST_CODE = 1001;

    private int folderId;
    private CardBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        folderId = (int) getIntent().getLongExtra(FolderListFragment.CARD_FOLDER_ID_KEY, -1);
        FlashCardDatabaseHelper databaseHelper = new FlashCardDatabaseHelper(this);

        getSupportActionBar().setTitle(databaseHelper.getFolderTitle(folderId));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new CardBaseAdapter(this, databaseHelper, folderId);
        ListView listView = (ListView) findViewById(R.id.listview_card_list);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.card_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_add_card:
                Intent intent = new Intent(this, CardActivity.class);
                intent.putExtra(CardActivity.ARG_FOLDER_ID, folderId);
                startActivityForResult(intent, NEW_CARD_REQUEST_CODE);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Card card = data.getParcelableExtra(CardActivity.CARD_OBJ);
            if (requestCode == NEW_CARD_REQUEST_CODE) {
                adapter.addCard(card, folderId);
            } else if (requestCode == EDIT_CARD_REQUEST_CODE) {
                adapter.updateCard(card);
            }
        }
    }
}
