/*
 * Holds a category's id, background colour text, title and English title. Only id has a setter, so
 * callers can only read the other three.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

    private int id;
    private String bgcolor;
    private String title;
    private String title_en;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

}
