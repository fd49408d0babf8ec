package com.vellevio;

/**
 * Mutable two-string holder. Either field may be null.
 */
public class StringPair {
    String first;
    String second;

    public StringPair(String first2, String second2) {
        this.first = first2;
        this.second = second2;
    }
}
