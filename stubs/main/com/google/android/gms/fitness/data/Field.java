// Stand-in for Google Fit's Field of a data type.
package com.google.android.gms.fitness.data;

public class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
