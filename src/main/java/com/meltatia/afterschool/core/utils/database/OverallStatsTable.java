/*
 * Holds static column descriptors for the OverallStats table. Each is tied to SessionStats and to
 * a lower-case column name that has to match the names the adapter uses in its SQL and cursor
 * lookups.
 */
package com.meltatia.afterschool.core.utils.database;

import com.raizlabs.android.dbflow.d.a.a.e_2;
import com.raizlabs.android.dbflow.d.a.a.f;

public final class OverallStatsTable {
    public static final f idProperty = new f(SessionStats.class, "id");
    public static final e_2 yesMalesProperty = new e_2(SessionStats.class, "yesmales");
    public static final e_2 noMalesProperty = new e_2(SessionStats.class, "nomales");
    public static final e_2 yesFemalesProperty = new e_2(SessionStats.class, "yesfemales");
    public static final e_2 noFemalesProperty = new e_2(SessionStats.class, "nofemales");
}
