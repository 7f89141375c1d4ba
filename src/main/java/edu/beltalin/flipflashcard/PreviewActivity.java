/*
 * Shows a preview of flashcards parsed from a text file and, when the floating button is tapped,
 * saves them as a new folder in the database and closes the screen. onCreate reads FILE_URI_EXTRA,
 * builds a resource URI or checks read permission on API 23+, and then starts
 * LoadTextFromFileTask. That task splits the text, stores folderTitle and allCardsText, and shows
 * the list and the button. addHandler passes those two fields to Insert2DbTask, which saves the
 * folder and cards and finishes with RESULT_OK. The expected text is a title, then "####", then
 * cards separated by ";;;;", each with front and back separated by "~~~~".
 */
package edu.beltalin.flipflashcard;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import edu.beltalin.flipflashcard.adapter.PreviewListAdapter;
import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.bean.CardFolder;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    /**
     * Result extra holding a failure message; it comes back together with RESULT_OK, so a caller
     * tells failure from success by this extra, not by the result code.
     */
    public static final String ERROR_MSG_EXTRA = "ERROR_MSG_EXTRA";
    /**
     * Input extra: either a full URI string or, when it has no "/", the file name of a raw
     * resource.
     */
    public static final String FILE_URI_EXTRA = "FILE_URI_EXTRA";
    public static final String FOLDER_TITLE = "FOLDER_TITLE";
    public static final String ALL_CARDS_TEXT = "ALL_CARDS_TEXT";
    public static final String FORMATED_ALL_CARDS_TEXT = "FORMATED_ALL_CARDS_TEXT";

    public static final int REQUEST_CODE_PEVIEW_ACTIVITY = 9999;
    /**
     * Matched in onRequestPermissionsResult to pick out the read-permission answer.
     */
    public static final int REQUEST_READ_EXTERNAL_STORAGE_CODE = 2;

    boolean isDataLoaded = false;
    /**
     * Card section of the file after "####", set by readPreviewText in the background and later
     * handed to Insert2DbTask; it stays empty until loading succeeds.
     */
    String allCardsText = "";
    String folderTitle = "";
    String uriString = "";
    PreviewListAdapter adapter;
    FloatingActionButton fab;
    /**
     * Non-null once an insert has started; addHandler uses it to refuse a second insert.
     */
    Insert2DbTask insert2DbTask;
    ListView listView;

    private AdView mAdView;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarHorizontal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                addHandler();
            }
        });
        // Hidden until LoadTextFromFileTask succeeds, so addHandler cannot run while folderTitle
        // and allCardsText are still empty.
        fab.setVisibility(View.GONE);

        // register progress bars
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        mProgressBarHorizontal = (ProgressBar)findViewById(R.id.progressBarHorizontal);

        listView = (ListView) findViewById(R.id.listview_preview);


        // read text from file in background
        Intent intent = getIntent();
        if (intent.hasExtra(FILE_URI_EXTRA)) {
            uriString = intent.getStringExtra(FILE_URI_EXTRA);
            if (!uriString.contains("/")) { // text from raw resources directory
                uriString = "android.resource://" + getPackageName() + "/raw/" + uriString.replace(".txt", "");
                LoadTextFromFileTask loadTextTask = new LoadTextFromFileTask();
                loadTextTask.execute(uriString);
            } else if (Build.VERSION.SDK_INT <= 22) {
                LoadTextFromFileTask loadTextTask = new LoadTextFromFileTask();
                loadTextTask.execute(uriString);
            } else {
                // check permissions in API 23+
                if(ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Loading is deferred; onRequestPermissionsResult starts it if the user grants
                    // access.
                    requestReadExternalStoragePermission();
                } else {
                    LoadTextFromFileTask loadTextTask = new LoadTextFromFileTask();
                    loadTextTask.execute(uriString);
                }
            }
        }

        // Ad Banner
        mAdView = (AdView) findViewById(R.id.adView);
        // The banner stays hidden until an ad actually loads; the listener below makes it visible.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.setAdListener( new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility( View.VISIBLE );
            }
        });
        mAdView.loadAd(adRequest);
    }

    private void requestReadExternalStoragePermission(){
        // With a rationale, the request is only sent when the user taps OK; dismissing the dialog
        // sends no request and starts no load.
        if( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
            AlertDialog.Builder  builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.permission_read_external_storage_rationale);
            builder.setTitle(getString(R.string.permission_required));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityCompat.requestPermissions(PreviewActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE_CODE);
                }
            }).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE_CODE);
        }
   }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE_CODE) {
            // Only one permission is requested, so exactly one result is expected; an empty result
            // array, as from an interrupted request, is treated as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(listView, R.string.permissions_read_granted, Snackbar.LENGTH_SHORT).show();
                // read text from file in background
                LoadTextFromFileTask loadTextTask = new LoadTextFromFileTask();
                loadTextTask.execute(uriString);
            } else {
                Intent data = new Intent();
                data.putExtra(PreviewActivity.ERROR_MSG_EXTRA, getString(R.string.permissions_read_not_granted));
                // Denial closes the screen with RESULT_OK plus the error extra, the same
                // convention as a parse failure.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch ( item.getItemId()) {
            // Up navigation finishes without setting a result.
            case android.R.id.home:
                finish();
                break;

            default:
                result =  super.onOptionsItemSelected( item);
        }
        return result;
    }

    public void addHandler(){
        // One insert per screen: a tap while it runs adds nothing, and the screen closes after it.
        if (insert2DbTask != null) {
            return;
        }
        insert2DbTask = new Insert2DbTask();
        insert2DbTask.execute(folderTitle, allCardsText);
    }

    public String readTextFromUri(String uriString) throws IOException {
        Uri uri = Uri.parse(uriString);
        // Works for content, file and android.resource URIs alike; readFileFromInputStream already
        // closes the stream, so the close below is a repeat.
        InputStream inputStream = getContentResolver().openInputStream(uri);
        String s = readFileFromInputStream(inputStream);
        inputStream.close();
        return s;
    }

    public String readFile( int rawResourceId ) throws IOException {
        InputStream inputStream = getResources().openRawResource(rawResourceId);
        String s = readFileFromInputStream(inputStream);
        inputStream.close();
        return s;
    }

    /**
     * Reads the stream as UTF-8 line by line, giving every line, including the last, a trailing
     * "\n"; an empty stream yields "".
     */
    public String readFileFromInputStream( InputStream inputStream ) throws IOException {
        StringBuilder textBuffer = new StringBuilder();

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line;
        try {
            while ((line = br.readLine()) != null) {
                textBuffer.append(line);
                textBuffer.append("\n");
            }
        } finally {
            // Closing the reader also closes the wrapped stream, also when a read fails.
            br.close();
        }
        return textBuffer.toString();
    }

    public List<String> readPreviewText ( int rawResourceId ) throws IOException {
        List<String> lst = new ArrayList<>();

            String strAllText = readFile( rawResourceId );
            // Example: "Verbs####go~~~~ir;;;;eat~~~~comer" gives title "Verbs" and two cards
            // "go\nir" and "eat\ncomer". Without "####", tmp has one element and tmp[1] throws
            // ArrayIndexOutOfBoundsException, which this overload does not catch.
            String[] tmp = strAllText.trim().split("####");
            folderTitle = tmp[0].trim();
            allCardsText = tmp[1].trim();
            String[] cards = allCardsText.trim().split(";;;;");
            for ( int i = 0; i < cards.length; i ++  ) {
                // Pieces without "~~~~", such as a trailing empty piece after a final ";;;;", are
                // left out of the preview.
                if ( cards[i].contains("~~~~") ) {
                    lst.add(cards[i].replace("~~~~", "\n").trim());
                }
            }

        return lst;
    }

    /**
     * Reads the URI first, so an IOException from opening or reading propagates to the caller;
     * only the parsing below is wrapped.
     */
    public List<String> readPreviewText ( String uriString ) throws IOException {
        String strAllText = readTextFromUri( uriString );
        List<String> lst = new ArrayList<>();
        try {
            // Any parse exception, for example no "####" in the text, turns the result into null,
            // which onPostExecute reports as a parse error. folderTitle may already be overwritten
            // before the failure.
            String[] tmp = strAllText.trim().split("####");
            folderTitle = tmp[0].trim();
            allCardsText = tmp[1].trim();
            String[] cards = allCardsText.trim().split(";;;;");
            for (int i = 0; i < cards.length; i++) {
                if (cards[i].contains("~~~~")) {
                    // Outer trim removes whitespace around the whole piece, the inner one that
                    // left around the joined text after "~~~~" is replaced by a newline.
                    lst.add(cards[i].trim().replace("~~~~", "\n").trim());
                }
            }
        } catch (Exception e) {
            lst = null;
        }
        return lst;
    }

    /**
     * Runs readPreviewText off the UI thread; because the fields it sets are read in
     * onPostExecute, which AsyncTask runs after doInBackground, they are complete by then.
     */
    class LoadTextFromFileTask extends AsyncTask <String, Integer, List<String>> {
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        }

        @Override
        protected List<String> doInBackground(String... params) {
            List<String> list = null;
            try {
                list = readPreviewText(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable URI takes the same null path as a malformed file.
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // Only null is an error; a file whose card section has no "~~~~" gives an empty list
            // that is still shown, with the save button enabled.
            if (result == null) {
                Intent data = new Intent();
                data.putExtra(PreviewActivity.ERROR_MSG_EXTRA, getString(R.string.parse_error));
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                mProgressBar.setVisibility( View.INVISIBLE );
                adapter = new PreviewListAdapter(getApplicationContext(), 0, result);
                listView.setAdapter(adapter);
                // folderTitle was set by readPreviewText during the background run.
                getSupportActionBar().setTitle(folderTitle);
                isDataLoaded = true;
                fab.setVisibility( View.VISIBLE );
                invalidateOptionsMenu();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Saves one folder and its cards, reporting progress on the horizontal bar, then closes the
     * screen.
     */
    class Insert2DbTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Locking the current orientation keeps sensor rotation from recreating the activity
            // while the insert runs. It is unlocked again in onPostExecute.
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LOCKED );
            mProgressBarHorizontal.setVisibility( View.VISIBLE );
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Parameter order follows addHandler: title first, card text second.
            String folderTitle = params[0];
            String allCardsText = params[1];

            FlashCardDatabaseHelper databaseHelper = new FlashCardDatabaseHelper( getApplicationContext() );
            List<Card> lstCard = new ArrayList<>();

            CardFolder cardFolder = new CardFolder( folderTitle );
            // The long row id is narrowed to int and stored in every card so the cards belong to
            // this folder.
            int folderId = ( int )databaseHelper.saveFolderRecord( cardFolder );

            String[] cards = allCardsText.trim().split(";;;;");
            for ( int i = 0, length = cards.length; i < length; i ++  ) {
                if ( cards[i].contains("~~~~") ) {
                    // keep an empty back side instead of dropping it
                    String[]  strCardFrontnBack = cards[i].trim().split("~~~~", -1);
                    String strCardFront = strCardFrontnBack[0];
                    String strCardBack = strCardFrontnBack[1];
                    Card card = new Card(strCardFront, strCardBack, folderId);
                    lstCard.add(card);

                    // i counts every piece, skipped ones included, and the multiplication comes
                    // first so integer division does not truncate: with 3 pieces the values are 0,
                    // 33 and 66, since 100*1/3 is 33 whereas 1/3*100 would be 0. The bar never
                    // reaches 100 here.
                    publishProgress( 100 * i / length );// length won't be 0
                }
            }

            // All cards are written in one call after the loop, so the progress bar tracks
            // building the list, not the database writes.
            databaseHelper.saveCardRecords( lstCard );

            databaseHelper.close();

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread with the percentage passed to publishProgress.
            mProgressBarHorizontal.setProgress( values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute( Void result ) {
            // Releases the orientation lock set in onPreExecute before leaving the screen.
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
            // Success is RESULT_OK without ERROR_MSG_EXTRA.
            setResult(RESULT_OK);
            finish();
            super.onPostExecute(result);
        }
    }
}
