// Stand-in for Google Fit's DataUpdateRequest: a data set replacing a time interval.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;

import java.util.concurrent.TimeUnit;

public class DataUpdateRequest {
    private DataSet dataSet;
    private long start, end;

    public DataSet getDataSet() {
        return dataSet;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private final DataUpdateRequest request = new DataUpdateRequest();

        public Builder setDataSet(DataSet dataSet) {
            request.dataSet = dataSet;
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            request.start = unit.toMillis(start);
            request.end = unit.toMillis(end);
            return this;
        }

        public DataUpdateRequest build() {
            return request;
        }
    }
}
