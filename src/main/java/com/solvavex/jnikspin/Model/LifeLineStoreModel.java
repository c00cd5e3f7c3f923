/*
 * Holds a name, a count and a value as strings for one store row. The adapter displays the name
 * and value, sends all three in the purchase request, and parses the value as a number.
 */
package com.solvavex.jnikspin.Model;

public class LifeLineStoreModel {
    String strQueName,strQueCount,strQueValue;

    public String getStrQueName() {
        return strQueName;
    }

    public void setStrQueName(String strQueName) {
        this.strQueName = strQueName;
    }

    public String getStrQueCount() {
        return strQueCount;
    }

    public void setStrQueCount(String strQueCount) {
        this.strQueCount = strQueCount;
    }

    /**
     * The adapter parses this as an int for the coin check and as a float for crore display, so it
     * must be numeric text.
     */
    public String getStrQueValue() {
        return strQueValue;
    }

    public void setStrQueValue(String strQueValue) {
        this.strQueValue = strQueValue;
    }
}
