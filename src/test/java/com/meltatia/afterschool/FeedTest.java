/*
 * Checks MainActivity's feed after login: that rows of every view type are built and bound, the
 * first-run tutorial, the app-password gate, and the screens shown when offline or when loading
 * fails. openMain logs in through AppHost, optionally saves an app password, and builds
 * MainActivity from the intent the login screen started. rowTypes reads the view types held by the
 * RecyclerView's adapter, and shown reads the fragment in main_container. AppHost's server is
 * reset after each test, so a refusal set by one test applies only to that test.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.meltatia.afterschool.checkconnection.CheckConnectionFragment;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.feed.presentation.views.fragments.FeedFragment;
import com.meltatia.afterschool.settings.SettingsRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A logged-in student opens MainActivity and gets the school's feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /** Logs in as a Riverside student and opens MainActivity as the login screen asks. */
    private ActivityController<MainActivity> openMain(String appPassword) throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        // Saved on the login activity before MainActivity is built, so the activity finds the
        // password at startup.
        if (appPassword != null) new SettingsRepository(login).saveAppPassword(appPassword);
        // Taken straight from the login's started-activity queue, with no wait.
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private static Set<Integer> rowTypes(RecyclerView feed) {
        Set<Integer> types = new HashSet<>();
        // The adapter is checked for null on every pass, so a feed without an adapter yields an
        // empty set.
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getItemCount(); i++) {
            types.add(feed.getAdapter().getItemViewType(i));
        }
        return types;
    }

    private static Fragment shown(MainActivity main) {
        // The fragment currently held by main_container: the feed, or the connection screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void theFeedShowsEveryKindOfRowWithTheSchoolInTheTopBar() throws Exception {
        MainActivity main = openMain(null).get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // header, confession, would-you, shout-out, ship, poll
        waitUntil(main, () -> rowTypes(feed).containsAll(Arrays.asList(0, 1, 3, 4, 5, 6)));
        assertEquals("Riverside High School", ((TextView) main.findViewById(R.id.tvSchoolName)).getText().toString());

        // a like brings the rate prompt in
        ConfessionVH confession = null;
        // Only laid-out children are scanned, and the first confession row found is kept.
        for (int i = 0; confession == null && i < feed.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = feed.getChildViewHolder(feed.getChildAt(i));
            if (holder instanceof ConfessionVH) confession = (ConfessionVH) holder;
        }
        confession.ivHeart.performClick();
        // Type 2 is the rate row; liking a confession adds it.
        waitUntil(main, () -> rowTypes(feed).contains(2));

        Set<String> holders = new HashSet<>();
        for (int row = 0; row < feed.getAdapter().getItemCount(); row++) {
            // Each row is scrolled into view first, because findViewHolderForAdapterPosition
            // returns null for rows that are not laid out.
            feed.scrollToPosition(row);
            final int shown = row;
            waitUntil(main, () -> feed.findViewHolderForAdapterPosition(shown) != null);
            holders.add(feed.findViewHolderForAdapterPosition(row).getClass().getSimpleName());
        }
        // The set of names found is used as the failure message.
        assertTrue(holders.toString(), holders.containsAll(Arrays.asList("HeaderVH", "ConfessionVH",
                "RateVH", "WouldYouVH", "ShoutOutVH", "ShipVH", "PollVH")));
    }

    @Test
    public void aVerifiedStudentsFeedOpensWithItsRows() throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Lakeview");
        AppPreferences.setUserVerified(login, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // header, confession, shout-out; the end of the list asks for older items at once
        waitUntil(main, () -> rowTypes(feed).containsAll(Arrays.asList(0, 1, 4)));
        final long end = System.currentTimeMillis() + 1000;
        // One second of wall time lets that request for older items finish; a count still at 3
        // shows it added no rows.
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertEquals(3, feed.getAdapter().getItemCount());
    }

    @Test
    public void firstRunShowsTheTutorialUntilThePostBarIsTapped() throws Exception {
        MainActivity main = openMain(null).get();
        waitUntil(main, () -> main.findViewById(R.id.flInstruction).isShown());
        main.findViewById(R.id.post_container).performClick();
        waitUntil(main, () -> !main.findViewById(R.id.flInstruction).isShown());
    }

    @Test
    public void anAppPasswordIsAskedBeforeTheFeedLoads() throws Exception {
        MainActivity main = openMain("TIGER").get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        waitUntil(main, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.etPassword);

        password.setText("LION");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A wrong password keeps the dialog open and leaves the feed without an adapter, so
        // nothing has loaded.
        assertTrue(dialog.isShowing());
        assertNull(feed.getAdapter());

        password.setText("TIGER");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(main, () -> !dialog.isShowing() && rowTypes(feed).contains(1));
    }

    @Test
    public void withoutAConnectionTheFeedWaitsUntilItReturns() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored; a disconnected Wi-Fi network replaces
        // it before MainActivity starts.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        ActivityController<MainActivity> controller = openMain(null);
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof CheckConnectionFragment);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Pausing and resuming makes the activity check connectivity again, now online, and swap
        // in the feed.
        controller.pause().resume();
        waitUntil(main, () -> shown(main) instanceof FeedFragment
                && rowTypes((RecyclerView) main.findViewById(R.id.rvFeed)).contains(1));
    }

    @Test
    public void aFailedLoadShowsTheNoConnectionScreen() throws Exception {
        // Refuses the feed's load endpoint, so loading fails.
        AppHost.server().refuse("strip.php");
        MainActivity main = openMain(null).get();
        final List<Fragment> resumed = new ArrayList<>();
        // The callbacks are registered after setup, so they record only fragments resumed from
        // then on; the first of these must be the connection screen.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
                        resumed.add(fragment);
                    }
                }, false);
        waitUntil(main, () -> !resumed.isEmpty() && resumed.get(0) instanceof CheckConnectionFragment);
    }
}
