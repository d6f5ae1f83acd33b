/*
 * Plain holder for one detail entry: an icon resource id, a name string id, a comparison result
 * text, and a row count with string data for a RecyclerView list. It only stores what its setters
 * are given and has no logic of its own.
 */
package com.solbevio.mode;

import java.util.List;

/**
 * 详情辅助类
 */
public class InfoHelpEntity {
    /**icon*/
    private int typeRes;
    /* name strId */
    private int typeName;
    /**比较结果*/
    private String sexStr;
    /**recyler行数*/
    private int rowCount;
    /**recyler数据*/
    private List<String> recylerData;

    public int getTypeRes() {
        return typeRes;
    }

    public void setTypeRes(int typeRes) {
        this.typeRes = typeRes;
    }

    public int getTypeName() {
        return typeName;
    }

    public void setTypeName(int typeName) {
        this.typeName = typeName;
    }

    public String getSexStr() {
        return sexStr;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * rowCount is stored as given and is never checked against the size of recylerData.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<String> getRecylerData() {
        return recylerData;
    }

    public void setRecylerData(List<String> recylerData) {
        this.recylerData = recylerData;
    }
}
