// Stand-in for Google Fit's DataPoint: a time interval and its field values.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DataPoint {
    private final DataType dataType;
    private final Map<Field, Value> values = new HashMap<>();
    private long start, end;

    DataPoint(DataType dataType) {
        this.dataType = dataType;
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        start = end = unit.toMillis(timestamp);
        return this;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        start = unit.toMillis(startTime);
        end = unit.toMillis(endTime);
        return this;
    }

    public Value getValue(Field field) {
        if (!values.containsKey(field)) {
            values.put(field, new Value());
        }
        return values.get(field);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    public DataType getDataType() {
        return dataType;
    }
}
