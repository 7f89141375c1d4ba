package edu.beltalin.flipflashcard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A bean class encapsulate the card. A card has a front and a back stored
 * as strings and belongs to a {@link CardFolder}.
 */
public class Card implements Parcelable {
    /* card id auto generated */
    private int cardId;

    /* front of the card */
    private String cardFront;

    /* back of the card */
    private String cardBack;

    /* date the card was created */
    private String cardDateCreated;

    /* foreign key */
    private int folderId;

    /**
     * Constructor with all fields.
     *
     * @param cardId      - record identifier
     * @param cardFront   - whatever string user want or the word
     * @param cardBack    - whatever string user want or the translation
     * @param dateCreated - when this card was created
     */
    public Card(int cardId, String cardFront, String cardBack,
                String dateCreated, int folderId) {
        this.cardId = cardId;
        this.cardFront = cardFront;
        this.cardBack = cardBack;
        this.cardDateCreated = dateCreated;
        this.folderId = folderId;
    }

    /**
     * Constructor with no auto generated cardId - for insertion into DB.
     */
    public Card(String cardFront, String cardBack, String cardDateCreated,
                int folderId) {
        // -1 marks a card that has no database id yet.
        this.cardId = -1;
        this.cardFront = cardFront;
        this.cardBack = cardBack;
        this.cardDateCreated = cardDateCreated;
        this.folderId = folderId;
    }

    /**
     * Constructor that intitalize default card.
     */
    public Card() {
        // folderId keeps its default of 0 here.
        this.cardId = -1;
        this.cardFront = "NO_CONTENT";
        this.cardBack = "NO_CONTENT";
        // The date is stored as text in the default locale's date-time format, so its form depends
        // on the device locale.
        this.cardDateCreated = DateFormat.getDateTimeInstance()
                .format(Calendar.getInstance().getTime());
    }

    /**
     * Constructor that excludes foreign key.
     *
     * @param cardId           : required field
     * @param cardFront        : required field
     * @param cardBack         : required field
     * @param cardDateCreated: required field
     */
    public Card(int cardId, String cardFront, String cardBack,
                String cardDateCreated) {
        // folderId is left at 0.
        this.cardId = cardId;
        this.cardFront = cardFront;
        this.cardBack = cardBack;
        this.cardDateCreated = cardDateCreated;
    }

    /**
     * Constructor that excludes cardId and foreign key.
     *
     * @param cardFront            : card front
     * @param cardBack             : card back
     * @param cardDateCreated      : date the card was created
     */
    public Card(String cardFront, String cardBack, String cardDateCreated) {
        // folderId is left at 0 here as well.
        this.cardId = -1;
        this.cardFront = cardFront;
        this.cardBack = cardBack;
        this.cardDateCreated = cardDateCreated;
    }

    /**
     * Constructor w/o foreign key. Note: intialiaze with date of today
     *
     * @param cardFront          : card front
     * @param cardBack           : card back
     */
    public Card(String cardFront, String cardBack) {
        this.cardId = -1;
        this.cardFront = cardFront;
        this.cardBack = cardBack;
        this.cardDateCreated = DateFormat.getDateTimeInstance()
                .format(Calendar.getInstance().getTime());
    }

    /**
     * Same as the two-argument constructor, but with the folder set. The date is stamped at
     * construction.
     */
    public Card(String cardFront, String cardBack, int fldId) {
        this.cardId = -1;
        this.cardFront = cardFront;
        this.cardBack = cardBack;
        this.cardDateCreated = DateFormat.getDateTimeInstance()
                .format(Calendar.getInstance().getTime());
        this.folderId = fldId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getCardDateCreated() {
        return cardDateCreated;
    }

    public void setCardDateCreated(String cardDateCreated) {
        this.cardDateCreated = cardDateCreated;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    /**
     * Replace current card value with a new card. Note: the card id is not
     * copied over.
     *
     * @param card : card whose values are copied
     */
    public void replaceCardValue(Card card) {
        // cardId is kept so the record identity stays the same. folderId is copied, which can move
        // the card to another folder.
        this.cardFront = card.cardFront;
        this.cardBack = card.cardBack;
        this.cardDateCreated = card.cardDateCreated;
        this.folderId = card.folderId;
    }

    /* Parcelable methods */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in Card(Parcel). Changing one without the
        // other shifts values into the wrong fields.
        parcel.writeInt(cardId);
        parcel.writeString(cardFront);
        parcel.writeString(cardBack);
        parcel.writeString(cardDateCreated);
        parcel.writeInt(folderId);
    }

    public static final Parcelable.Creator<Card> CREATOR
            = new Parcelable.Creator<Card>() {

        @Override
        public Card createFromParcel(Parcel parcel) {
            return new Card(parcel);
        }

        @Override
        public Card[] newArray(int i) {
            return new Card[i];
        }
    };

    /**
     * Reads happen in exactly the order writeToParcel wrote them.
     */
    public Card(Parcel parcel) {
        cardId = parcel.readInt();
        cardFront = parcel.readString();
        cardBack = parcel.readString();
        cardDateCreated = parcel.readString();
        folderId = parcel.readInt();
    }
}
