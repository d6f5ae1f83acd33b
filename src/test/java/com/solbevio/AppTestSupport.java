package com.solbevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.stub.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the app as a user does, from a fresh install, and reads what its screens show. */
public final class AppTestSupport {

    // The app's singletons outlive a Robolectric test's Application: each test starts from a fresh install.
    private static final String[] SINGLETONS = {
            "com.solbevio.code.util.CacheUtil", "com.solbevio.code.util.PrefsUtil", "com.solbevio.code.util.LanguageUIUtil",
            "com.solbevio.code.util.StandardUtil", "com.solbevio.code.business.SyncBusiness", "com.solbevio.code.business.GoogleFit",
            "com.solbevio.code.business.ActivityBusiness", "com.solbevio.code.business.JsonBusiness", "com.solbevio.code.engine.CsBtEngine",
            "com.solbevio.code.engine.DataEngine", "com.solbevio.code.engine.HttpsEngine", "com.solbevio.code.db.RemindWeightDBUtil",
            "com.solbevio.code.db.TimerDBUtil", "com.solbevio.code.db.RoleDataMonthDBUtil", "com.solbevio.code.db.InfoStandHelper",
            "com.solbevio.code.db.RoleDataDayDBUtil", "com.solbevio.code.db.RoleDataDBUtil", "com.solbevio.code.db.InfoStandTableUtils",
            "com.solbevio.code.db.DBUtil", "com.solbevio.code.db.RoleDBUtil", "com.solbevio.code.db.RoleDataWeekDBUtil",
            "com.solbevio.btcontrol.JpushBusiness"};

    private AppTestSupport() {
    }

    /** Clears the singletons and runs AsyncTasks in place; call it in each test's @Before. */
    public static void freshInstall() throws Exception {
        for (String name : SINGLETONS) {
            // Each listed class needs a static field named instance, or the lookup throws
            // NoSuchFieldException.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // AsyncTasks run on the calling thread, so their work is done when the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the stand-in cloud server on a free port and points the app at it. */
    public static CloudServer startServer() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through getPort.
        CloudServer server = new CloudServer(0);
        System.setProperty("solbevio.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity through the manifest's launcher intent. */
    public static Activity launch() throws Exception {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume; idling then runs what those steps posted to the
        // main looper.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that the given one started last, opened. */
    public static Activity next(Activity activity) throws Exception {
        // Takes the intent the activity started most recently, and fails the test if it started
        // none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " opened nothing", intent);
        return open(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app as a visitor who has seen the guide, and returns the main screen. */
    public static Activity visitorMain() throws Exception {
        Activity login = next(launch());
        login.findViewById(com.solbevio.btcontrol.app.R.id.login_visitor).performClick();
        idle();
        // Marks the app as opened so that the relaunch below lands on the main screen.
        com.solbevio.code.engine.DataEngine.getInstance(app()).setAppOpened();
        return next(launch());
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped. Texts come in depth-first order, parents before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible TextView under the view that shows the text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly; the first hit in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
