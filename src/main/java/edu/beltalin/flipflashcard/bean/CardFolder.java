/*
 * Holds one folder's id, title, creation date string and card count, and can travel through a
 * Parcel. The no-argument and title-only constructors mark the folder as unsaved with id -1, set
 * the count to 0 and stamp the current date and time in the default date-time format. toString
 * returns just the title, so any view that renders the object through toString shows the title.
 */
package edu.beltalin.flipflashcard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A bean class encapsulate a collection of {@link Card}s.
 *
 * This bean class contains details about the CardFolder and two methods:
 * {@link CardFolder#toString()} and {@link CardFolder#getFolderTitle()}
 * those two methods return a string representation of the CardFolder title.
 */
public class CardFolder implements Parcelable {
    private int folderId;
    private String folderTitle;
    private String folderDateCreated;
    private int numOfCards;

    public CardFolder() {
        // An id of -1 marks a folder not yet saved; the export adapter's addCardFolder overwrites
        // it with the row id from the database.
        this.folderId = -1;
        this.folderTitle = "NO_NAME";
        this.folderDateCreated = DateFormat.getDateTimeInstance().format(
                Calendar.getInstance().getTime());
        this.numOfCards = 0;
    }

    public CardFolder(String folderTitle) {
        this.folderId = -1;
        this.folderTitle = folderTitle;
        this.folderDateCreated = DateFormat.getDateTimeInstance().format(
                Calendar.getInstance().getTime());
        this.numOfCards = 0;
    }

    public CardFolder(int folderId, String folderTitle,
                      String folderDateCreated, int numOfCards) {
        this.folderId = folderId;
        this.folderTitle = folderTitle;
        this.folderDateCreated = folderDateCreated;
        this.numOfCards = numOfCards;
    }

    /**
     * The card count starts at 0 here and has to be set later through setNumOfCards.
     */
    public CardFolder(int folderId, String folderTitle,
                      String folderDateCreated) {
        this.folderId = folderId;
        this.folderTitle = folderTitle;
        this.folderDateCreated = folderDateCreated;
        this.numOfCards = 0;
    }

    /**
     * Constructor w/o idfolder.
     */
    public CardFolder(String folderTitle, String folderDateCreated, int numOfCards) {
        // folderId is not assigned here, so it keeps Java's default of 0, not the -1 used by the
        // other unsaved constructors.
        this.folderTitle = folderTitle;
        this.folderDateCreated = folderDateCreated;
        this.numOfCards = numOfCards;
    }

    /**
     * Only store folderTitle and datecreated - numOfCards and folderId
     * are left at 0.
     */
    public CardFolder(String folderTitle, String folderDateCreated) {
        // folderId and numOfCards both keep Java's default of 0.
        this.folderTitle = folderTitle;
        this.folderDateCreated = folderDateCreated;
    }

    public String getFolderTitle() {
        return folderTitle;
    }

    public void setFolderTitle(String folderTitle) {
        this.folderTitle = folderTitle;
    }

    public String getFolderDateCreated() {
        return folderDateCreated;
    }

    public void setFolderDateCreated(String folderDateCreated) {
        this.folderDateCreated = folderDateCreated;
    }

    public int getNumOfCards() {
        return numOfCards;
    }

    public void setNumOfCards(int numOfCards) {
        this.numOfCards = numOfCards;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    /**
     * This is for display purposes.
     */
    @Override
    public String toString() {
        return folderTitle;
    }

    /* Parcelable compulsory methods */

    @Override
    public int describeContents() {
        // Nothing in the parcel holds a file descriptor, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order int, string, string, int must match the read order in the Parcel
        // constructor exactly, or the fields come back shifted.
        parcel.writeInt(folderId);
        parcel.writeString(folderTitle);
        parcel.writeString(folderDateCreated);
        parcel.writeInt(numOfCards);
    }

    public static final Parcelable.Creator<CardFolder> CREATOR
            = new Parcelable.Creator<CardFolder>() {

        @Override
        public CardFolder createFromParcel(Parcel parcel) {
            return new CardFolder(parcel);
        }

        @Override
        public CardFolder[] newArray(int i) {
            return new CardFolder[i];
        }
    };

    /**
     * Reads in the same order as writeToParcel: id, title, date, then count.
     */
    public CardFolder(Parcel parcel) {
        folderId = parcel.readInt();
        folderTitle = parcel.readString();
        folderDateCreated = parcel.readString();
        numOfCards = parcel.readInt();
    }
}
