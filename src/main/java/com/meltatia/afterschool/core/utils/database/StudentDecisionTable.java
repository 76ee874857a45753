/*
 * Declares static column descriptors for StudentDecision, named with the lower-case column names
 * the adapter reads from cursors. It also declares a d_2 built from the model class together with
 * the studentid and actionid descriptors.
 */
package com.meltatia.afterschool.core.utils.database;

import com.raizlabs.android.dbflow.d.a.a.d_2;
import com.raizlabs.android.dbflow.d.a.a.f;
import com.raizlabs.android.dbflow.d.a.a.g;

import org.joda.time.DateTime;

public final class StudentDecisionTable {
    public static final f idProperty = new f(StudentDecision.class, "id");
    public static final g<String> studentIdProperty = new g<>(StudentDecision.class, "studentid");
    public static final g<String> actionIdProperty = new g<>(StudentDecision.class, "actionid");
    public static final g<String> decisionProperty = new g<>(StudentDecision.class, "decision");
    public static final g<DateTime> timestampProperty = new g<>(StudentDecision.class, "timestamp");
    /**
     * The name passed here, studentdecision, differs from the table name Decisions that the
     * adapter uses in its SQL.
     */
    public static final d_2<StudentDecision> table = new d_2<>("studentdecision", false, StudentDecision.class, StudentDecisionTable.studentIdProperty, StudentDecisionTable.actionIdProperty);
}
