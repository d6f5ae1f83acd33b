/*
 * Drives GoogleFit under Robolectric in a fixed order: connect with callbacks, build a weighing
 * from a RoleDataInfo with buildFitnessBody, then read the weight history back through a second
 * GoogleApiClient and the Fitness HistoryApi. The main looper is idled after each asynchronous
 * step so that connection callbacks and inserts have run before anything is asserted. The second
 * test checks that a weighing built while disconnected is stored exactly once across a reconnect,
 * and that close followed by connect works again on the same activity.
 */
package com.solbevio.code.business;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.RoleDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleFitTest {

    @Test
    public void connectsThenInsertsWeighing() {
        // Makes any AsyncTask work started below run inline on the calling thread instead of on a
        // pool, so queued inserts cannot still be pending when the history is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoogleFit googleFit = new GoogleFit(activity);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; onConnected flips it so the test can see that the callback ran.
        final boolean[] connected = {false};
        googleFit.connect(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                connected[0] = true;
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        });
        // Idling delivers the queued connection result; the assert needs all three to hold: the
        // callback fired, the client reports connected, and the integration reports itself
        // enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0] && googleFit.isConnected() && googleFit.isGoogleFitEnable());

        RoleDataInfo weighing = new RoleDataInfo();
        weighing.setWeight(65.5f);
        weighing.setWeight_time(TimeUtil.getCurDateAndTime());
        googleFit.buildFitnessBody(weighing);
        // Idle again so the insert finishes before the history read.
        shadowOf(Looper.getMainLooper()).idle();

        // A separate client reads the history, so the check goes through the stored data rather
        // than through GoogleFit's own state.
        GoogleApiClient reader = new GoogleApiClient.Builder(activity).build();
        reader.connect();
        // queryFitnessData supplies the read request; the first point of the first data set is
        // expected to be the weighing just built, and 65.5f prints as "65.5".
        List<DataPoint> points = Fitness.HistoryApi.readData(reader, googleFit.queryFitnessData())
                .await(1, TimeUnit.MINUTES).getDataSets().get(0).getDataPoints();
        assertEquals("65.5", points.get(0).getValue(Field.FIELD_WEIGHT).toString());
        googleFit.close();
    }

    // a reconnect inserts no earlier weighing again; a closed client can be built again on the same activity
    @Test
    public void reconnectsWithoutRepeats() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoogleFit googleFit = new GoogleFit(activity);
        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        googleFit.connect(callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        // Disconnecting before building the weighing means the record is made while no client is
        // connected; after the reconnect exactly one matching point must exist, neither lost nor
        // written twice.
        googleFit.disconnect();
        RoleDataInfo weighing = new RoleDataInfo();
        weighing.setWeight(77.7f);
        weighing.setWeight_time(TimeUtil.getCurDateAndTime());
        googleFit.buildFitnessBody(weighing);
        shadowOf(Looper.getMainLooper()).idle();
        googleFit.connect(callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleApiClient reader = new GoogleApiClient.Builder(activity).build();
        reader.connect();
        // Reads every weight from epoch 0 to one minute past now, capped at 100 points and
        // independent of queryFitnessData's range, so a repeat written anywhere would be counted.
        DataReadRequest all = new DataReadRequest.Builder().read(DataType.TYPE_WEIGHT).setLimit(100)
                .setTimeRange(0, System.currentTimeMillis() + 60000, TimeUnit.MILLISECONDS).build();
        int stored = 0;
        for (DataPoint point : Fitness.HistoryApi.readData(reader, all).await(1, TimeUnit.MINUTES).getDataSets().get(0).getDataPoints()) {
            // Counting by printed value picks out only this test's 77.7 among any other weights in
            // the range.
            if (point.getValue(Field.FIELD_WEIGHT).toString().equals("77.7")) stored++;
        }
        assertEquals(1, stored);

        // close then connect on the same GoogleFit and activity must leave it connected again once
        // the looper is idled.
        googleFit.close();
        googleFit.connect(callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(googleFit.isConnected());
        googleFit.close();
    }
}
