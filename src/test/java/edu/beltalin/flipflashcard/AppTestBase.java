package edu.beltalin.flipflashcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import edu.beltalin.flipflashcard.bean.Card;
import edu.beltalin.flipflashcard.bean.CardFolder;
import edu.beltalin.flipflashcard.db.FlashCardDatabaseHelper;

/** What the tests share: the app started as a person starts it, and a look at what it shows. */
abstract class AppTestBase {

    @Before
    public void runBackgroundTasksInline() {
        // AsyncTask work runs on the main thread; its results still arrive through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FlashCardDatabaseHelper db() {
        return new FlashCardDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Stores a folder with the given front, back pairs as its cards; returns its id. */
    static int folder(String title, String... frontsAndBacks) {
        FlashCardDatabaseHelper db = db();
        int id = (int) db.saveFolderRecord(new CardFolder(title));
        for (int i = 0; i < frontsAndBacks.length; i += 2) {
            db.saveCardRecord(new Card(frontsAndBacks[i], frontsAndBacks[i + 1], id));
        }
        return id;
    }

    static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the activity on a copy of the intent made through a Parcel, as Android hands it on. */
    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent handedOn = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        T activity = Robolectric.buildActivity(activityClass, handedOn).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished activity's result back to the activity that started it. */
    static void returnResult(Activity from, Activity to, Intent started) {
        ShadowActivity finished = shadowOf(from);
        shadowOf(to).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
        idle();
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether a shown view of the window holds exactly this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
