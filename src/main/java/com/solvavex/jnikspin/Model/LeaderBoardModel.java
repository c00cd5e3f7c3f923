/*
 * Holds one entry's values as strings with a plain getter and setter each, so every
 * numeric-looking field must be parsed by the caller. Only fbAdLoad starts with a value; every
 * other field is null until set. Accessor names follow the field names exactly, including the
 * fields that already begin with "set".
 */
package com.solvavex.jnikspin.Model;

public class LeaderBoardModel {

    /**
     * fbAdLoad starts as the string "false" rather than a boolean, so callers must test it with
     * equals("false") or equals("true") and not with ==.
     */
    String strId, strUserId, strName, strProfile, strEmail,fbAdLoad = "false";
    String strTotalEarn,strTOtal_Coin,strSublevel, strSuperLevel,strStatus;
    /**
     * Because these field names start with "set", their accessors come out as getSetReward and
     * setSetReward, which is easy to confuse with ordinary setters.
     */
    String strDis,setBonsType,setBouns,setReward;

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getSetReward() {
        return setReward;
    }

    public void setSetReward(String setReward) {
        this.setReward = setReward;
    }

    public String getSetBouns() {
        return setBouns;
    }

    public void setSetBouns(String setBouns) {
        this.setBouns = setBouns;
    }

    public String getSetBonsType() {
        return setBonsType;
    }

    public void setSetBonsType(String setBonsType) {
        this.setBonsType = setBonsType;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getFbAdLoad() {
        return fbAdLoad;
    }

    /**
     * Any string, null included, replaces the "false" default; nothing limits it to "true" or
     * "false".
     */
    public void setFbAdLoad(String fbAdLoad) {
        this.fbAdLoad = fbAdLoad;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public String getStrProfile() {
        return strProfile;
    }

    public void setStrProfile(String strProfile) {
        this.strProfile = strProfile;
    }

    public String getStrTotalEarn() {
        return strTotalEarn;
    }

    public void setStrTotalEarn(String strTotalEarn) {
        this.strTotalEarn = strTotalEarn;
    }

    /**
     * The name keeps its mixed case, strTOtal_Coin, so callers must match that exact spelling.
     */
    public String getStrTOtal_Coin() {
        return strTOtal_Coin;
    }

    public void setStrTOtal_Coin(String strTOtal_Coin) {
        this.strTOtal_Coin = strTOtal_Coin;
    }

    public String getStrSublevel() {
        return strSublevel;
    }

    public void setStrSublevel(String strSublevel) {
        this.strSublevel = strSublevel;
    }

    public String getStrSuperLevel() {
        return strSuperLevel;
    }

    public void setStrSuperLevel(String strSuperLevel) {
        this.strSuperLevel = strSuperLevel;
    }

    public String getStrDis() {
        return strDis;
    }

    public void setStrDis(String strDis) {
        this.strDis = strDis;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

}
