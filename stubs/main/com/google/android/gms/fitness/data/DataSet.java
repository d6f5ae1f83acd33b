// Stand-in for Google Fit's DataSet: data points of one source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static DataSet create(DataSource source) {
        return new DataSet(source);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(source.getDataType());
    }

    public void add(DataPoint point) {
        points.add(point);
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }

    public DataType getDataType() {
        return source.getDataType();
    }
}
