package edu.beltalin.flipflashcard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;
import edu.beltalin.flipflashcard.utils.EmbedKhmerFont;
import edu.beltalin.flipflashcard.utils.TextSizePreference;

import java.util.List;

/**
 * Shows the cards of the folder given as an int under ARG_FOLDER_ID one at a time, front first.
 * A tap on the card flips it; the menu makes the side shown bigger or smaller, and the size is
 * kept in TextSizePreference.
 */
public class SlideShowActivity extends AppCompatActivity {
    public static final String ARG_FOLDER_ID = "ARG_FOLDER_ID";

    private List<Card> cards;
    private int position = 0;
    private boolean showingFront = true;
    private TextSizePreference textSizePreference;
    private TextView textViewCard;
    private TextView textViewPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);

        int folderId = getIntent().getIntExtra(ARG_FOLDER_ID, -1);
        FlashCardDatabaseHelper databaseHelper = new FlashCardDatabaseHelper(this);
        cards = databaseHelper.getCardObjList(folderId);
        getSupportActionBar().setTitle(databaseHelper.getFolderTitle(folderId));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        databaseHelper.close();

        textSizePreference = new TextSizePreference(this);
        textViewPosition = (TextView) findViewById(R.id.textview_position);
        textViewCard = (TextView) findViewById(R.id.textview_card);
        textViewCard.setTypeface(Typeface.createFromAsset(getAssets(), EmbedKhmerFont.font_path));
        textViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showingFront = !showingFront;
                showCard();
            }
        });
        findViewById(R.id.button_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveTo(position - 1);
            }
        });
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveTo(position + 1);
            }
        });
        showCard();
    }

    /** Shows the front of the card at newPosition; past either end nothing changes. */
    private void moveTo(int newPosition) {
        if (newPosition >= 0 && newPosition < cards.size()) {
            position = newPosition;
            showingFront = true;
            showCard();
        }
    }

    private void showCard() {
        Card card = cards.get(position);
        if (showingFront) {
            textViewCard.setText(card.getCardFront());
            textViewCard.setTextSize(textSizePreference.getCardfront_textsize());
        } else {
            textViewCard.setText(card.getCardBack());
            textViewCard.setTextSize(textSizePreference.getCardback_textsize());
        }
        textViewPosition.setText((position + 1) + "/" + cards.size());
    }

    /** Changes the size of the side shown, kept within MIN_TEXTSIZE..MAX_TEXTSIZE, and saves it. */
    private void changeTextSize(float change) {
        float frontSize = textSizePreference.getCardfront_textsize();
        float backSize = textSizePreference.getCardback_textsize();
        float size = Math.max(TextSizePreference.MIN_TEXTSIZE,
                Math.min(TextSizePreference.MAX_TEXTSIZE, (showingFront ? frontSize : backSize) + change));
        if (showingFront) {
            textSizePreference.saveTextSize(size, backSize);
        } else {
            textSizePreference.saveTextSize(frontSize, size);
        }
        showCard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.slide_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_text_bigger:
                changeTextSize(TextSizePreference.INCREMENT_SIZE);
                break;
            case R.id.action_text_smaller:
                changeTextSize(-TextSizePreference.INCREMENT_SIZE);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
