/*
 * Runs LoginActivity from launch against the test server. After AppHost places the device in
 * Austin, nearby schools fill the list, a search narrows it, and picking a school stores a session
 * and lists class years. Picking a year logs in, starts MainActivity and finishes the login
 * screen. The second test has the server refuse with an empty string and checks that the list
 * stays hidden, nobody is logged in and no activity starts.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.viewholders.ClassYearVH;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.login.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user finds a school near the device's location or by name, picks it and a class year. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    private static String nameAt(RecyclerView list, int row) {
        // Reads the child at this index among the laid-out views, not an adapter position, so the
        // order checked is the on-screen order from the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvSchoolName)).getText().toString();
    }

    @Test
    public void nearbySchoolsThenSearchThenSchoolAndYearOpenTheFeedLoggedIn() throws Exception {
        final LoginActivity login = (LoginActivity) AppHost.launch();
        AppHost.locateInAustin(login);
        final RecyclerView schools = (RecyclerView) login.findViewById(R.id.rvLocations);
        // Nearby schools arrive asynchronously, and the first two are then checked in order.
        waitUntil(login, () -> schools.getChildCount() > 0);
        assertEquals("Riverside High School", nameAt(schools, 0));
        assertEquals("Lakeview Academy", nameAt(schools, 1));

        ((EditText) login.findViewById(R.id.etSearch)).setText("Harbor");
        // Typing alone narrows the list, with no submit needed, down to one row.
        waitUntil(login, () -> schools.getChildCount() == 1);
        assertEquals("Harbor Point High School", nameAt(schools, 0));

        schools.getChildAt(0).performClick();
        final RecyclerView years = (RecyclerView) login.findViewById(R.id.rvClassYear);
        waitUntil(login, () -> years.getChildCount() > 0);
        // A session and the school name are stored as soon as a school is picked, before any year.
        assertFalse(AppPreferences.getSession(login).isEmpty());
        assertEquals("Harbor Point High School", AppPreferences.getHighSchool(login));

        // a class row bound again shows the same year
        ClassYearVH first = (ClassYearVH) years.findViewHolderForAdapterPosition(0);
        String year = first.tvClass.getText().toString();
        // Binding position 0 into the same holder again must leave the year text as it was.
        years.getAdapter().bindViewHolder(first, 0);
        assertEquals(year, first.tvClass.getText().toString());

        years.getChildAt(0).performClick();
        assertTrue(AppPreferences.isUserLoggedIn(login));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Logging in also finishes the login screen, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedServerLeavesTheSchoolListHiddenAndTheUserOut() throws Exception {
        // Passes an empty string here, unlike the null that ends each test.
        AppHost.server().refuse("");
        LoginActivity login = (LoginActivity) AppHost.launch();
        AppHost.locateInAustin(login);
        View progress = login.findViewById(R.id.progress);
        waitUntil(login, () -> progress.getVisibility() == View.VISIBLE);
        // Idles two seconds of looper time after the spinner appears so the failed reply is fully
        // handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.GONE, login.findViewById(R.id.rvLocations).getVisibility());
        assertFalse(AppPreferences.isUserLoggedIn(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
