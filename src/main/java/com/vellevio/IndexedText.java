/*
 * Plain holder that pairs a text string with an integer index.
 */
package com.vellevio;

public class IndexedText {
    public int index;
    public String text;

    public IndexedText(String text, int index) {
        this.text = text;
        this.index = index;
    }
}
