package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.data.feed.model.ActivityItem;

import java.util.List;

/**
 * Delivers a list of activity items for students, or an error message on failure.
 */
public abstract class StudentListCallback {
    public abstract void onStudentList(List<ActivityItem> list);

    public abstract void onStudentError(String message);
}
