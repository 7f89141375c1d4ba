package edu.beltalin.flipflashcard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.bean.CardFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one writable SQLite connection, opened in the constructor and kept until close(). All card
 * and folder reads and writes in this class go through it.
 */
public class FlashCardDatabaseHelper {

    private SQLiteDatabase database;
    private FlashCardOpenHelper openHelper;

    /**
     * Both tables name their row id "_id", the column name Android cursor adapters look for.
     */
    public static final String FOLDER_COLUMN_ID                 = "_id";
    public static final String FOLDER_COLUMN_NAME               = "foldername";
    public static final String FOLDER_COLUMN_DATE_TAKEN         = "folder_date_taken";
    public static final String CARD_COLUMN_ID                  = "_id";
    public static final String CARD_COLUMN_FRONTCARD           = "frontcard";
    public static final String CARD_COLUMN_BACKCARD            = "backcard";
    public static final String CARD_COLUMN_DATE_TAKEN          = "card_date_taken";
    /**
     * This column is declared TEXT, so folder ids are written and matched as decimal strings:
     * folder 7 is stored as "7".
     */
    public static final String CARD_COLUMN_FOLDER_ID           = "folder_id";

    private static final String DATABASE_NAME = "flashcard.db";
    /**
     * SQLiteOpenHelper runs onCreate only when the database file does not exist yet. Raising this
     * number makes it call onUpgrade for files created at a lower version.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String CARD_TABLE_NAME = "tblcard";
    private static final String FOLDER_TABLE_NAME = "tblfolder";

    public FlashCardDatabaseHelper(Context context) {
        this.openHelper = new FlashCardOpenHelper(context);
        // Opens or creates the file on the calling thread.
        this.database = openHelper.getWritableDatabase();
    }

    private class FlashCardOpenHelper extends SQLiteOpenHelper {

        FlashCardOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column order here fixes the positions read in getCardObjList and getCard: 0 id,
            // 1 front, 2 back, 3 date, 4 folder id. Reordering the columns breaks those readers.
            String CREATE_CARD_TABLE = "CREATE TABLE " +
                    CARD_TABLE_NAME + " (" + CARD_COLUMN_ID +
                    " INTEGER PRIMARY KEY, " + CARD_COLUMN_FRONTCARD +
                    " TEXT, " + CARD_COLUMN_BACKCARD + " TEXT, " +
                    CARD_COLUMN_DATE_TAKEN + " TEXT, " +
                    CARD_COLUMN_FOLDER_ID +
                    " TEXT)";
            // Folder column positions are 0 id, 1 name and 2 date. They are read by index in
            // getFolderObjList, getFolderTitles and getFolderTitle. INTEGER PRIMARY KEY makes the
            // id the rowid, which is what insert returns.
            String CREATE_FOLDER_TABLE = "CREATE TABLE " +
                    FOLDER_TABLE_NAME + " (" + FOLDER_COLUMN_ID +
                    " INTEGER PRIMARY KEY, " + FOLDER_COLUMN_NAME +
                    " TEXT, " + FOLDER_COLUMN_DATE_TAKEN +
                    " TEXT)";
            db.execSQL(CREATE_CARD_TABLE);
            db.execSQL(CREATE_FOLDER_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /*
     ***********************************
     *****      CARD METHODS        ****
     ***********************************
     */

    /**
     * Convenience function. Save a List of Cards to the database
     * @param lstCard a List of Card objects
     */
    public void saveCardRecords(List<Card>lstCard){
        // Each card is inserted on its own, and the row id or -1 from each insert is dropped. A
        // failed card does not stop the ones after it.
        for (int i = 0; i < lstCard.size(); i++) {
            Card card = lstCard.get(i);
            saveCardRecord(card);
        }
    }

    /**
     * Convenience method
     * Saves a FlashCard's front and back to the database
     * @param card a card object containing the captions to be saved
     * @return the row ID of the newly inserted card, or -1 if an error occurred
     */
    public long saveCardRecord(Card card){
        // The card's own id is not passed, so the database assigns a new one.
        return saveCardRecord(card.getCardFront(), card.getCardBack(),
                card.getCardDateCreated(), card.getFolderId());
    }

    /**
     * Saves a FlashCard's front and back to the database
     * @param cardfront the "front" card of the flashcard
     * @param cardback the "back" card of the flashcard
     * @param cardTakenDateTime date the flashcard was taken
     * @param cardFolderId folderId of the flashcard
     * @return the row ID of the newly inserted card, or -1 if an error occurred
     */
    public long saveCardRecord(String cardfront, String cardback, String cardTakenDateTime, int cardFolderId){
        ContentValues contentValues = new ContentValues();
        contentValues.put(CARD_COLUMN_FRONTCARD, cardfront);
        contentValues.put(CARD_COLUMN_BACKCARD, cardback);
        contentValues.put(CARD_COLUMN_DATE_TAKEN, cardTakenDateTime);
        // Written as a string to match the TEXT column and the string matching in
        // getCardRecordList(int).
        contentValues.put(CARD_COLUMN_FOLDER_ID, "" + cardFolderId);
        return database.insert(CARD_TABLE_NAME, null, contentValues);
    }

