/*
 * Describes a folder offered for exploring, with title, description, card count, tag, uri and a
 * hex color string. Each constructor sets the color to DEFAULT_COLOR. The full constructor then
 * takes the caller's color only when it is non-null and non-empty. toString returns only the
 * title.
 */
package edu.beltalin.flipflashcard.bean;

/**
 * A bean class represent a folder to explore.
 */
public class ExploreFolder {
    /* folder title */
    private String folderTitle;

    /* desc of this folder */
    private String desc;

    /* num of cards in folder */
    private int numOfCards;

    /* tag of the folder */
    private String tag;

    /* uri of the folder */
    private String uri;

    /* color of the folder */
    private String colorString;

    /* define default color */
    public static final String DEFAULT_COLOR = "#2196F3";

    /**
     * Fills every field with placeholder values, so no getter returns null for an object built
     * this way.
     */
    public ExploreFolder() {
        this.folderTitle = "No Title";
        this.desc = "No description available";
        this.numOfCards = 0;
        this.tag = "";
        this.uri = "";
        this.colorString = DEFAULT_COLOR;
    }

    public ExploreFolder(String folderTitle, String desc, int numOfCards, String tag, String uri) {
        this.folderTitle = folderTitle;
        this.desc = desc;
        this.numOfCards = numOfCards;
        this.tag = tag;
        this.uri = uri;
        this.colorString = DEFAULT_COLOR;
    }

    public ExploreFolder(String folderTitle, String desc, int numOfCards, String tag, String uri, String colorString) {
        // Delegates first, which sets the default color, then overrides it only with a usable
        // value: passing null keeps "#2196F3", while "#FF5722" replaces it.
        this(folderTitle, desc, numOfCards, tag, uri);


        if (colorString != null && !colorString.equals(""))
        this.colorString = colorString;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


    public String getFolderTitle() {
        return folderTitle;
    }

    public void setFolderTitle(String folderTitle) {
        this.folderTitle = folderTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {

        this.desc = desc;
    }

    public int getNumOfCards() {
        return numOfCards;
    }

    public void setNumOfCards(int numOfCards) {
        this.numOfCards = numOfCards;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        // Unlike the six-argument constructor, this setter has no check, so null or an empty
        // string can be stored.
        this.colorString = colorString;
    }

    /**
     * Only the title is returned, so views that render this object through toString show just the
     * folder title.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append(folderTitle).append("\n");
        sb.append(desc).append("\n");
        sb.append(numOfCards + "").append("\n");
        sb.append(tag).append("\n");
        sb.append(uri).append("\n");
        sb.append(colorString).append("\n");
        return folderTitle;
    }
}
