/*
 * Holds one static column reference per StudentStats column, keyed by its unquoted name; the
 * adapter matches keys through STUDENT_ID.
 */
package com.meltatia.afterschool.core.utils.database;

import com.raizlabs.android.dbflow.d.a.a.e_2;

public final class StudentStatsProperties {
    public static final e_2 STUDENT_ID;
    public static final e_2 YES;
    public static final e_2 NO;

    static {
        STUDENT_ID = new e_2(StudentStats.class, "studentid");
        YES = new e_2(StudentStats.class, "yes");
        NO = new e_2(StudentStats.class, "no");
    }
}
