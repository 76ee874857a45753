/*
 * Abstract callback that delivers a list of Activity2 items, or delivers an error message string
 * in their place.
 */
package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.feed.model.Activity2;

import java.util.List;

public abstract class StudentListCallback {
    public abstract void onStudentList(List<Activity2> list);

    public abstract void onStudentError(String message);
}
