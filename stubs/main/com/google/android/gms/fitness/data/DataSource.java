// Stand-in for Google Fit's DataSource (app stream of one data type).
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {
    public static final int TYPE_RAW = 0;
    private DataType dataType;

    public DataType getDataType() {
        return dataType;
    }

    public static class Builder {
        private final DataSource source = new DataSource();

        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
            source.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String name) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public DataSource build() {
            return source;
        }
    }
}
