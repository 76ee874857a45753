// Stand-in for DBFlow's ConditionGroup (com.raizlabs.android.dbflow.sql.language.ConditionGroup), named as its callers name it.
package com.raizlabs.android.dbflow.d.a;

import com.raizlabs.android.dbflow.sql.language.Condition;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND, written as SQL with one ? per value.
 */
public class d_2 {
    private final List<Condition> conditions = new ArrayList<>();

    /** An empty group (clause). */
    public static d_2 AJ() {
        return new d_2();
    }

    /** Adds a condition joined by AND (and). */
    public d_2 a(Condition condition) {
        conditions.add(condition);
        return this;
    }

    /** The WHERE text, e.g. "`id`=? AND `uuid`=?". */
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (Condition condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append(condition.getQuery());
        }
        return query.toString();
    }

    /** The values bound to the ? of getQuery, in order. */
    public String[] getArgs() {
        String[] args = new String[conditions.size()];
        for (int index = 0; index < args.length; index++) {
            args[index] = String.valueOf(conditions.get(index).getValue());
        }
        return args;
    }
}
