/*
 * Coordinates the login screen's steps. It starts a school search on the first location fix,
 * reruns the search for new search text, and shows results only once the welcome video has also
 * ended. Picking a school registers the user through the repository; on success the school is
 * saved and the class-year step is shown. Picking a year saves it, marks the user logged in and
 * opens the main screen. The flags in the fields carry state between these asynchronous callbacks.
 */
package com.meltatia.afterschool.login;

import android.location.Location;

import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.MethodTimer;
import com.meltatia.afterschool.core.utils.model.School;
import com.meltatia.afterschool.mvp.callbacks.DetailCallback;
import com.meltatia.afterschool.mvp.callbacks.GroupCallback;
import com.meltatia.afterschool.mvp.callbacks.ImageCallback;

import java.util.List;

public class LoginPresenterImpl implements ClassPickListener {

    private static final String TAG = LoginPresenterImpl.class.getSimpleName();
    private LoginDataSource repository;
    private LoginView view;
    /**
     * Null until the first fix, and search queries are ignored until then.
     */
    private Location lastLocation;
    private List<School> schools;
    /**
     * Set true by the first successful result and never reset. An error leaves it false, so the
     * next location fix retries the search. Until a result arrives, every fix starts another load.
     */
    private boolean schoolsLoaded = false;
    private boolean videoFinished = false;
    private boolean welcomeShown = false;
    private final GroupCallback schoolsCallback = new GroupCallback() {
        @Override
        public void onSchools(List<School> schools) {
            // Search results also arrive here, so they too wait for the video to finish.
            LoginPresenterImpl.this.schools = schools;
            LoginPresenterImpl.this.schoolsLoaded = true;
            showSchoolsIfReady();
        }

        @Override
        public void onGroupError(String msg) {
            view.showError(msg);
        }
    };
    private final DetailCallback unusedCallback = new DetailCallback() {

    };
    private final ImageCallback registerCallback = new ImageCallback() {
        @Override
        public void onImage(School school) {
            // The school is stored only after the server accepts the registration.
            repository.saveSelectedSchool(school);
            view.showClassYearStep();
        }

        @Override
        public void onFailure() {
            view.showError("Registration failed");
        }
    };

    public LoginPresenterImpl(LoginView view, LoginDataSource repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void onLocationFound(Location location) {
        lastLocation = location;
        if (!schoolsLoaded) repository.loadSchools(location, "", schoolsCallback);
    }

    @Override
    public void onSchoolSelected(School school) {
        LogUtils.logInfo(LoginPresenterImpl.class.getSimpleName(), "School selected: " + school.name);
        repository.registerUser(school, registerCallback);
    }

    @Override
    public void onGraduationYearSelected(String year) {
        // The year request is asynchronous and is not awaited, so the user is marked logged in and
        // moves on whatever the server replies. The timer measures only this local work.
        long startLogin = System.nanoTime();
        repository.saveGraduationYear(year);
        repository.setUserLoggedIn();
        view.openMainScreen();
        MethodTimer.start()
                .setStackTrace(Thread.currentThread().getStackTrace())
                .setStartTime(startLogin)
                .report();
    }

    @Override
    public void onVideoFinished() {
        videoFinished = true;
        showSchoolsIfReady();
    }

    @Override
    public void onSearchQueryChanged(String query) {
        if (lastLocation != null) {
            repository.loadSchools(lastLocation, query, schoolsCallback);
        }
    }

    // Shows the school list only once both the welcome video and the search have finished
    private void showSchoolsIfReady() {
        if (videoFinished && schoolsLoaded) {
            if (!welcomeShown) {
                welcomeShown = true;
                Analytics.schoolListShown();
            }
            view.showSchools(schools);
        }
    }
}
