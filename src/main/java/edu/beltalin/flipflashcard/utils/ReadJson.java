/*
 * Turns JSON text into ExploreFolder objects. readFileFromInputStream gathers a UTF-8 stream into
 * one string, and getExploreFoldersFromJson then parses that string, using the key constants below
 * to pull out each folder's fields.
 */
package edu.beltalin.flipflashcard.utils;

import edu.beltalin.flipflashcard.bean.ExploreFolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadJson {

    final static String FOLDERS = "folders";
    final static String TITLE = "title";
    final static String DESC = "desc";
    final static String NUM_OF_CARDS = "numOfCards";
    final static String TAG = "tag";
    final static String URI = "uri";
    final static String COLOR = "color";



    public static void main(String[] args) {
    }



    /**
     * Expects a top-level object whose "folders" array holds objects that carry every key below. A
     * missing key or a wrong type throws JSONException, so one bad entry fails the whole call. The
     * result keeps the order of the array.
     */
    public static ArrayList<ExploreFolder> getExploreFoldersFromJson(String jsonStr) throws JSONException {
        ArrayList<ExploreFolder> folders = new ArrayList<>();


        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray array = jsonObject.getJSONArray(FOLDERS);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            String title = obj.getString(TITLE);
            String desc = obj.getString(DESC);
            int numOfCards = obj.getInt(NUM_OF_CARDS);
            String tag = obj.getString(TAG);
            String uri = obj.getString(URI);
            String color = obj.getString(COLOR);
            ExploreFolder f = new ExploreFolder(title, desc, numOfCards, tag, uri, color);
            folders.add(f);
        }

        return folders;
    }


    public static String readFileFromInputStream(InputStream inputStream) throws IOException {
        // getting stored text data from the stream
        StringBuilder textBuffer = new StringBuilder();
        // Decodes as UTF-8 whatever the platform default is; closing the reader at the end also
        // closes the wrapped stream.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = "";
        // readLine drops line endings, so "\n" is added back after each line. A non-empty result
        // therefore always ends with "\n", and "\r\n" input comes out as "\n".
        while ((line = br.readLine()) != null) {
            textBuffer.append(line);
            textBuffer.append("\n");
        }
        br.close();
        return new String(textBuffer);
    }
}
