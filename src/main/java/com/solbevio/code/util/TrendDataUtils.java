/*
 * Turns a list of per-day body readings into display points, one list per measure, and also builds
 * a goal point, a min/max range and a seven-point window over a point list. Each point builder
 * walks the stored readings in list order and skips any entry whose chosen reading is not above
 * zero. Each point is labelled with its month/day, and only the first point of each year also gets
 * a year label. getMaxMinValue and getSubList then work on a list those builders return. The
 * static writeDb stands apart: it copies a bundled database asset into the app's database folder.
 */
package com.solbevio.code.util;

import android.content.Context;

import com.solbevio.code.R;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.TrendPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 趋势数据辅助类
 */
public class TrendDataUtils {

    /**
     * Type codes read by getPointByType.
     */
    public static final int TYPE_WEIGHT = 0;
    public static final int TYPE_FAT = 1;
    public static final int TYPE_MUSCLE = 2;

    private Context context;
    private DataEngine dataEngine;

    /**
     * Readings are read in order on every builder call and never changed by this class, so points
     * come out in the same order.
     */
    private List<RoleDataInfo> dayInfos;

    public TrendDataUtils(Context context, DataEngine dataEngine, List<RoleDataInfo> dayInfos) {
        this.context = context;
        this.dataEngine = dataEngine;
        this.dayInfos = dayInfos;
    }

    /**
     * 0 gives weight points and 1 gives fat points. Every other value, not just 2, gives muscle
     * points.
     */
    public List<TrendPoint> getPointByType(int type) {
        return type == TYPE_WEIGHT ? getWeightPoint() : type == TYPE_FAT ? getFatPoint() : getMusclePoint();
    }

    /** 获取标记相关的点*/
    public List<TrendPoint> getWeightPoint() {
        List<TrendPoint> points = new ArrayList<TrendPoint>();
        List<String> yearList = new ArrayList<String>();
        for (RoleDataInfo tempInfo : dayInfos) {
            String yearString = TimeUtil.formatTime(tempInfo.getWeight_time(), "yyyy");
            // A reading with no positive weight is skipped and does not use up its year's label.
            if (tempInfo.getWeight() > 0.0f) {
                String textStr;
                // Labels depend on iteration order. With two readings from one year followed by
                // one from the next, the first and third get a year suffix and the second shows
                // month/day only.
                if (!yearList.contains(yearString)) {
                    yearList.add(yearString);
                    textStr = TimeUtil.formatTime(tempInfo.getWeight_time(), "MM/dd")
                            + " "
                            + TimeUtil.formatTime(tempInfo.getWeight_time(), context.getString(R.string.trendYearFormat));
                } else {
                    textStr = TimeUtil.formatTime(tempInfo.getWeight_time(), "MM/dd");
                }
                // The text is converted by the data engine using the reading's scale property,
                // while the plotted value stays the raw weight.
                String valueStr = dataEngine.getWeightExchangeValue(tempInfo.getWeight(), "", tempInfo.getScaleProperty());
                TrendPoint point = new TrendPoint(tempInfo.getWeight(), valueStr, textStr, tempInfo.getWeight_time());
                points.add(point);
            }
        }
        return points;
    }

    /** 获取标记相关的点*/
    public List<TrendPoint> getFatPoint() {
        List<TrendPoint> points = new ArrayList<TrendPoint>();
        List<String> yearList = new ArrayList<String>();
        for (RoleDataInfo tempInfo : dayInfos) {
            String yearString = TimeUtil.formatTime(tempInfo.getWeight_time(), "yyyy");
            if (tempInfo.getAxunge() > 0.0f) {
                String textStr;
                if (!yearList.contains(yearString)) {
                    yearList.add(yearString);
                    textStr = TimeUtil.formatTime(tempInfo.getWeight_time(), "MM/dd")
                            + " "
                            + TimeUtil.formatTime(tempInfo.getWeight_time(), context.getString(R.string.trendYearFormat));
                } else {
                    textStr = TimeUtil.formatTime(tempInfo.getWeight_time(), "MM/dd");
                }
                // Unlike weight, the text is the raw float turned into a string, with no
                // conversion or rounding.
                String valueStr = tempInfo.getAxunge() + "";
                TrendPoint point = new TrendPoint(tempInfo.getAxunge(), valueStr, textStr, tempInfo.getWeight_time());
                points.add(point);
            }
        }
        return points;
    }

