/*
 * Holds one record of string values in a plain mutable bean with no logic of its own. Each setter
 * stores its argument unchanged and each getter returns it, so no validation, trimming or parsing
 * takes place. Values that look numeric, such as counts or amounts, stay strings, and callers must
 * parse them and handle NumberFormatException. There is no constructor, so every field starts as
 * null until a setter assigns it. Fields are declared at several points in the class body, but
 * Java resolves them the same way wherever they appear, so their position has no effect.
 */
package com.solvavex.jnikspin.Model;

/**
 * Only the implicit no-argument constructor exists, so an instance is usable only after its fields
 * are filled through the setters.
 */
public class BeginnerLevelModel {

    /**
     * These fields have no access modifier, so any class in this package can read or overwrite
     * them directly and bypass the accessors.
     */
    String strImageUrl;
    String strId;
    String strLevel;
    String strName;
    String strCoin;
    String strLifeLine;
    String strEarn;
    String strQue;
    String strEntry;
    String strLevelName;
    String strEarnCoin;
    /**
     * `$` is a legal Java identifier character, and the accessor names below keep it as
     * getStrEarn$ and setStrEarn$.
     */
    String strEarn$;
    String strChecksublevellock;
    String strClaim;
    String strAdsCount;
    String strBareakTime;
    /**
     * This getter comes before its field, which is declared further down; a getter called before
     * the matching setter returns null.
     */
    public String getStrQueCount() {
        return strQueCount;
    }

    public void setStrBareakTime(String strBareakTime) {
        this.strBareakTime = strBareakTime;
    }
    public String getStrBareakTime() {
        return strBareakTime;
    }
    public void setStrAdsCount(String strAdsCount) {
        this.strAdsCount = strAdsCount;
    }

    public String getStrAdsCount() {
        return strAdsCount;
    }

    public void setStrQueCount(String strQueCount) {
        this.strQueCount = strQueCount;
    }

    /**
     * A field declared after its accessors is still initialised to null when the object is
     * created, like the fields above.
     */
    String strQueCount;
    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrLevel() {
        return strLevel;
    }

    public void setStrLevel(String strLevel) {
        this.strLevel = strLevel;
    }

    public String getStrCoin() {
        return strCoin;
    }

    public void setStrCoin(String strCoin) {
        this.strCoin = strCoin;
    }

    public String getStrLifeLine() {
        return strLifeLine;
    }

    public void setStrLifeLine(String strLifeLine) {
        this.strLifeLine = strLifeLine;
    }

    public String getStrEarn() {
        return strEarn;
    }

    public void setStrEarn(String strEarn) {
        this.strEarn = strEarn;
    }

    public String getStrQue() {
        return strQue;
    }

    public void setStrQue(String strQue) {
        this.strQue = strQue;
    }


    public String getStrEntry() {
        return strEntry;
    }

    public void setStrEntry(String strEntry) {
        this.strEntry = strEntry;
    }



    public String getStrLevelName() {
        return strLevelName;
    }

    public void setStrLevelName(String strLevelName) {
        this.strLevelName = strLevelName;
    }



    public String getStrEarnCoin() {
        return strEarnCoin;
    }

    public void setStrEarnCoin(String strEarnCoin) {
        this.strEarnCoin = strEarnCoin;
    }

    /**
     * Returns the field exactly as stored; the dollar sign is part of the method name, so callers
     * must spell it that way.
     */
    public String getStrEarn$() {
        return strEarn$;
    }

    public void setStrEarn$(String strEarn$) {
        this.strEarn$ = strEarn$;
    }

    public String getStrChecksublevellock() {
        return strChecksublevellock;
    }

    public void setStrChecksublevellock(String strChecksublevellock) {
        this.strChecksublevellock = strChecksublevellock;
    }

    public String getStrClaim() {
        return strClaim;
    }

    public void setStrClaim(String strClaim) {
        this.strClaim = strClaim;
    }

    public String getStrPreRupess() {
        return strPreRupess;
    }

    public void setStrPreRupess(String strPreRupess) {
        this.strPreRupess = strPreRupess;
    }

    /**
     * Declared below its accessors, like the other late fields; the value has no default and stays
     * null until setStrPreRupess runs.
     */
    String strPreRupess;

    public String getStrClaim_Date() {
        return strClaim_Date;
    }

    public void setStrClaim_Date(String strClaim_Date) {
        this.strClaim_Date = strClaim_Date;
    }

    /**
     * The underscore in the name carries into the accessor names getStrClaim_Date and
     * setStrClaim_Date, so the value is stored as plain text.
     */
    String strClaim_Date;

    public String getStrRsType() {
        return strRsType;
    }

    public void setStrRsType(String strRsType) {
        this.strRsType = strRsType;
    }

    String strRsType;

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    String strStatus;

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    String strType;

    public String getStrWorking() {
        return strWorking;
    }

    public void setStrWorking(String strWorking) {
        this.strWorking = strWorking;
    }

    String strWorking;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrImageUrl() {
        return strImageUrl;
    }

    public void setStrImageUrl(String strImageUrl) {
        this.strImageUrl = strImageUrl;
    }

}
