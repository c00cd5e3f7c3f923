/*
 * Holds the text of one answer option; it is set only in the constructor.
 */
package com.solvavex.jnikspin.Model;

/** One answer option of the question on screen. */
public class QuestionModel1 {
    String strOption1;

    public QuestionModel1(String strOption1) {
        this.strOption1 = strOption1;
    }

    public String getStrOption1() {
        return strOption1;
    }
}
