package edu.beltalin.flipflashcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.bean.CardFolder;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

import java.util.List;

/**
 * Writes a new card (the folder chooser starts on ARG_FOLDER_ID) or edits the card given under
 * CARD_OBJ. Saving returns the card under CARD_OBJ with RESULT_OK; an edited card keeps its id.
 */
public class CardActivity extends AppCompatActivity {
    public static final String CARD_OBJ = "CARD_OBJ";
    public static final String ARG_FOLDER_ID = "ARG_FOLDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText editTextFront = (EditText) findViewById(R.id.edittext_cardfront);
        final EditText editTextBack = (EditText) findViewById(R.id.edittext_cardback);
        final Spinner spinnerFolder = (Spinner) findViewById(R.id.spinner_folder);

        FlashCardDatabaseHelper databaseHelper = new FlashCardDatabaseHelper(this);
        List<CardFolder> folders = databaseHelper.getFolderObjList();
        databaseHelper.close();
        // CardFolder.toString gives the title shown in the chooser.
        ArrayAdapter<CardFolder> folderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, folders);
        folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFolder.setAdapter(folderAdapter);

        final Card card = getIntent().getParcelableExtra(CARD_OBJ);
        int folderId = getIntent().getIntExtra(ARG_FOLDER_ID, -1);
        if (card != null) {
            editTextFront.setText(card.getCardFront());
            editTextBack.setText(card.getCardBack());
            folderId = card.getFolderId();
        }
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getFolderId() == folderId) {
                spinnerFolder.setSelection(i);
            }
        }

        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardFolder folder = (CardFolder) spinnerFolder.getSelectedItem();
                Card savedCard = new Card(editTextFront.getText().toString(),
                        editTextBack.getText().toString(), folder.getFolderId());
                if (card != null) {
                    card.replaceCardValue(savedCard);
                    savedCard = card;
                }
                Intent data = new Intent();
                data.putExtra(CARD_OBJ, savedCard);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
