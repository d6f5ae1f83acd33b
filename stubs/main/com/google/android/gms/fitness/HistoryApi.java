// Stand-in for Google Fit's History API (the cloud service): data points are kept in memory and read back.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryApi {
    private final List<DataPoint> points = new ArrayList<>();

    public synchronized PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        boolean ok = client != null && client.isConnected();
        if (ok) {
            points.addAll(dataSet.getDataPoints());
        }
        return new PendingResult<>(new Status(ok));
    }

    // replaces the points of the same type inside the request's interval
    public synchronized PendingResult<Status> updateData(GoogleApiClient client, DataUpdateRequest request) {
        boolean ok = client != null && client.isConnected();
        if (ok) {
            for (Iterator<DataPoint> it = points.iterator(); it.hasNext(); ) {
                DataPoint p = it.next();
                if (p.getDataType() == request.getDataSet().getDataType()
                        && p.getEndTime(TimeUnit.MILLISECONDS) >= request.getStartTime(TimeUnit.MILLISECONDS)
                        && p.getStartTime(TimeUnit.MILLISECONDS) <= request.getEndTime(TimeUnit.MILLISECONDS)) {
                    it.remove();
                }
            }
            points.addAll(request.getDataSet().getDataPoints());
        }
        return new PendingResult<>(new Status(ok));
    }

    // the newest points of the type inside the time range, at most the limit
    public synchronized PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        DataSet dataSet = DataSet.create(new DataSource.Builder().setDataType(request.getDataType()).build());
        for (int i = points.size() - 1; client != null && client.isConnected() && i >= 0
                && dataSet.getDataPoints().size() < request.getLimit(); i--) {
            DataPoint p = points.get(i);
            long end = p.getEndTime(TimeUnit.MILLISECONDS);
            if (p.getDataType() == request.getDataType() && end >= request.getStartTime(TimeUnit.MILLISECONDS)
                    && end <= request.getEndTime(TimeUnit.MILLISECONDS)) {
                dataSet.add(p);
            }
        }
        return new PendingResult<>(new DataReadResult(Collections.singletonList(dataSet)));
    }
}
