/*
 * Stores twelve string values for one record through plain getters and setters that neither
 * convert nor check anything. Ids, flags, counts and dates all stay strings, so callers parse them
 * when they need numbers or dates. Every field starts as null until its setter runs, and a getter
 * returns null for any field that was never set. The fields are package-private, so classes in the
 * same package can reach them without the accessors.
 */
package com.solvavex.jnikspin.Model;

/**
 * this is for Question Server
 */

public class QuestionServer {
    /**
     * All twelve fields share one declaration and are null at construction; the mixed-case names
     * carry unchanged into their accessor names.
     */
    String strId,strUserId,strEmail,strQueFlag,strquestionid,strsubllevelid,strseenk_status,strquestionc_id,strquestiondate,strlevelcount,strLifeLine,strQueName;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrQueFlag() {
        return strQueFlag;
    }

    public void setStrQueFlag(String strQueFlag) {
        this.strQueFlag = strQueFlag;
    }

    public String getStrquestionid() {
        return strquestionid;
    }

    public void setStrquestionid(String strquestionid) {
        this.strquestionid = strquestionid;
    }

    public String getStrsubllevelid() {
        return strsubllevelid;
    }

    public void setStrsubllevelid(String strsubllevelid) {
        this.strsubllevelid = strsubllevelid;
    }

    public String getStrseenk_status() {
        return strseenk_status;
    }

    public void setStrseenk_status(String strseenk_status) {
        this.strseenk_status = strseenk_status;
    }

    public String getStrquestionc_id() {
        return strquestionc_id;
    }

    public void setStrquestionc_id(String strquestionc_id) {
        this.strquestionc_id = strquestionc_id;
    }

    /**
     * Returns the stored text unchanged; no date parsing or format check happens here.
     */
    public String getStrquestiondate() {
        return strquestiondate;
    }

    public void setStrquestiondate(String strquestiondate) {
        this.strquestiondate = strquestiondate;
    }

    /**
     * Stored as text, so a caller that needs a count must parse it and handle a null or
     * non-numeric value.
     */
    public String getStrlevelcount() {
        return strlevelcount;
    }

    public void setStrlevelcount(String strlevelcount) {
        this.strlevelcount = strlevelcount;
    }

    public String getStrLifeLine() {
        return strLifeLine;
    }

    public void setStrLifeLine(String strLifeLine) {
        this.strLifeLine = strLifeLine;
    }

    public String getStrQueName() {
        return strQueName;
    }

    public void setStrQueName(String strQueName) {
        this.strQueName = strQueName;
    }
}
