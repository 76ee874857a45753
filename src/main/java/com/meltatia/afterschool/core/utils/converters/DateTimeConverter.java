/*
 * Converts Joda DateTime values to and from strings through DateUtils, and passes null through as
 * null in both directions.
 */
package com.meltatia.afterschool.core.utils.converters;

import com.raizlabs.android.dbflow.b.e_2;
import com.meltatia.afterschool.core.utils.custom.DateUtils;

import org.joda.time.DateTime;

public final class DateTimeConverter extends e_2 {
    @Override
    public Object aq(Object value) {
        // Any argument that is not a DateTime or null fails here with ClassCastException.
        return format((DateTime) value);
    }

    public String format(DateTime dateTime) {
        return dateTime != null ? DateUtils.formatDateTime(null, dateTime) : null;
    }

    public DateTime parse(String dateTimeString) {
        return dateTimeString != null ? DateUtils.parseDateTime2(null, dateTimeString) : null;
    }
}
