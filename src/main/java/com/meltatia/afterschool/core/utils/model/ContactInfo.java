/*
 * Carries a contact's name, phone and optional student id under the JSON keys name, phone and id.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class ContactInfo {

    @SerializedName("id") private String studentId;
    @SerializedName("name") private String mName;
    @SerializedName("phone") private String phone;

    /**
     * Leaves studentId null, so only name and phone have values.
     */
    public ContactInfo(String name, String phone) {
        mName = name;
        this.phone = phone;
    }

    /**
     * Copies name, phone and id from the student at call time, so the student must be non-null.
     */
    public ContactInfo(Student student) {
        mName = student.getName();
        phone = student.getPhone();
        studentId = student.getStudentId();
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, ContactInfo.class);
    }

}
