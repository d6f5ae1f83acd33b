// Stand-in for Google Fit's Bucket of aggregated data (the stand-in never aggregates).
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public class Bucket {
    private final List<DataSet> dataSets = new ArrayList<>();

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
