/*
 * Storage and network operations the login presenter relies on; LoginRepository reports school
 * searches through GroupCallback and registration through ImageCallback.
 */
package com.meltatia.afterschool.login;

import android.location.Location;

import com.meltatia.afterschool.core.utils.model.School;
import com.meltatia.afterschool.mvp.callbacks.GroupCallback;
import com.meltatia.afterschool.mvp.callbacks.ImageCallback;

public interface LoginDataSource {

    void loadSchools(Location location, String query, GroupCallback callback);

    void saveSelectedSchool(School school);

    void registerUser(School school, ImageCallback callback);

    void saveGraduationYear(String year);

    void setUserLoggedIn();
}
