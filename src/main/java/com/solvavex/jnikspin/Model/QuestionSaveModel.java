/*
 * A QuestionModel that also keeps its name, language and owning user as stored locally.
 */
package com.solvavex.jnikspin.Model;

/** A question kept in the local store, with its language and user. */
public class QuestionSaveModel extends QuestionModel {
    /**
     * que_name is a separate field from the inherited queName, so setting one leaves the other
     * unchanged.
     */
    String que_name, que_lang, user_id;

    public String getQue_name() {
        return que_name;
    }

    public void setQue_name(String que_name) {
        this.que_name = que_name;
    }

    public String getQue_lang() {
        return que_lang;
    }

    public void setQue_lang(String que_lang) {
        this.que_lang = que_lang;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
