/*
 * Read-only pair of two strings, set in the constructor and returned by getFirst and getSecond;
 * either may be null.
 */
package com.meltatia.afterschool.core.utils.model;

public class StringPair {

    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

}