    /**
     * Convenience method
     * Updates a FlashCard's captions in the database
     * @param card a Card object containing the updated data of the selected flashcard
     */
    public void updateCardRecord(Card card){
        updateCardRecord(card.getCardId(), card.getCardFront(),
                card.getCardBack(),  card.getCardDateCreated(), card.getFolderId());
    }

    /**
     * Updates a FlashCard's captions in the database
     * @param _id Card ID
     * @param cardfront new text to replace the previous "front" caption
     * @param cardback new text to replace the previous "back" caption
     * @param cardTakenDateTime new Date taken
     * @param cardFolderId new Folder ID
     */
    public void updateCardRecord(int _id, String cardfront, String cardback, String cardTakenDateTime, int cardFolderId){
        String[] whereArg = {_id + ""};
        ContentValues contentValues = new ContentValues();
        contentValues.put(CARD_COLUMN_FRONTCARD, cardfront);
        contentValues.put(CARD_COLUMN_BACKCARD, cardback);
        contentValues.put(CARD_COLUMN_DATE_TAKEN, cardTakenDateTime);
        contentValues.put(CARD_COLUMN_FOLDER_ID, cardFolderId + "");
        // The count of updated rows is discarded, so an unknown id changes nothing and reports
        // nothing.
        database.update(CARD_TABLE_NAME, contentValues, CARD_COLUMN_ID + " = ?" , whereArg);
    }

    /** Convenience method
     * Deletes the selected FlashCard from the database
     * @param card the Card object details of the database card to be deleted
     * @return number of rows affected
     */
    public int deleteCardRecord(Card card){
        return deleteCardRecord(card.getCardId());
    }

    /**
     * Deletes the selected FlashCard from the database
     * @param id Card ID
     * @return number of rows affected
     */
    public int deleteCardRecord(int id){
        String[] WhereArgs = {id + ""};
        return database.delete(CARD_TABLE_NAME, CARD_COLUMN_ID + " = ?", WhereArgs);
    }


    /**
     * Get the all Card Records of the database using a cursor
     * @return a Cursor over the card records
     */
    public Cursor getCardRecordList(){
        // The caller owns the returned cursor and must close it.
        Cursor cursor = database.rawQuery("SELECT * FROM " + CARD_TABLE_NAME, null);
        return cursor;
    }

    /**
     * Get the Card Records of the database using a cursor filtering them by folder
     * @return a Cursor over the card records
     */
    public Cursor getCardRecordList(int cardFolderId){
        String[] selectioArg = {cardFolderId+""};
        // Compares the TEXT column with the bound string, so folder 7 matches rows stored as "7".
        Cursor cursor = database.rawQuery("SELECT * FROM " + CARD_TABLE_NAME + " WHERE "+CARD_COLUMN_FOLDER_ID+" = ?", selectioArg);
        return cursor;
    }

    /**
     * Get the Card objects of the database using a cursor filtering them by folder
     * @return a list of Card
     */
    public List<Card> getCardObjList(int cardFolderId){
        List<Card> cards = new ArrayList<>();
        Cursor cursor = getCardRecordList(cardFolderId);
        while (cursor.moveToNext()) {
            Card card;
            // Reads columns by position, in the order set in onCreate. getInt converts the stored
            // folder text back to a number.
            int cardId = cursor.getInt(0);
            String cardFront = cursor.getString(1);
            String cardBack = cursor.getString(2);
            String cardCreatedDate = cursor.getString(3);
            int folderId = cursor.getInt(4);

            card = new Card(cardId, cardFront, cardBack, cardCreatedDate, folderId);
            cards.add(card);
        }
        cursor.close();
        return cards;
    }

    /**
     * Get the Card Records of the database using a cursor
     * @return a Card object detail
     */
    public Card getCard(int id){
        String[] selectioArg = {id+""};
        Cursor cursor = database.rawQuery("SELECT * FROM " + CARD_TABLE_NAME + " WHERE "+CARD_COLUMN_ID+" = ?", selectioArg);
        // When no row matches, this returns a Card from the no-arg constructor, never null.
        // Because _id is the primary key, at most one row can match.
        Card card = new Card();
        while (cursor.moveToNext()) {
            card.setCardId(cursor.getInt(0));
            card.setCardFront(cursor.getString(1));
            card.setCardBack(cursor.getString(2));
            card.setCardDateCreated(cursor.getString(3));
            card.setFolderId(cursor.getInt(4));
        }
        cursor.close();
        return card;
    }

    /**
     * Delete all flashcards by a specific folderId
     */
    public int deleteCardsInFolder(int cardFolderId) {
        String[] WhereArgs = {cardFolderId + ""};
        // Deleting a folder row leaves its cards in place, and this removes them separately.
        // Returns the number of cards deleted, which is 0 for an empty or unknown folder.
        return database.delete(CARD_TABLE_NAME, CARD_COLUMN_FOLDER_ID + " = ?", WhereArgs);
    }

