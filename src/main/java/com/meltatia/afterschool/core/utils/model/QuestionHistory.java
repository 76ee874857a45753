/*
 * Has no fields; it offers only a public no-argument constructor and a toString through
 * ObjectPrinter.
 */
package com.meltatia.afterschool.core.utils.model;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class QuestionHistory {

    public QuestionHistory() { }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, QuestionHistory.class);
    }

}
