/*
 * Turns a message into an age in years by deleting every DBB substring and passing the rest to
 * DateUtils.ageInYears; null or empty input leaves age at 0.
 */
package com.meltatia.afterschool.core.utils.model;

import android.text.TextUtils;

import com.meltatia.afterschool.core.utils.custom.DateUtils;

public class ParsedAge {

    private int age;

    public ParsedAge(String message) {
        if (!TextUtils.isEmpty(message)) {
            message = message.replace("DBB", "");
            this.age = DateUtils.ageInYears(message);
        }
    }

    public int getAge() {
        return age;
    }

}
