package com.solbevio.mode;

/** One point of the trend chart: its value, the texts shown for it, its day and where it is drawn. */
public class TrendPoint {

    private float value;
    private String valueStr;
    private String textStr;
    private String time;
    /**
     * Not set by the constructor. xAxis and yAxis stay 0 until their setters run.
     */
    private float xAxis;
    private float yAxis;

    /**
     * value and valueStr are stored separately and are not kept in step.
     */
    public TrendPoint(float value, String valueStr, String textStr, String time) {
        this.value = value;
        this.valueStr = valueStr;
        this.textStr = textStr;
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }

    public String getTextStr() {
        return textStr;
    }

    public String getTime() {
        return time;
    }

    public float getxAxis() {
        return xAxis;
    }

    public void setxAxis(float xAxis) {
        this.xAxis = xAxis;
    }

    public float getyAxis() {
        return yAxis;
    }

    public void setyAxis(float yAxis) {
        this.yAxis = yAxis;
    }
}
