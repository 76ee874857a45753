/*
 * Events of the school-picking login flow; LoginPresenterImpl implements them and LoginActivity
 * feeds them.
 */
package com.meltatia.afterschool.login;

import android.location.Location;

import com.meltatia.afterschool.core.utils.model.School;

public interface ClassPickListener {

    void onLocationFound(Location location);

    void onSchoolSelected(School school);

    void onGraduationYearSelected(String year);

    void onVideoFinished();

    void onSearchQueryChanged(String query);

}
