/*
 * Holds an enquiry's text, blind-answer byte and answer text length, with a one-line toString.
 */
package com.ralsadex.tosapi.model;

public class MMIEnq {
    private byte blindAnswer;
    private String text;
    private byte answerTextLength;

    public String toString() {
        return "text=" + text + ", blind answer=" + blindAnswer + ", answer text length=" + answerTextLength + "]";
    }
}
