/*
 * Robolectric tests that drive the settings screens and several background features: the about
 * screen's version check and APK download, feedback, the language-specific agreement page, Google
 * Fit sync and push tags. Every test starts from freshInstall in setUp. settingIntent and setting
 * open a settings row by its list position, after which each test clicks views and calls idle() so
 * queued main-looper work runs before it asserts. Tests that need the backend start a CloudServer
 * and stop it in finally, so a failed assertion still releases it.
 */
package com.solbevio.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.solbevio.btcontrol.JpushBusiness;
import com.solbevio.btcontrol.activity.PushWebBrowerActivity;
import com.solbevio.btcontrol.activity.setting.GoogleFitActivity;
import com.solbevio.btcontrol.activity.setting.MandatoryUpgradeActivity;
import com.solbevio.btcontrol.activity.setting.RegisterOtherActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.service.UpdataServer;
import com.solbevio.code.business.GoogleFit;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.mode.json.JsonAppUpdateInfo;
import com.solbevio.stub.CloudServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.solbevio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtrasJobsTest {

    @Before
    public void setUp() throws Exception {
        freshInstall();
    }

    /**
     * Switches to the settings tab and clicks the row at position, then returns the intent it
     * started without launching it. The tests use positions 6 for about, 7 for feedback, 8 for the
     * agreement and 9 for Google Fit.
     */
    private static Intent settingIntent(Activity main, int position) {
        main.findViewById(R.id.tab_setting).performClick();
        // Lets the tab switch run before the settings list is clicked.
        idle();
        ((ListView) main.findViewById(R.id.setting_listview)).performItemClick(null, position, 0);
        // Robolectric removes the returned intent from the started-activity queue, so each call
        // sees only the activity started by this click.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Activity setting(Activity main, int position) throws Exception {
        // Same as settingIntent, but the started screen is also opened and returned.
        return open(settingIntent(main, position));
    }

    /**
     * Needs a running CloudServer, because the sign-in request only completes during idle(). The
     * login screen is the one started after launch, and the main screen is two started activities
     * after the login screen.
     */
    private static Activity login() throws Exception {
        Activity login = next(launch());
        ((EditText) login.findViewById(R.id.login_account)).setText(CloudServer.DEMO_UID);
        ((EditText) login.findViewById(R.id.login_password)).setText(CloudServer.DEMO_PASSWORD);
        login.findViewById(R.id.login_sure).performClick();
        idle();
        return next(next(login));
    }

    private static Notification notice() {
        // Reads the notification posted under id 1818, whose text download polls for progress.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1818);
    }

    private static String download(Intent intent) throws Exception {
        // Creates the service and delivers the intent through startCommand(flags 0, startId 1), as
        // a system start would.
        Robolectric.buildService(UpdataServer.class, intent).create().startCommand(0, 1);
        String text = app().getString(R.string.settingAppDownStart);
        // Polls at most 1600 times, 25 ms apart, for about 40 s in all. It stops at the first
        // notification text that differs from the start message, such as the complete or failed
        // text. idle() in each round lets the service's posted notification updates run.
        for (int i = 0; i < 1600 && text.equals(app().getString(R.string.settingAppDownStart)); i++) {
            Thread.sleep(25);
            idle();
            text = notice().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        }
        return text;
    }

    // version, update check (none newer for the latest version), APK download completes; an empty download fails and opens the mandatory upgrade
    @Test
    public void aboutShowsVersionChecksAndDownloadsUpdate() throws Exception {
        // The download needs mounted external storage to write the APK under.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CloudServer server = startServer();
        // Port 0 binds a free loopback port. A length of -1 in sendResponseHeaders sends 200 with
        // no body, so any download from this server gets zero bytes.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        try {
            Activity about = setting(visitorMain(), 6);
            String version = DataEngine.getInstance(app()).getVersionName();
            assertTrue(screen(about).toString(), screen(about).contains(app().getString(R.string.settingVersion) + version));
            // Mutates the installed package's version. Setting it equal to CloudServer.VERSION
            // makes the check find nothing newer. Restoring the real version then makes the
            // server's version count as an update, which opens the tip dialog.
            PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
            info.versionName = CloudServer.VERSION;
            about.findViewById(R.id.about_check_update).performClick();
            idle();
            assertEquals(app().getString(com.solbevio.code.R.string.handler302), ShadowToast.getTextOfLatestToast());
            info.versionName = version;
            about.findViewById(R.id.about_check_update).performClick();
            idle();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(texts(tip.getWindow().getDecorView()).contains(app().getString(R.string.settingAppUpdateTestHas) + CloudServer.VERSION
                    + "\n" + app().getString(R.string.settingAppUpdateTime) + "2017-06-01"));
            tip.findViewById(R.id.tip_sure).performClick();
            // The service intent is only captured here. download() then runs it with the
            // Robolectric service controller.
            Intent start = shadowOf(about).getNextStartedService();

            assertEquals(app().getString(R.string.settingAppDownComplete), download(start));
            File apk = new File(Environment.getExternalStorageDirectory(), "solbevio/download/" + app().getString(R.string.appName) + ".apk");
            // The finished notification's tap intent carries the APK file's Uri as its data.
            assertEquals(Uri.fromFile(apk), shadowOf(notice().contentIntent).getSavedIntent().getData());
            // The saved file holds exactly the body that CloudServer served for its version.
            assertEquals("stand-in APK " + CloudServer.VERSION, new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

            // Reuses the same update info marked as required, so a failed download takes the
            // mandatory-upgrade path.
            JsonAppUpdateInfo required = (JsonAppUpdateInfo) start.getSerializableExtra("JsonAppUpdateInfo");
            required.setRequired("y");
            start.putExtra("JsonAppUpdateInfo", required);
            // Points the solbevio.server property at the empty server, so the download receives no
            // bytes and must report failure.
            System.setProperty("solbevio.server", "http://127.0.0.1:" + empty.getAddress().getPort());
            assertEquals(app().getString(R.string.settingAppDownFailed), download(start));
            // The failure notification's tap intent opens the mandatory upgrade screen.
            Activity upgrade = open(shadowOf(notice().contentIntent).getSavedIntent());
            assertEquals(MandatoryUpgradeActivity.class, upgrade.getClass());
            assertTrue(screen(upgrade).contains(app().getString(R.string.settingAppDownFailed) + "\n"
                    + app().getString(R.string.settingAppUpdateTestHas) + CloudServer.VERSION));
            upgrade.onBackPressed();
            // Back press does not finish the mandatory upgrade screen.
            assertFalse(upgrade.isFinishing());
            upgrade.findViewById(R.id.upgrade_retry).performClick();
            // Retry starts UpdataServer again.
            assertEquals(UpdataServer.class.getName(), shadowOf(upgrade).getNextStartedService().getComponent().getClassName());
        } finally {
            server.stop();
            empty.stop(0);
        }
    }

    // feedback reaches the server; an empty text is refused
    @Test
    public void feedbackReachesServerAndEmptyIsRefused() throws Exception {
        CloudServer server = startServer();
        try {
            // Login needs the server, and the sent text must reach it.
            Activity feedback = setting(login(), 7);
            feedback.findViewById(R.id.feed_back_send).performClick();
            // An empty text is refused at once with a tip toast, so no idle() is needed.
            assertEquals(app().getString(R.string.settingFeedBackTip), ShadowToast.getTextOfLatestToast());
            ((EditText) feedback.findViewById(R.id.feed_back_content)).setText("Scale reads 0.2 kg high");
            feedback.findViewById(R.id.feed_back_send).performClick();
            idle();
            // The server recorded exactly one feedback, with the typed text unchanged.
            assertEquals(Arrays.asList("Scale reads 0.2 kg high"), server.getFeedback());
            assertTrue(feedback.isFinishing());
        } finally {
            server.stop();
        }
    }

    // agreement page in the device's language
    @Test
    public void agreementFollowsDeviceLanguage() throws Exception {
        Activity main = visitorMain();
        // qualifiers and pages are parallel arrays: zh-rTW, for example, must load
        // agreement_fan.html. The same main screen is reused after each qualifier change.
        String[] qualifiers = {"en-rUS", "zh-rCN", "zh-rTW"};
        String[] pages = {"agreement_en.html", "agreement.html", "agreement_fan.html"};
        for (int i = 0; i < pages.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            WebView web = (WebView) setting(main, 8).findViewById(R.id.webView);
            assertEquals("file:///android_asset/html/" + pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    private static List<DataPoint> fitWeights(Activity activity) {
        // Reads Fit history through its own client, separate from the app's GoogleFit instance.
        GoogleApiClient reader = new GoogleApiClient.Builder(activity).build();
        reader.connect();
        // The range runs from the epoch to 60000 ms ahead, so points stamped just now are
        // included. At most 100 points are returned from the first data set.
        DataReadRequest request = new DataReadRequest.Builder().read(DataType.TYPE_WEIGHT).setLimit(100)
                .setTimeRange(0, System.currentTimeMillis() + 60000, TimeUnit.MILLISECONDS).build();
        return Fitness.HistoryApi.readData(reader, request).await(1, TimeUnit.MINUTES).getDataSets().get(0).getDataPoints();
    }

    /**
     * Switches to the dynamic tab and confirms the add dialog without moving its ruler, so the
     * stored weight is the dialog's starting value.
     */
    private static void addWeight(Activity main) {
        main.findViewById(R.id.tab_dynamic).performClick();
        idle();
        main.findViewById(R.id.addBto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_sure).performClick();
        idle();
    }

    // connect (Fit missing first), state kept, weighings reach Fit only while connected, also after a visit to the Fit screen
    @Test
    public void googleFitConnectsKeepsStateAndReceivesWeighings() throws Exception {
        Activity main = visitorMain();
        // Before the Fit package is installed, the Fit screen offers the install text.
        assertTrue(screen(setting(main, 9)).contains(app().getString(R.string.settingGoogleFitInstall)));
        PackageInfo fit = new PackageInfo();
        fit.packageName = "com.google.android.apps.fitness";
        shadowOf(app().getPackageManager()).installPackage(fit);
        // The later counts are checked relative to this baseline.
        int before = fitWeights(main).size();

        // Built through ActivityController so the test can pause, stop and destroy the Fit screen
        // itself.
        ActivityController<GoogleFitActivity> screen = Robolectric.buildActivity(GoogleFitActivity.class, settingIntent(main, 9)).setup();
        screen.get().findViewById(R.id.google_fit_connect).performClick();
        idle();
        assertEquals(app().getString(R.string.settingGoogleFitSuccess), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
        Activity again = setting(main, 9);
        // A fresh Fit screen shows the disconnect label, so the connection outlives the screen
        // that made it.
        assertNotNull(findText(again.getWindow().getDecorView(), app().getString(R.string.settingGoogleFitdis)));

        addWeight(main);
        addWeight(main);
        List<DataPoint> points = fitWeights(main);
        assertEquals(before + 2, points.size());
        // The ruler is not moved in addWeight, so 50.0 is the dialog's starting weight.
        assertEquals("50.0", points.get(0).getValue(Field.FIELD_WEIGHT).toString());
        // Opening and destroying the Fit screen again does not disconnect: the next weighing still
        // reaches Fit.
        Robolectric.buildActivity(GoogleFitActivity.class, settingIntent(main, 9)).setup().pause().stop().destroy();
        addWeight(main);
        assertEquals(before + 3, fitWeights(main).size());

        // Clicking connect while connected disconnects, so the label returns to connect, GoogleFit
        // reports disabled and a later weighing leaves the count at before + 3.
        again.findViewById(R.id.google_fit_connect).performClick();
        assertNotNull(findText(again.getWindow().getDecorView(), app().getString(R.string.settingGoogleFit)));
        assertFalse(GoogleFit.getInstance((FragmentActivity) main).isGoogleFitEnable());
        addWeight(main);
        assertEquals(before + 3, fitWeights(main).size());
        GoogleFit.getInstance((FragmentActivity) main).close();
    }

    // push tags and alias before and after sign-in with a bound phone; pushed link loads
    @Test
    public void pushedLinkLoadsAndPushTagsFollowAccount() throws Exception {
        CloudServer server = startServer();
        try {
            // Clears the log so the comparison below sees only this test's JpushBusiness lines.
            ShadowLog.clear();
            // Before sign-in, the tag set is empty and the alias is blank.
            JpushBusiness.getInstance(app()).setTag();
            JpushBusiness.getInstance(app()).setAlias();
            Activity main = login();
            Activity bind = open(new Intent(main, RegisterOtherActivity.class));
            ((EditText) bind.findViewById(R.id.register_other_phone_number)).setText("13800138000");
            ((EditText) bind.findViewById(R.id.register_other_password)).setText("654321");
            bind.findViewById(R.id.register_other_get_verification).performClick();
            idle();
            ((EditText) bind.findViewById(R.id.register_other_verification_code)).setText(server.getCode("13800138000"));
            bind.findViewById(R.id.register_other).performClick();
            idle();
            JpushBusiness.getInstance(app()).setTag();
            JpushBusiness.getInstance(app()).setAlias();
            List<String> logs = new ArrayList<String>();
            // Keeps only log messages containing ": ", which are the tag and alias lines.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JpushBusiness")) if (item.msg.contains(": ")) logs.add(item.msg);
            // Tags carry the version with dots replaced: for example 1.2.3 becomes version_1_2_3.
            String version = DataEngine.getInstance(app()).getVersionName().replace(".", "_");
            assertEquals(Arrays.asList("tagset: []", "alias: ",
                    "tagset: [companyid_1, platform_android, version_" + version + ", sex_1, testing_1]", "alias: cuid_1_13800138000"), logs);

            String url = "file:///android_asset/html/agreement_en.html";
            // webUrl is passed as a String array, and the page loads the URL it holds.
            Activity push = open(new Intent(main, PushWebBrowerActivity.class).putExtra("webUrl", new String[]{url}));
            assertEquals(url, shadowOf((WebView) push.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}
