/*
 * Separators written by ExportFlashcard: after the title, between card sides, and after each card.
 */
package edu.beltalin.flipflashcard.utils;

public class ImportFlashcard {
    public static final String FOLDER_TITLE_SEPERATOR = "####";
    public static final String BACK_FRONT_SEPERATOR = "~~~~";
    public static final String FLASHCARD_SEPERATOR = ";;;;";
}
