/*
 * Reads and writes the card-front and card-back text sizes and a welcome flag in a private
 * SharedPreferences file. Each getter reads the stored value on every call, falls back to a
 * default, and caches the result in a field. saveTextSize and saveWelcomeState update both the
 * field and storage with a blocking commit. The plain setters change only the field, and the next
 * getter call overwrites it from storage.
 */
package edu.beltalin.flipflashcard.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TextSizePreference {
    public static final String PREFERENCES_FILE_NAME = "PreferenceFile";
    // String Keys used for saving and loading SharedPreference
    public static final String CARDFRONT_TEXTSIZE_KEY = "CARDFRONT_TEXTSIZE_KEY";
    public static final String CARDBACK_TEXTSIZE_KEY = "CARDBACK_TEXTSIZE_KEY";
    public static final String WELCOME_STATE_KEY = "WELCOME_STATE_KEY";
    public static final float INCREMENT_SIZE = 4.0f;
    public static final float DEFAULT_CARDFRONT_TEXTSIZE = 22.0f;
    public static final float DEFAULT_CARDBACK_TEXTSIZE = 22.0f;
    public static final float MIN_TEXTSIZE = 10;
    public static final float MAX_TEXTSIZE = 58;

    private float cardfront_textsize = 0.0f;
    private float cardback_textsize = 0.0f;
    private boolean welcomeState = true;

    /**
     * Opened once in the constructor; every getter and save method goes through it.
     */
    SharedPreferences sharedPref;

    public TextSizePreference(Context context){
        sharedPref = context.getSharedPreferences(TextSizePreference.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * With nothing saved yet this returns 22.0; after saveTextSize(26, 30) it returns 26.
     */
    public float getCardfront_textsize() {
        cardfront_textsize = sharedPref.getFloat(TextSizePreference.CARDFRONT_TEXTSIZE_KEY,
                TextSizePreference.DEFAULT_CARDFRONT_TEXTSIZE);

        return cardfront_textsize;
    }

    public void setCardfront_textsize(float cardfront_textsize) {
        this.cardfront_textsize = cardfront_textsize;
    }

    public float getCardback_textsize() {
        cardback_textsize = sharedPref.getFloat(TextSizePreference.CARDBACK_TEXTSIZE_KEY,
                TextSizePreference.DEFAULT_CARDBACK_TEXTSIZE);
        return cardback_textsize;
    }

    public boolean getWelcomeState() {
        // Stays true until saveWelcomeState stores a value.
        welcomeState = sharedPref.getBoolean(TextSizePreference.WELCOME_STATE_KEY, true);
        return welcomeState;
    }

    public void setWelcomeState(boolean welcomeState) {
        this.welcomeState = welcomeState;
    }

    public void setCardback_textsize(float cardback_textsize) {
        this.cardback_textsize = cardback_textsize;
    }

    // Save text size to shared preference
    public void saveTextSize(float cardFrontTextSize, float cardBackTextSize){
        this.cardback_textsize = cardBackTextSize;
        this.cardfront_textsize = cardFrontTextSize;

        // Both keys share one editor, so a single commit stores them together and blocks until the
        // write finishes.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(TextSizePreference.CARDFRONT_TEXTSIZE_KEY, cardFrontTextSize);
        editor.putFloat(TextSizePreference.CARDBACK_TEXTSIZE_KEY, cardBackTextSize);
        editor.commit();
    }

    // Save welcome state to shared preference
    public void saveWelcomeState(boolean welcomeState){
        this.welcomeState = welcomeState ;

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(TextSizePreference.WELCOME_STATE_KEY, welcomeState);
        editor.commit();
    }
}
