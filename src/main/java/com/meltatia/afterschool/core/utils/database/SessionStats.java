/*
 * Model row for OverallStats that holds an id and four yes/no counters. Its toString prints the
 * object as pretty-printed JSON with Gson.
 */
package com.meltatia.afterschool.core.utils.database;

import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.e.c_2;

public class SessionStats extends c_2 {
    /**
     * The id is package-private so the adapter in this package can read and set it directly.
     */
    long id;
    public int yesMales;
    public int noMales;
    public int yesFemales;
    public int noFemales;

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this, SessionStats.class);
    }
}
