/*
 * Launches the app through AppHost under Robolectric. It checks that the resulting activity is
 * LoginActivity, with its reveal and welcome video views on screen.
 */
package com.meltatia.afterschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meltatia.afterschool.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallFromLauncherEndsOnLoginScreen() throws Exception {
        Activity activity = AppHost.launch();

        assertEquals(LoginActivity.class, activity.getClass());
        View reveal = activity.findViewById(R.id.reveal);
        View video = activity.findViewById(R.id.vvWelcome);
        // isShown alone holds for a view of zero size, so a nonzero width and height show the
        // reveal was actually laid out.
        assertTrue(reveal.isShown() && reveal.getWidth() > 0 && reveal.getHeight() > 0);
        assertTrue(video.isShown() && video.getWidth() > 0);
    }
}
