/*
 * Holder for two package-visible strings, set at construction.
 */
package com.vellevio;

public class StringPair {
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
