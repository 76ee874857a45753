/*
 * Maps a response holding a list of students under the key Students and an int under
 * required_count. Getters return the list as stored, and requiredCount stays 0 when the key is
 * absent.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.List;

public class ContactsVerificationResponse {

    @SerializedName("Students") private List<Student> students;
    @SerializedName("required_count") private int requiredCount;

    public List<Student> getStudents() {
        return students;
    }

    public int getRequiredCount() {
        return requiredCount;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, ContactsVerificationResponse.class);
    }

}
