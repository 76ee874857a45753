/*
 * Abstract callback that either delivers a list of School objects or reports an error message
 * string.
 */
package com.meltatia.afterschool.mvp.callbacks;

import com.meltatia.afterschool.core.utils.model.School;

import java.util.List;

public abstract class GroupCallback {
    public abstract void onSchools(List<School> schools);

    public abstract void onGroupError(String message);
}
