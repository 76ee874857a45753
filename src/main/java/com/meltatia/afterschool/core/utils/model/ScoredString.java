/*
 * Pairs a name with a double score; the constructor sets both and the class offers only getters.
 */
package com.meltatia.afterschool.core.utils.model;

public class ScoredString {
    private String name;
    private double score;

    public ScoredString(String name, double score) {
        this.name = name;
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    public String getName() {
        return name;
    }
}
