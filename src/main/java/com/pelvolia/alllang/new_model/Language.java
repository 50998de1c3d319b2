/*
 * Serializable holder for one language: a display name, the database table that holds its words,
 * and a second name string. Tab2Fragment compares table_name against a favorite's table name to
 * find the display name.
 */
package com.pelvolia.alllang.new_model;

import java.io.Serializable;

public class Language implements Serializable{

    private String language_name;
    private String table_name;
    private String language_en;

    public Language(String language_name, String table_name, String language_en) {
        this.language_name = language_name;
        this.table_name = table_name;
        this.language_en = language_en;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public Language() {
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String getLanguage_en() {
        return language_en;
    }

    public void setLanguage_en(String language_en) {
        this.language_en = language_en;
    }
}
