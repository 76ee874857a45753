/*
 * Gson-mapped list of students with modified and expiration date strings; isExpired checks the
 * expiration string against the current time through DateUtils, and toString renders the object as
 * JSON through ObjectPrinter.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.ArrayList;
import java.util.List;

public class StudentList {
    @SerializedName("ModifiedDate")
    private String modifiedDate;
    @SerializedName("ExpirationDate")
    private String expirationDate;
    @SerializedName("Students")
    private List<Student> students;

    /**
     * Starts with an empty list, so getStudents returns a list, not null, for an object made with
     * this constructor.
     */
    public StudentList() {
        this.students = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so a caller adding to it changes this object.
     */
    public List<Student> getStudents() {
        return this.students;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public boolean isExpired() {
        // Defaults to expired, so an expiration string that fails the DateUtils.matches check
        // counts as expired.
        boolean expired = true;

        if (DateUtils.matches(expirationDate, null)) {
            String currentDate = DateUtils.formatNow(null);
            // The absolute value makes the window two-sided: a result of -3 or 3 gives 3, which is
            // under 6, so not expired; 8 or -8 gives expired.
            int hoursUntilExpiration = Math.abs(DateUtils.hoursBetween(expirationDate, currentDate));
            if (hoursUntilExpiration < 6) expired = false;
        }

        return expired;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return ObjectPrinter.toJson(this, StudentList.class);
    }
}
