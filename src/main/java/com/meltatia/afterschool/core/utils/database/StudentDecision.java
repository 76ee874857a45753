/*
 * Model row for the Decisions table, holding a student id, an action id, the decision text and a
 * Joda timestamp. Its package-private id is filled by the adapter after insert.
 */
package com.meltatia.afterschool.core.utils.database;

import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.e.c_2;

import org.joda.time.DateTime;

public class StudentDecision extends c_2 {
    long id;
    public String studentId;
    public String actionId;
    public String decision;
    public DateTime timestamp;

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this, StudentDecision.class);
    }
}
