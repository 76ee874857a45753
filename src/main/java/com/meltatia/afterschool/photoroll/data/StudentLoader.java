/*
 * Loads students and reports the result to the given StudentCallback instead of returning it.
 */
package com.meltatia.afterschool.photoroll.data;

import com.meltatia.afterschool.mvp.callbacks.StudentCallback;

public interface StudentLoader {
    void loadStudents(final StudentCallback callback);
}
