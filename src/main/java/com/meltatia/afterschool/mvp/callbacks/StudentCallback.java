/*
 * Abstract callback that delivers a StudentList, or signals a failure that takes no parameters;
 * StudentLoaderImpl reports through it.
 */
package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model.StudentList;

public abstract class StudentCallback {
    public abstract void onStudent(StudentList studentList);

    public abstract void onFailure();
}
