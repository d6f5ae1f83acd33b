package com.solbevio.code.business;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Field;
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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoogleFit googleFit = new GoogleFit(activity);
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0] && googleFit.isConnected() && googleFit.isGoogleFitEnable());

        RoleDataInfo weighing = new RoleDataInfo();
        weighing.setWeight(65.5f);
        weighing.setWeight_time(TimeUtil.getCurDateAndTime());
        googleFit.buildFitnessBody(weighing);
        shadowOf(Looper.getMainLooper()).idle();

        GoogleApiClient reader = new GoogleApiClient.Builder(activity).build();
        reader.connect();
        List<DataPoint> points = Fitness.HistoryApi.readData(reader, googleFit.queryFitnessData())
                .await(1, TimeUnit.MINUTES).getDataSets().get(0).getDataPoints();
        assertEquals("65.5", points.get(0).getValue(Field.FIELD_WEIGHT).toString());
        googleFit.close();
    }
}
