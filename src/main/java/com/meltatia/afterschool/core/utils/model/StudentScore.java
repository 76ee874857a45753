/*
 * Pairs a student with an Integer score and orders pairs by ascending score through the raw
 * Comparable interface.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class StudentScore implements Comparable {

    @SerializedName("student") private Student student;
    @SerializedName("score") private Integer score;

    public StudentScore(Student student, Integer score) {
        this.student = student;
        this.score = score;
    }

    public Student getStudent() {
        return student;
    }

    public Integer getScore() {
        return score;
    }

    @Override
    public String toString() {
        // Builds a new pretty-printing Gson on each call.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this, StudentScore.class);
    }

    public int compareScore(StudentScore other) {
        // Both scores must be non-null, or a NullPointerException is thrown. Comparing 3 with 7
        // gives a negative result, so the pair with 3 sorts first.
        return getScore().compareTo(other.getScore());
    }

    @Override
    public int compareTo(Object o) {
        // An argument of any other type throws ClassCastException.
        return compareScore((StudentScore)o);
    }

}
