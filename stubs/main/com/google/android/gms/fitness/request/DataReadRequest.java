// Stand-in for Google Fit's DataReadRequest: one data type, a time range and a limit.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class DataReadRequest {
    private DataType dataType;
    private int limit = Integer.MAX_VALUE;
    private long start, end;

    public DataType getDataType() {
        return dataType;
    }

    public int getLimit() {
        return limit;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private final DataReadRequest request = new DataReadRequest();

        public Builder read(DataType dataType) {
            request.dataType = dataType;
            return this;
        }

        public Builder setLimit(int limit) {
            request.limit = limit;
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            request.start = unit.toMillis(start);
            request.end = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            return request;
        }
    }
}