    /** 获取标记相关的点*/
    public List<TrendPoint> getMusclePoint() {
        List<TrendPoint> points = new ArrayList<TrendPoint>();
        List<String> yearList = new ArrayList<String>();
        for (RoleDataInfo tempInfo : dayInfos) {
            String yearString = TimeUtil.formatTime(tempInfo.getWeight_time(), "yyyy");
            if (tempInfo.getMuscle() > 0.0f) {
                String textStr;
                if (!yearList.contains(yearString)) {
                    yearList.add(yearString);
                    textStr = TimeUtil.formatTime(tempInfo.getWeight_time(), "MM/dd")
                            + " "
                            + TimeUtil.formatTime(tempInfo.getWeight_time(), context.getString(R.string.trendYearFormat));
                } else {
                    textStr = TimeUtil.formatTime(tempInfo.getWeight_time(), "MM/dd");
                }
                String valueStr = tempInfo.getMuscle() + "";
                TrendPoint point = new TrendPoint(tempInfo.getMuscle(), valueStr, textStr, tempInfo.getWeight_time());
                points.add(point);
            }
        }
        return points;
    }

    /** 获取目标点 */
    public TrendPoint getGoalPoint(float goalValue) {
        // The label fills the aboutGoalUnit format with the engine-converted goal. Text and time
        // are empty because the goal belongs to no single reading.
        String valueStr = String.format(context.getString(R.string.aboutGoalUnit),
                dataEngine.getWeightExchangeValue(goalValue) + "");
        TrendPoint point = new TrendPoint(goalValue, valueStr, "", "");
        return point;
    }

    /** 获取最大和最小值 */
    public List<Float> getMaxMinValue(List<TrendPoint> points, float gloaWeight) {
        // Returns [min, max]. A positive goal seeds both bounds, so the range always includes it:
        // points 60 and 65 with goal 58 give [58, 65]. With no positive goal, the bounds start
        // from the first point. With no goal and no points, the list is empty, so callers must
        // check its size before reading it.
        List<Float> result = new ArrayList<Float>();
        if (gloaWeight > 0) {
            float min = gloaWeight, max = gloaWeight;
            for (TrendPoint tempPoint : points) {
                if (tempPoint.getValue() < min) min = tempPoint.getValue();
                if (tempPoint.getValue() > max) max = tempPoint.getValue();
            }
            result.add(min);
            result.add(max);
        } else if (points.size() > 0) {
            float min = points.get(0).getValue(), max = points.get(0).getValue();
            for (TrendPoint tempPoint : points) {
                if (tempPoint.getValue() < min) min = tempPoint.getValue();
                if (tempPoint.getValue() > max) max = tempPoint.getValue();
            }
            result.add(min);
            result.add(max);
        }
        return result;
    }

    /** 截取指定范围的列表 */
    public List<TrendPoint> getSubList(List<TrendPoint> points, int scrollCount) {
        List<TrendPoint> subList = null;
        // A scrollCount of 0 returns at most the first seven points, and returns points itself
        // when it has seven or fewer. Any other scrollCount always asks for exactly seven points
        // starting there, so points must hold at least scrollCount + 7 entries or subList throws.
        // Windows are views backed by points.
        if (scrollCount == 0){
            if (points.size() <= 7) {
                subList = points;
            }else{
                subList = points.subList(0, 7);
            }
        }else{
            subList = points.subList(scrollCount, scrollCount + 7);
        }
        return subList;
    }

    /**
     * Copies the bundled stand.db asset next to the app's databases unless a file of that name
     * already exists, so later calls do nothing and never overwrite the copy.
     */
    public static void writeDb(Context context) {
        String DB_PATH = context.getDatabasePath("stand.db").getParent() + "/";
        String DB_NAME = "stand.db";

        File dbFile = new File(DB_PATH + DB_NAME);
        if (dbFile.exists()) {
            return;
        } else {
            File f = new File(DB_PATH);
            //判断文件夹是否存在，如果不存在就创建一个
            if (!f.exists()) {
                //创建文件夹
                f.mkdir();
            }

            try {
                OutputStream fos;
                InputStream inStream = context.getAssets().open(DB_NAME);
                fos = new FileOutputStream(DB_PATH + DB_NAME);
                int length;
                // Copies in 1 KB chunks until read reports end of stream.
                byte[] buffer = new byte[1024];
                //将assets目录下数据库文件复制到指定目录中
                while ((length = inStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                fos.close();
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the partial file is removed, so the exists check will not mistake
                // it for a finished copy on the next call.
                dbFile.delete();
            }
        }
    }
}
