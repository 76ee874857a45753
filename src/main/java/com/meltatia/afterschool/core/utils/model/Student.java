/*
 * Models a student mapped to and from JSON under the keys Name, ImageURL, StudentID, Sex and
 * phone. Two transient fields hold selection and rank. Getters and setters expose the fields,
 * isMale and isFemale test the sex code, and copyFrom overwrites this instance with another
 * student's values.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class Student {

    @SerializedName("Name") private String mName;
    @SerializedName("ImageURL") private String imageUrl;
    @SerializedName("StudentID") private String studentId;
    @SerializedName("Sex") private String sex;
    @SerializedName("phone") private String phone;

    /**
     * Marked transient, so Gson skips selected and rank when reading and writing JSON, and they
     * exist only in memory.
     */
    transient private boolean selected = false;
    transient private int rank;

    public Student() { }

    public Student(String studentId, String name, String sex, String imageUrl) {
        this.studentId = studentId;
        this.mName = name;
        this.sex = sex;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return mName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getImageUrl() {
        // Strips backslashes and stores the result, so reading the URL also changes the field.
        if (imageUrl != null)
            imageUrl = imageUrl.replace("\\", "");
        return imageUrl;
    }

    public String getSex() {
        return sex;
    }

    public boolean isMale() {
        // Exact, case-sensitive match: m counts as male, while M or null gives false.
        return getSex() != null && getSex().equals("m");
    }

    public boolean isFemale() {
        return getSex() != null && getSex().equals("f");
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Copies every field except rank. The image URL is read through getImageUrl, so the source's
     * backslashes are removed in both objects.
     */
    public void copyFrom(Student sourceUser) {
        setStudentId(sourceUser.getStudentId());
        setName(sourceUser.getName());
        setImageUrl(sourceUser.getImageUrl());
        setSex(sourceUser.getSex());
        setSelected(sourceUser.isSelected());
        setPhone(sourceUser.getPhone());
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, Student.class);
    }

}
