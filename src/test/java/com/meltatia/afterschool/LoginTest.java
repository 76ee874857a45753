package com.meltatia.afterschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.login.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** A new user finds a school near the device's location or by name, picks it and a class year. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void giveLocation() {
        ShadowBuild.setBrand("google");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /**
     * Runs the main looper, and with it the animations, and draws the screen as a display would,
     * until the condition holds.
     */
    static void waitUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Launches the app, gives the device a fix in Austin and ends the welcome video. */
    private LoginActivity startAtAustin() throws Exception {
        LoginActivity login = (LoginActivity) AppHost.launch();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(-97.74);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        VideoView video = (VideoView) login.findViewById(R.id.vvWelcome);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return login;
    }

    /** Logs in through the login screen as a student of the one school the search finds. */
    LoginActivity loginAs(String school) throws Exception {
        final LoginActivity login = startAtAustin();
        final RecyclerView schools = (RecyclerView) login.findViewById(R.id.rvLocations);
        waitUntil(login, () -> schools.getChildCount() > 0);
        ((EditText) login.findViewById(R.id.etSearch)).setText(school);
        waitUntil(login, () -> schools.getChildCount() == 1);
        schools.getChildAt(0).performClick();
        final RecyclerView years = (RecyclerView) login.findViewById(R.id.rvClassYear);
        waitUntil(login, () -> years.getChildCount() > 0);
        years.getChildAt(0).performClick();
        return login;
    }

    private static String nameAt(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvSchoolName)).getText().toString();
    }

    @Test
    public void nearbySchoolsThenSearchThenSchoolAndYearOpenTheFeedLoggedIn() throws Exception {
        final LoginActivity login = startAtAustin();
        final RecyclerView schools = (RecyclerView) login.findViewById(R.id.rvLocations);
        waitUntil(login, () -> schools.getChildCount() > 0);
        assertEquals("Riverside High School", nameAt(schools, 0));
        assertEquals("Lakeview Academy", nameAt(schools, 1));

        ((EditText) login.findViewById(R.id.etSearch)).setText("Harbor");
        waitUntil(login, () -> schools.getChildCount() == 1);
        assertEquals("Harbor Point High School", nameAt(schools, 0));

        schools.getChildAt(0).performClick();
        final RecyclerView years = (RecyclerView) login.findViewById(R.id.rvClassYear);
        waitUntil(login, () -> years.getChildCount() > 0);
        assertFalse(AppPreferences.getSession(login).isEmpty());
        assertEquals("Harbor Point High School", AppPreferences.getHighSchool(login));

        years.getChildAt(0).performClick();
        assertTrue(AppPreferences.isUserLoggedIn(login));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedServerLeavesTheSchoolListHiddenAndTheUserOut() throws Exception {
        AppHost.server().refuse("");
        LoginActivity login = startAtAustin();
        View progress = login.findViewById(R.id.progress);
        waitUntil(login, () -> progress.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.GONE, login.findViewById(R.id.rvLocations).getVisibility());
        assertFalse(AppPreferences.isUserLoggedIn(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
