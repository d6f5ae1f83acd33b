/*
 * Downloads an app update package in the background and reports each stage through one
 * notification. onStartCommand reads the title string id and update info from the start intent,
 * derives the download URL and target file, posts a starting notice and launches a worker thread.
 * The worker streams the file to disk, updating a progress view along the way, then sends one
 * message to a handler. On completion, a tap opens the package install view; on failure, it opens
 * a mandatory-upgrade or about screen. Every stage posts under the same id with the same builder,
 * so each notice replaces the last.
 */
package com.solbevio.btcontrol.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.setting.AboutOkOkActivity;
import com.solbevio.btcontrol.activity.setting.MandatoryUpgradeActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.LogUtil;
import com.solbevio.mode.json.JsonAppUpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import java.net.HttpURLConnection;

public class UpdataServer extends Service {
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    /**
     * Single notification id shared by the start, progress, complete and fail notices, so each one
     * replaces the previous.
     */
    private static final int NOTIFICATION_FLAG = 1818;

    private JsonAppUpdateInfo appInfo;
    private String url;
    private Notification.Builder builder;
    /**
     * String resource id used both as the notification title and, with .apk appended, as the
     * download file name.
     */
    private int titleId = 0;
    private File updateDir = null;
    private File updateFile = null;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            titleId = intent.getIntExtra("titleId", 0);
            appInfo = (JsonAppUpdateInfo) intent.getSerializableExtra("JsonAppUpdateInfo");
            if (appInfo != null) {
                // Without update info the URL keeps its earlier value, which is null on a first
                // start, and the download then fails.
                url = com.solbevio.code.engine.HttpsEngine.getServerUrl() + "/apk/" + appInfo.getUrl();
            }
            // Target paths are assigned only while external storage is mounted; otherwise the
            // worker uses whatever earlier values remain, and null ones raise an exception that it
            // reports as failure.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                updateDir = new File(Environment.getExternalStorageDirectory(), "/solbevio/download/");
                updateFile = new File(updateDir.getPath(), getResources().getString(titleId) + ".apk");
            }
            updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            updateIntent = new Intent(this, MainActivity.class);
            updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
            builder = new Notification.Builder(this);
            builder.setContentTitle(getString(titleId));
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentText(getString(R.string.settingAppDownStart));
            builder.setContentIntent(updatePendingIntent);
            updateNotification = builder.build();
            // Auto-cancel removes the notice when the user taps it.
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateNotificationManager.notify(NOTIFICATION_FLAG, updateNotification);
            // Network and file work run off the main thread; results come back through
            // updateHandler.
            new Thread(new updateRunnable()).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created while the service instance is constructed, so messages run on the main looper, where
     * the notifications are updated.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // The notice's tap target becomes an install view of the saved .apk file.
                    Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    updatePendingIntent = PendingIntent.getActivity(UpdataServer.this, 0, installIntent, 0);
                    builder.setContentTitle(getString(titleId));
                    builder.setContentText(getString(R.string.settingAppDownComplete));
                    builder.setContentIntent(updatePendingIntent);
                    updateNotification = builder.build();
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    updateNotificationManager.notify(NOTIFICATION_FLAG, updateNotification);
                    break;
                case DOWNLOAD_FAIL:
                    if (appInfo != null) {
                        // A required flag of "y" sends the user to the mandatory upgrade screen
                        // and anything else to the about screen; both receive the update info.
                        if (appInfo.getRequired().equals("y")) {
                            updateIntent = new Intent(UpdataServer.this, MandatoryUpgradeActivity.class);
                        } else {
                            updateIntent = new Intent(UpdataServer.this, AboutOkOkActivity.class);
                        }
                    }
                    // If appInfo is null, the start-time MainActivity intent is reused here.
                    updateIntent.putExtra("JsonAppUpdateInfo", appInfo);
                    updatePendingIntent = PendingIntent.getActivity(UpdataServer.this, 0, updateIntent, 0);
                    builder.setContentIntent(updatePendingIntent);
                    builder.setContentText(getString(R.string.settingAppDownFailed));
                    updateNotification = builder.build();
                    updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    updateNotificationManager.notify(NOTIFICATION_FLAG, updateNotification);
                    break;
                default:
                    stopService(updateIntent);
                    break;
            }
            return true;
        }
    });

    class updateRunnable implements Runnable {
        /**
         * Obtained when the runnable is built and preset to DOWNLOAD_FAIL, so only a positive byte
         * count turns it into DOWNLOAD_COMPLETE; an empty download counts as failure.
         */
        Message message = updateHandler.obtainMessage(DOWNLOAD_FAIL);

        @Override
        public void run() {
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                if (downloadUpdateFile(url, updateFile) > 0) {
                    message.what = DOWNLOAD_COMPLETE;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
            }
            updateHandler.sendMessage(message);
        }
    }

    /**
     * Streams the URL body into saveFile, overwriting it, and returns the number of bytes written;
     * any network or I/O error propagates to the caller.
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        int downloadCount = 0;
        int updateTotalSize = 0;
        long totalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);
            LogUtil.i("http", "WEB_IP: " + downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            // Asking for identity encoding stops transparent compression, so the content length
            // matches the bytes read and the percentage math holds.
            httpConnection.setRequestProperty("Accept-Encoding", "identity");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // This is -1 when the server sends no length; a length of 0 makes the percentage
            // division throw, which the worker reports as failure.
            updateTotalSize = httpConnection.getContentLength();
            LogUtil.i("http" + httpConnection.getContentType(), "updateTotalSize: " + updateTotalSize);
            // Only 404 is rejected here; other error statuses make getInputStream throw.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            fos = new FileOutputStream(saveFile, false);
            byte[] buffer = new byte[4096];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;

                // Only refresh the progress notification after enough progress has been made
                if (downloadCount != 0) {
                    // Example: the first chunk always refreshes and sets downloadCount to 3. The
                    // next refresh waits until 14 percent (14 - 10 > 3), then 17, then 20, and so
                    // on every three points.
                    int percentage = (int) (totalSize * 100 / updateTotalSize);
                    if ((percentage - 10) <= downloadCount) continue;
                }
                downloadCount += 3;
                int percentage = (int) (totalSize * 100 / updateTotalSize);
                LogUtil.i("http", "totalSize: " + totalSize);
                showDownLoadProgress(percentage, totalSize, updateTotalSize);
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalSize;
    }

    /**
     * Rebuilds the custom notice view on each call (launcher icon, percentage text, and a progress
     * bar whose maximum is the total byte length), then reposts it under the shared id.
     */
    private void showDownLoadProgress(int percentage, long currentSize, int totalSize) {
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.item_download_notice);
        remoteView.setImageViewResource(R.id.download_image, R.mipmap.ic_launcher);
        remoteView.setTextViewText(R.id.download_text, getString(R.string.settingAppDown)+ percentage + "%");
        updateNotification.contentView = remoteView;
        remoteView.setProgressBar(R.id.download_progress_horizontal, totalSize, (int)currentSize, false);
        updateNotificationManager.notify(NOTIFICATION_FLAG,updateNotification);
    }
}