    /*
     ***********************************
     *****      FOLDER METHODS      ****
     ***********************************
     */

    /**
     * Saves a Flashcard new Folder in the database
     * @param cardFolder save card folder object/instance in the database
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long saveFolderRecord(CardFolder cardFolder){
            return saveFolderRecord(cardFolder.getFolderTitle(), cardFolder.getFolderDateCreated());
        }

        /**
     * Saves a Flashcard new Folder in the database
     * @param foldername Name of the flashcard Folder
     * @param folderTakenDateTime Date of Folder creation
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long saveFolderRecord(String foldername, String folderTakenDateTime){
        ContentValues contentValues = new ContentValues();
        contentValues.put(FOLDER_COLUMN_NAME, foldername);
        contentValues.put(FOLDER_COLUMN_DATE_TAKEN, folderTakenDateTime);
        return database.insert(FOLDER_TABLE_NAME, null, contentValues);
    }

    /**
     * Updates a FlashCard Folder' name and date taken
     * @param folderId FolderId / FolderID
     * @param foldername Folder name
     * @param folderTakenDateTime Folder date created
     */
    public void updateFolderRecord(int folderId, String foldername, String folderTakenDateTime){
        String[] whereArg = {folderId + ""};
        ContentValues contentValues = new ContentValues();
        contentValues.put(FOLDER_COLUMN_NAME, foldername);
        contentValues.put(FOLDER_COLUMN_DATE_TAKEN, folderTakenDateTime);
        database.update(FOLDER_TABLE_NAME, contentValues, FOLDER_COLUMN_ID + " = ?" , whereArg);
    }

    /**
     * Updates a FlashCard Folder' name and date taken
     * @param cardFolder card folder object/instance
     */
    public void updateFolderRecord(CardFolder cardFolder){
        updateFolderRecord(cardFolder.getFolderId(), cardFolder.getFolderTitle(), cardFolder.getFolderDateCreated());
    }

    /**
     * Deletes the selected FlashCard Folder from the database
     * @param folderId folderId
     * @return number of rows affected
     */
    public int deleteFolderRecord(int folderId){
        String[] WhereArgs = {folderId + ""};
        // Only the folder row is removed. Cards carrying this folder id remain until
        // deleteCardsInFolder runs.
        return database.delete(FOLDER_TABLE_NAME, FOLDER_COLUMN_ID + " = ?", WhereArgs);
    }

    /**
     * Deletes the selected FlashCard Folder from the database
     * @param cardFolder card folder object
     * @return number of rows affected
     */
    public int deleteFolderRecord(CardFolder cardFolder){
        return deleteFolderRecord(cardFolder.getFolderId());
    }

    /**
     * Get the Folder Records of the database using a cursor
     * @return a Cursor over the folder records
     */
    public Cursor getFolderRecordList(){
        // The caller owns the returned cursor and must close it.
        Cursor cursor = database.rawQuery("SELECT * FROM " + FOLDER_TABLE_NAME, null);
        return cursor;
    }

    /**
     * Get the Folder Records of the database using a cursor
     * @return a CardFolder Object list
     */
    public List<CardFolder> getFolderObjList(){
        List<CardFolder> cardFolders = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + FOLDER_TABLE_NAME, null);
        while (cursor.moveToNext()) {
            CardFolder cardFolder;
            int folderId = cursor.getInt(0);
            String folderTitle = cursor.getString(1);
            String folderDateCreated = cursor.getString(2);
            cardFolder = new CardFolder(folderId, folderTitle, folderDateCreated);
            cardFolders.add(cardFolder);
        }
        cursor.close();
        return cardFolders;
    }

    /**
     * Get the Folder Records of the database using a cursor
     * @return a list of folder titles
     */
    public List<String> getFolderTitles(){
        List<String> titles = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + FOLDER_TABLE_NAME, null);
        while (cursor.moveToNext()) {
            // Index 1 is the folder name. Titles come back in table scan order.
            String folderTitle = cursor.getString(1);
            titles.add(folderTitle);
        }
        cursor.close();
        return titles;
    }

    /**
     * Get the Folder Records of the database using a cursor with the given folder id
     * @return the folder title, or an empty string if no folder matches
     */
    public String getFolderTitle(int folderId){
        String[] selectioArg = {folderId+""};
        Cursor cursor = database.rawQuery("SELECT * FROM " + FOLDER_TABLE_NAME + " WHERE "+FOLDER_COLUMN_ID+" = ?", selectioArg);
        String folderTitle = "";
        while (cursor.moveToNext()) {
            folderTitle = cursor.getString(1);
        }
        cursor.close();
        return folderTitle;
    }

    public void close(){
        // No method here reopens the connection, so the helper is unusable after this call.
        database.close();
    }

}
