/*
 * Mutable holder for one question: QuestionAdapter shows its text in a row and reads and writes
 * its answer as the user edits it. The two-argument constructor sets only text and code, so hint,
 * answer, note and options stay null until set, and selected starts as the string "false", not a
 * boolean.
 */
package com.selvino;

class Question {
    private  String code;
    private String hint;
    private String answer;
    private String note;
    private String text;
    private String options;
    private String selected = "false";

    Question(String text, String code) {
        this.text = text;
        this.code = code;
    }

    Question() {
    }

    String getCode() {
        return code;
    }

    String getHint() {

        return hint;
    }

    String getAnswer() {

        return answer;
    }

    String getNote() {

        return note;
    }

    String getText() {
        return text;
    }

    String getOptions() {
        return options;
    }

    void setCode(String code) {
        this.code = code;
    }

    void setHint(String hint) {

        this.hint = hint;
    }

    void setAnswer(String answer) {

        this.answer = answer;
    }

    void setNote(String note) {

        this.note = note;
    }

    void setText(String text) {
        this.text = text;
    }

    void setOptions(String options) {
        this.options = options;
    }

    String getSelected() {
        return selected;
    }

    void setSelected(String selected) {
        this.selected = selected;
    }
}
