/*
 * Calls the login presenter makes back into its screen, which LoginActivity implements.
 */
package com.meltatia.afterschool.login;

import com.meltatia.afterschool.core.utils.model.School;

import java.util.List;

public interface LoginView {

    void showSchools(List<School> schools);

    void showError(String msg);

    void showClassYearStep();

    void openMainScreen();

}
