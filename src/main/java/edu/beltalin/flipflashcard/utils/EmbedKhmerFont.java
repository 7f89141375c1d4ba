/*
 * Holds one shared constant: the name of a Battambang TrueType font file.
 */
package edu.beltalin.flipflashcard.utils;

public class EmbedKhmerFont {
    public static final String font_path = "Battambang-Regular.ttf";
}
