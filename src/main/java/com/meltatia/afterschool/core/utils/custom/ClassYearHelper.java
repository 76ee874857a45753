/*
 * Converts a class position into a graduation year string, starting from the current year and
 * month given by DateUtils.
 */
package com.meltatia.afterschool.core.utils.custom;

public class ClassYearHelper {

    public static String getGraduationYear(int positionInClass) {

        int year = DateUtils.getYear();
        int month = DateUtils.getMonth();

        // Example: position 1 in year Y with month 9 gives Y + 2 + 1 = Y + 3.
        switch (positionInClass) {
            case 0:
                year += 3;
                break;
            case 1:
                year += 2;
                break;
            case 2:
                year += 1;
                break;
            default:
                break;
        }

        // If less than August, still in current year
        if (month >= 8) {
            year++;
        }

        return String.valueOf(year);
    }

}
