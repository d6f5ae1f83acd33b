/*
 * Sends a user's weight measurement to the Google Fit History API through one shared
 * GoogleApiClient, and keeps a preference flag saying whether Fit sync is on. The client and the
 * activity that auto-manages it are static, so every instance returned by getInstance works on the
 * same connection. buildFitnessBody picks one of three paths: insert at once on a connected
 * client, register a one-shot ConnectCallback and connect a disconnected one, or build a new
 * client with the body-write scope. ConnectCallback sets the flag on connect and either inserts
 * its pending record or forwards to the callbacks given to connect(). A suspension or a connection
 * failure clears the flag. Inserts and updates run on AsyncTask threads that block up to a minute
 * per call, then read back the latest weight of the past week and log it.
 */
package com.solbevio.code.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solbevio.code.util.LogUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.RoleDataInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFit {
    /**
     * Also used as the stream-name prefix of both data sources ("GoogleFit - weight"), so renaming
     * the class changes which stream the points are written to.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Null means no client has been built, or close() or a connection failure discarded it; any
     * non-null value is reused by every instance.
     */
    private static GoogleApiClient mClient = null;
    /**
     * Static so that close() can call stopAutoManage with the activity the client was registered
     * with, even after getInstance has built an instance for a different activity.
     */
    private static FragmentActivity mClientActivity;// the activity that auto-manages mClient
    private FragmentActivity context;
    /**
     * Set by connect(). It gets onConnected only through the forwarding connectCallback, and
     * onConnectionSuspended both on a real suspension and on a connection failure, where the error
     * code stands in as the cause.
     */
    private GoogleApiClient.ConnectionCallbacks googleFitCallbacks;
    /**
     * Carries no record, so in onConnected it just forwards to googleFitCallbacks.
     */
    private final ConnectCallback connectCallback = new ConnectCallback(null);
    private PrefsUtil mPrefsUtil;
    private static GoogleFit instance;

    public GoogleFit(FragmentActivity context) {
        this.context = context;
        mPrefsUtil = PrefsUtil.getInstance(context);
    }

    public static GoogleFit getInstance(FragmentActivity context) {
        // A new instance is made whenever the activity differs, so the instance always holds the
        // latest activity while the static client carries over.
        if (instance == null || instance.context != context) {
            instance = new GoogleFit(context);
        }
        return instance;
    }

    /**
     * Reuses an existing client by reconnecting it. Otherwise buildFitnessBody(null) builds one
     * with connectCallback, and if Play services are unavailable nothing happens and no callback
     * fires.
     */
    public void connect(GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        googleFitCallbacks = connectionCallbacks;
        if (mClient != null) {
            mClient.reconnect();
            mClient.registerConnectionCallbacks(connectCallback);
        } else {
            buildFitnessBody(null);
        }
    }

    public boolean isGoogleFitEnable() {
        // The flag is stored as the string "true" or "false"; a missing key reads as false, and
        // parseBoolean treats any text other than "true" (in any case) as false.
        return Boolean.parseBoolean(mPrefsUtil.getValue("cur_google_fit", "false"));
    }

    public void setGoogleFitEnable(boolean enable) {
        mPrefsUtil.setValue("cur_google_fit", "" + enable);
    }

    public void disconnect() {
        // The flag is cleared before disconnecting, and the client object is kept so a later
        // connect() can reconnect it; close() drops it instead.
        setGoogleFitEnable(false);
        if (mClient != null) {
            mClient.disconnect();
        }
    }

    public boolean isConnected() {
        return mClient != null ? mClient.isConnected() : false;
    }

    public void close() {
        if (mClient != null) {
            // Auto-manage is stopped with the activity it was registered with before the client is
            // disconnected and nulled, so the next connect or buildFitnessBody builds a fresh
            // client.
            mClient.stopAutoManage(mClientActivity);
            mClient.disconnect();
            mClient = null;
        }
    }

    public static boolean isGooglePlayOK(Context context) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, for example services missing or needing an update, yields
        // false.
        return status == ConnectionResult.SUCCESS;
    }

    public static boolean isGoogleFitInstall(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Walks the whole installed-package list looking for the Google Fit package name; a null
        // list returns false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.google.android.apps.fitness")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void buildFitnessBody(RoleDataInfo dataInfo) {
        // The whole call does nothing when Play services are unavailable.
        if (isGooglePlayOK(context)) {
            // Example: a connected client with a record inserts at once. A built but disconnected
            // client gets a ConnectCallback(dataInfo) and a connect(). A null client or a null
            // record rebuilds the client, replacing any existing one.
            if (mClient != null && dataInfo != null) {
                if (mClient.isConnected()) {
                    insertBodyData(dataInfo);
                } else {
                    mClient.registerConnectionCallbacks(new ConnectCallback(dataInfo));
                    mClient.connect();
                }
            } else {
                buildFitnessClient(
                        "https://www.googleapis.com/auth/fitness.body.write",
                        dataInfo != null ? new ConnectCallback(dataInfo) : connectCallback
                );
            }
        }
    }

    public void buildFitnessClient(String scopeUri, GoogleApiClient.ConnectionCallbacks connectCallbacks) {
        // Remembered so close() and the failure listener can stop auto-manage on the same
        // activity.
        mClientActivity = context;
        mClient = new GoogleApiClient.Builder(context)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope(scopeUri))
                .addConnectionCallbacks(connectCallbacks)
                .enableAutoManage(context, 0, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // The client is discarded so the next call builds a new one, and the flag
                        // is cleared so the app treats Fit sync as off.
                        mClient.stopAutoManage(mClientActivity);
                        mClient = null;
                        setGoogleFitEnable(false);
                        if (googleFitCallbacks != null)
                            googleFitCallbacks.onConnectionSuspended(result.getErrorCode());
                        LogUtil.i(TAG, "Google Play services connection failed. Cause: " +
                                result.toString());
                    }
                })
                .build();
    }

    /**
     * Runs off the main thread because the blocking await calls below cannot run on the UI thread.
     */
    private class InsertAndVerifyDataTask extends AsyncTask<Void, Void, Void> {
        DataSet dataSet;

        public InsertAndVerifyDataTask(DataSet dataSet) {
            this.dataSet = dataSet;
        }

        protected Void doInBackground(Void... params) {
            LogUtil.i(TAG, "Inserting the dataset in the History API.");
            // Skips the insert without a log message when the client was closed or discarded
            // before the task ran.
            if (mClient != null) {
                com.google.android.gms.common.api.Status insertStatus = Fitness.HistoryApi.insertData(mClient, dataSet).await(1, TimeUnit.MINUTES);
                if (!insertStatus.isSuccess()) {
                    LogUtil.i(TAG, "There was a problem inserting the dataset.");
                } else {
                    LogUtil.i(TAG, "Data insert was successful!");
                    // Reads back the latest weight only to log it; the result is not returned to
                    // any caller.
                    DataReadRequest readRequest = queryFitnessData();
                    DataReadResult dataReadResult = Fitness.HistoryApi.readData(mClient, readRequest).await(1, TimeUnit.MINUTES);
                    printData(dataReadResult);
                }
            }
            return null;
        }
    }

    /**
     * Builds a {@link DataSet} from the provided {@link RoleDataInfo} to be inserted via
     * the Google Fit History API
     */
    private DataSet insertFitnessData(RoleDataInfo dataInfo) {
        // The data source is raw and identified by this app's package and stream name;
        // updateFitnessData builds the same definition, so both write to the same stream.
        LogUtil.i(TAG, "Creating a new data insert request.");

        // Create a data source
        DataSource dataSource = new DataSource.Builder().setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName(TAG + " - weight")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set
        DataSet dataSet = DataSet.create(dataSource);
        // A single data point at the measurement time, holding the weight as a float
        DataPoint dataPoint =
                dataSet.createDataPoint()
                        .setTimestamp(TimeUtil.getTimestamp(dataInfo.getWeight_time()), TimeUnit.MILLISECONDS);
        dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(dataInfo.getWeight());
        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * Return a {@link DataReadRequest} for the latest weight entry in the past week.
     */
    public DataReadRequest queryFitnessData() {
        // Setting a start and end date using a range of 1 week before this moment.
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        // Subtracts one calendar week, so the range is the seven days ending now in local time.
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();

        java.text.DateFormat dateFormat = DateFormat.getDateInstance();
        LogUtil.i(TAG, "Range Start: " + dateFormat.format(startTime));
        LogUtil.i(TAG, "Range End: " + dateFormat.format(endTime));

        // The request is not aggregated, so printData receives plain DataSets rather than buckets.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .read(DataType.TYPE_WEIGHT)
                .setLimit(1)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();
        return readRequest;
    }

    public void printData(DataReadResult dataReadResult) {
        // If the DataReadRequest object specified aggregated data, dataReadResult will be returned
        // as buckets containing DataSets, instead of just DataSets.
        if (dataReadResult.getBuckets().size() > 0) {
            LogUtil.i(TAG, "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet);
                }
            }
        } else if (dataReadResult.getDataSets().size() > 0) {
            LogUtil.i(TAG, "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet);
            }
        }
    }

    /**
     * Create a weight {@link DataSet} to be used for an update via the History API.
     */
    private DataSet updateFitnessData() {
        // Builds the same weight source as insertFitnessData and one data point covering the
        // interval computed below.
        LogUtil.i(TAG, "Creating a new data update request.");

        // Set a start and end time for our data, using a start time of 50 minutes before this moment.
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        cal.add(Calendar.MINUTE, 0);
        long endTime = cal.getTimeInMillis();

        cal.add(Calendar.MINUTE, -50);
        long startTime = cal.getTimeInMillis();

        DataSource weightSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName(TAG + " - weight")
                .setType(DataSource.TYPE_RAW)
                .build();

        float weight = 1000;
        DataSet dataSet = DataSet.create(weightSource);
        // A single data point spanning the interval, holding the weight as a float.
        DataPoint dataPoint =
                dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(weight);
        dataSet.add(dataPoint);

        return dataSet;
    }

    /**
     * Asynchronous task to handle the data update request, and verify by
     * reading the data back.
     */
    public class UpdateAndVerifyDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Public, so callers outside this class can run it; it needs a connected mClient.
         */
        protected Void doInBackground(Void... params) {
            // Create a new dataset and update request.
            DataSet dataSet = updateFitnessData();

            // Get the start and end time from the dataset for use in the data update
            // request.
            long startTime = 0;
            long endTime = 0;
            // Takes the interval from the data set's point (the last one if there were several),
            // so the update range exactly covers the data being written.
            for (DataPoint dataPoint : dataSet.getDataPoints()) {
                startTime = dataPoint.getStartTime(TimeUnit.MILLISECONDS);
                endTime = dataPoint.getEndTime(TimeUnit.MILLISECONDS);
            }

            LogUtil.i(TAG, "Updating the dataset in the History API.");

            // Create the update request.
            DataUpdateRequest request = new DataUpdateRequest.Builder()
                    .setDataSet(dataSet)
                    .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();

            // Invoke the History API with the Google API client object and update
            // request, and wait for the result.
            com.google.android.gms.common.api.Status updateStatus =
                    Fitness.HistoryApi.updateData(mClient, request)
                            .await(1, TimeUnit.MINUTES);
            LogUtil.i(TAG, "updateStatus:" + updateStatus.toString());
            if (!updateStatus.isSuccess()) {
                LogUtil.i(TAG, "There was a problem updating the dataset.");
            } else {
                LogUtil.i(TAG, "Data update was successful.");

                // At this point, the data has been updated and can be read.
                // Verify that the data is correctly updated in the History API.
                DataReadRequest readRequest = queryFitnessData();

                // Invoke the History API to fetch the data with the query and await the result of
                // the read request.
                DataReadResult dataReadResult =
                        Fitness.HistoryApi.readData(mClient, readRequest).await(1, TimeUnit.MINUTES);

                printData(dataReadResult);
            }
            return null;
        }
    }

    /**
     * Log a record of the query result.
     */
    private void dumpDataSet(DataSet dataSet) {
        LogUtil.i(TAG, "Data returned for Data type: " + dataSet.getDataType().getName());
        DateFormat dateFormat = DateFormat.getTimeInstance();
        for (DataPoint dp : dataSet.getDataPoints()) {
            LogUtil.i(TAG, "Data point:");
            LogUtil.i(TAG, "\tType: " + dp.getDataType().getName());
            LogUtil.i(TAG, "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            LogUtil.i(TAG, "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for (Field field : dp.getDataType().getFields()) {
                LogUtil.i(TAG, "\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));
            }
        }

    }


    /**
     * Works in two modes. With a record it is a one-shot helper that inserts that record once
     * connected. Without one it forwards events to googleFitCallbacks.
     */
    class ConnectCallback implements GoogleApiClient.ConnectionCallbacks {
        private RoleDataInfo dataInfo;

        public ConnectCallback(RoleDataInfo dataInfo) {
            this.dataInfo = dataInfo;
        }

        @Override
        public void onConnected(Bundle bundle) {
            LogUtil.i(TAG, "Connected!!!");
            // The flag is set on every successful connection in both modes.
            setGoogleFitEnable(true);
            if (dataInfo != null) {
                // Unregistering before the insert keeps later reconnects from inserting the same
                // record again.
                mClient.unregisterConnectionCallbacks(this);// 只为插入这一条数据而注册
                insertBodyData(dataInfo);
            } else if (googleFitCallbacks != null)
                googleFitCallbacks.onConnected(bundle);
        }

        @Override
        public void onConnectionSuspended(int i) {
            // Only the two known causes are logged; any other value still clears the flag and is
            // forwarded.
            if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                LogUtil.i(TAG, "Connection lost.  Cause: Network Lost.");
            } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                LogUtil.i(TAG, "Connection lost.  Reason: Service Disconnected");
            }
            setGoogleFitEnable(false);
            if (googleFitCallbacks != null)
                googleFitCallbacks.onConnectionSuspended(i);
        }
    }

    private void insertBodyData(RoleDataInfo dataInfo) {
        // The data set is built on the calling thread and inserted on a background thread, so the
        // client should already be connected.
        new InsertAndVerifyDataTask(insertFitnessData(dataInfo)).execute();
    }
}
