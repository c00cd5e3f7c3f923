/*
 * A plain holder for one quiz question: its ids, question text, four options, correct answer,
 * explanation and name. Every field starts as null and is set one by one through setters. The
 * fields are package-private, so classes in this package, such as QuestionSaveModel, can read them
 * directly. The getters do no checks or conversion, so whatever string a caller stored is returned
 * unchanged.
 */
package com.solvavex.jnikspin.Model;

public class QuestionModel {
    /**
     * id and queId are separate fields. The answer and explanation are stored exactly as received,
     * with no check that correctAns matches one of the four options.
     */
    String id, queId, brief_question, option1, option2, option3, option4, correctAns, explaination, queName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getBrief_question() {
        return brief_question;
    }

    public void setBrief_question(String brief_question) {
        this.brief_question = brief_question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(String correctAns) {
        this.correctAns = correctAns;
    }

    public String getExplaination() {
        return explaination;
    }

    public void setExplaination(String explaination) {
        this.explaination = explaination;
    }

    public String getQueName() {
        return queName;
    }

    public void setQueName(String queName) {
        this.queName = queName;
    }
}
