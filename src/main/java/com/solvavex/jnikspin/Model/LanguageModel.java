/*
 * Holds an id, an image string and two text labels for one entry, using plain accessors that store
 * and return values unchanged.
 */
package com.solvavex.jnikspin.Model;

public class LanguageModel {
    String id;
    String strImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStrLan() {
        return strLan;
    }

    public void setStrLan(String strLan) {
        this.strLan = strLan;
    }

    /**
     * Declared after the accessors that use it; both fields start as null.
     */
    String strLan,country_name;

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }
}
