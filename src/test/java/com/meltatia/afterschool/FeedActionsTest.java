/*
 * Drives MainActivity's feed under Robolectric against the test server that AppHost provides,
 * covering refresh, paging, likes, reports, prompts, location and screenshot reporting. Each test
 * logs in through openFeed. openFeed writes the preferences, builds the activity and waits for the
 * first content row. Helpers then scroll rows into view, read the adapter's confession model, and
 * poll what the server recorded for the current session. The main and feed fields are shared by
 * every helper and are replaced on each reopen, so holders found before a reopen belong to the old
 * screen.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltatia.afterschool.core.utils.adapters.FeedAdapter;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.ClassYearHelper;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.RateVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.core.utils.views.AfterSchoolSwipeRefreshLayout;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.feed.presentation.views.fragments.FeedFragment;
import com.meltatia.afterschool.settings.SettingsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What a student does on the feed (refresh, older pages, like, report, prompts) and what the feed does by itself. */
@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest {

    /**
     * Set by open and replaced by every reopen; session() and all view lookups read from whichever
     * activity is current.
     */
    private MainActivity main;
    /**
     * The rvFeed list of the current main. Helpers treat adapter position 0 as a non-confession
     * row and map position p to confession index p - 1.
     */
    private RecyclerView feed;

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        // Runs after every test with null, the same call the refused-report test uses to end its
        // refusal before reopening.
        AppHost.server().refuse(null);
    }

    /**
     * Logs in at the school and opens MainActivity once its feed shows its first row. A returning
     * student has seen the tutorial and, unless asked, the class-year prompt.
     */
    private void openFeed(String school, boolean verified, boolean promptSeen) throws Exception {
        // logInAt returns the login activity, and the activity it started next carries the intent
        // MainActivity is built from.
        Activity login = AppHost.logInAt(AppHost.launch(), school);
        open(login, shadowOf(login).getNextStartedActivity(), verified, promptSeen);
    }

    /** The student opens the app again: the feed's first page is loaded anew. */
    private void reopen() throws Exception {
        // Uses the current activity as context and always passes verified with the prompt seen, so
        // afterwards main and feed point at a fresh screen.
        open(main, new Intent(main, MainActivity.class), true, true);
    }

    /**
     * Writes the preferences before building the activity, so they are already set while setup
     * runs create, start and resume.
     */
    private void open(Context context, Intent intent, boolean verified, boolean promptSeen) throws Exception {
        AppPreferences.setUserVerified(context, verified);
        AppPreferences.setInstructionsSeen(context);
        // Left out when promptSeen is false, which is how theClassYearPromptSavesThePickedYear
        // gets the class-year prompt to show.
        if (promptSeen) AppPreferences.setPushPermissionsSeen(context);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // An item count above 1 alone could be met before content arrives, so the wait also needs
        // row 1 to have a view type other than 0.
        waitUntil(main, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1
                && feed.getAdapter().getItemViewType(1) != 0);
    }

    private FeedAdapter adapter() {
        return (FeedAdapter) feed.getAdapter();
    }

    private String session() {
        return AppPreferences.getSession(main);
    }

    /** Scrolls the feed to the first row drawn by the given holder and returns that holder. */
    private <T extends RecyclerView.ViewHolder> T row(Class<T> type) throws Exception {
        // Steps one position at a time because findViewHolderForAdapterPosition returns null for
        // rows that are not laid out. It returns the first match from the top, so repeated calls
        // find the same row while the list is unchanged.
        for (int i = 0; i < adapter().getItemCount(); i++) {
            final int position = i;
            feed.scrollToPosition(position);
            waitUntil(main, () -> feed.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
            if (type.isInstance(holder)) return type.cast(holder);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the feed");
    }

    /** The text of the confession at the adapter position, or null for another row. */
    private String confessionText(int position) {
        // Position 1 asks for confession 0; position 0 gives null without calling the adapter.
        ConfessionItem item = position > 0 ? adapter().getConfessionAt(position - 1) : null;
        return item == null ? null : item.text;
    }

    /** Whether the server holds the post id in the user's list (liked, reported, screenshots). */
    private boolean recorded(String list, String id) {
        // Fetches the session's record afresh on every call, so the waitUntil loops that use it
        // see requests as they land.
        for (JsonElement each : AppHost.server().recorded(session()).getAsJsonArray(list)) {
            if (each.getAsString().equals(id)) return true;
        }
        return false;
    }

    /** Two quick taps; the click debouncing lets the second through once the first is handled. */
    private static void doubleTap(View view) {
        view.performClick();
        // Runs the first click's queued work before the second click, so the two taps are handled
        // one after the other.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** A finger pulls the top of the feed down by most of the screen. */
    private void pullDown() {
        View layout = main.findViewById(R.id.srl);
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger starts 20 pixels down at mid-width. Ten moves of 40 pixels each bring it to y
        // 420 by 100 ms, and it lifts there at 120 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, 20 + 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, 420, 0));
        // The spinner's view animation runs on the display's drawing clock, which drawing the
        // screen here does not move: the next frame draws it at its end.
        View spinner = ((ViewGroup) layout).getChildAt(((ViewGroup) layout).getChildAt(0) == feed ? 1 : 0);
        Animation settling = spinner.getAnimation();
        // Setting start = drawingTime - duration - 1 places the animation just past its end at the
        // next draw.
        if (settling != null) settling.setStartTime(spinner.getDrawingTime() - settling.getDuration() - 1);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Scrolls the feed to its top, pulls it down and returns once the refresh's page is in. */
    private void refresh() throws Exception {
        AfterSchoolSwipeRefreshLayout refresh = (AfterSchoolSwipeRefreshLayout) main.findViewById(R.id.srl);
        feed.scrollToPosition(0);
        // A pull only refreshes at the top; canScrollVertically(-1) being false means no rows
        // remain above.
        waitUntil(main, () -> !feed.canScrollVertically(-1));
        pullDown();
        // Fails at once if the pull did not start a refresh, instead of waiting on a refresh that
        // never began.
        assertTrue(refresh.isRefreshing());
        waitUntil(main, () -> !refresh.isRefreshing());
    }

    /** Scrolls the feed row by row to its end, giving each older page time to come in. */
    private void scrollToTheEnd() throws Exception {
        // getItemCount is read on every pass, so pages added while scrolling extend the loop. The
        // loop ends only after a full second at the last row adds nothing.
        for (int i = 0; i < adapter().getItemCount(); i++) {
            final int position = i;
            feed.scrollToPosition(position);
            waitUntil(main, () -> feed.findViewHolderForAdapterPosition(position) != null);
            if (position == adapter().getItemCount() - 1) {
                // Waits a wall-clock second at the last row so an older page can arrive. If rows
                // arrive in that time, the loop keeps going.
                final long end = System.currentTimeMillis() + 1000;
                waitUntil(main, () -> System.currentTimeMillis() > end);
            }
        }
    }

    /** The confession texts of the rows, each once; fails on a repeat. */
    private Set<String> confessionsEachOnce() {
        Set<String> texts = new HashSet<>();
        // Starts at 1 to skip the top row. On a repeat, add returns false and the assertion fails
        // with the repeated text as its message.
        for (int i = 1; i < adapter().getItemCount(); i++) if (confessionText(i) != null) assertTrue(confessionText(i), texts.add(confessionText(i)));
        return texts;
    }

    @Test
    public void pullingDownBringsEachNewerConfessionOnceOrHoldsItBackOnce() throws Exception {
        openFeed("Central Valley", true, true);
        List<String> posted = new ArrayList<>();
        // Each round posts one confession and then refreshes three times, so the first post meets
        // eighteen refreshes and the last meets three.
        for (int round = 1; round <= 6; round++) {
            posted.add("News from the hallway, part " + round);
            AppHost.server().post("Central Valley High", posted.get(round - 1));
            for (int pull = 0; pull < 3; pull++) refresh();
        }
        // a refresh's new items are held back, and a few of them, drawn at random, given back
        List<String> held = new ArrayList<>();
        // Reads the adapter's private hiddenItems list by reflection and keeps the texts of its
        // confessions only.
        for (Object each : ReflectionHelpers.<List<Object>>getField(adapter(), "hiddenItems")) {
            if (each instanceof ConfessionItem) held.add(((ConfessionItem) each).text);
        }
        Set<String> shown = confessionsEachOnce();
        for (String text : posted) {
            // The sum must be exactly 1, so each post is either held once or shown once, never
            // both and never lost. For example, a text held once and not shown gives 1 + 0.
            assertEquals(text, 1, Collections.frequency(held, text) + (shown.contains(text) ? 1 : 0));
        }
    }

    @Test
    public void scrollingToTheEndAddsTheOlderItemsOnceAndStopsAtTheOldest() throws Exception {
        openFeed("Central Valley", true, true);
        scrollToTheEnd();
        int last = adapter().getItemCount() - 1;
        // The last row must be the oldest seeded confession, showing paging stopped there and did
        // not wrap or repeat.
        assertEquals("Every fire drill happens when I finally understand the lesson", confessionText(last));
        // Needs at least ten distinct confessions across the pages, and confessionsEachOnce fails
        // on any duplicate.
        assertTrue(confessionsEachOnce().size() >= 10);
    }

    @Test
    public void afterAPullToRefreshScrollingDownStillAddsOnlyOlderItems() throws Exception {
        openFeed("Central Valley", true, true);
        // The new post makes the refreshed first page differ from the opening one. The scroll
        // after it must still end at the same oldest confession without repeats.
        AppHost.server().post("Central Valley High", "The vending machine finally takes cards");
        refresh();
        scrollToTheEnd();
        assertEquals("Every fire drill happens when I finally understand the lesson", confessionText(adapter().getItemCount() - 1));
        assertTrue(confessionsEachOnce().size() >= 10);
    }

    @Test
    public void anUnverifiedStudentGetsTheVerificationMessageAndNoSettings() throws Exception {
        openFeed("Lakeview", false, true);
        // For an unverified student, the pull is expected to bring up the verification dialog
        // rather than load a page.
        pullDown();
        waitUntil(main, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.failed_verification_dialog), message.getText().toString());
        main.findViewById(R.id.ivSettings).performClick();
        // Gives the settings tap half a second to act, after which the feed must still be the
        // shown fragment.
        final long end = System.currentTimeMillis() + 500;
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertTrue(shown() instanceof FeedFragment);
    }

    @Test
    public void theLogoGoesBackToTheTopAndSettingsOpenForAVerifiedStudent() throws Exception {
        openFeed("Central Valley", true, true);
        feed.scrollToPosition(6);
        LinearLayoutManager layout = (LinearLayoutManager) feed.getLayoutManager();
        // Waits until the scroll has taken effect, with the first visible row at 5 or beyond, so
        // returning to 0 can only come from the logo tap.
        waitUntil(main, () -> layout.findFirstVisibleItemPosition() >= 5);
        main.findViewById(R.id.ivAfterSchoolLogo).performClick();
        waitUntil(main, () -> layout.findFirstVisibleItemPosition() == 0);
        main.findViewById(R.id.ivSettings).performClick();
        waitUntil(main, () -> shown() instanceof SettingsFragment);
    }

    @Test
    public void aLikedConfessionIsCountedAndLaterPagesCarryIt() throws Exception {
        openFeed("Lakeview", true, true);
        ConfessionVH confession = row(ConfessionVH.class);
        // Holder position minus one is the confession index, the same mapping confessionText uses.
        String id = adapter().getConfessionAt(confession.getAdapterPosition() - 1).id;
        // The shown count moves from the seeded 8 to 9 on the click itself; the server's liked
        // list is awaited separately afterwards.
        assertEquals("8", confession.tvLikes.getText().toString());
        confession.ivHeart.performClick();
        assertEquals("9", confession.tvLikes.getText().toString());
        assertEquals(R.drawable.heart_filled, shadowOf(confession.ivHeart.getDrawable()).getCreatedFromResId());
        waitUntil(main, () -> recorded("liked", id));

        // a later page: the heart is filled with the count, and a tap unlikes
        reopen();
        // After reopen, row searches the new activity's feed; the earlier holder is not used
        // again.
        ConfessionVH again = row(ConfessionVH.class);
        assertEquals("9", again.tvLikes.getText().toString());
        again.ivHeart.performClick();
        assertEquals("8", again.tvLikes.getText().toString());
        waitUntil(main, () -> !recorded("liked", id));
    }

    @Test
    public void aShoutOutIsLikedByDoubleTapAndAPollOrShipByItsHeart() throws Exception {
        openFeed("Riverside", true, true);
        AppPreferences.setRateCompleted(main, true); // no rate prompt row comes in between
        ShoutOutVH shoutOut = row(ShoutOutVH.class);
        // The double tap goes to the rlShoutOut area, not to the heart.
        doubleTap(shoutOut.itemView.findViewById(R.id.rlShoutOut));
        String shoutOutId = shoutOut.getItem().getId();
        waitUntil(main, () -> recorded("liked", shoutOutId));
        PollVH poll = row(PollVH.class);
        String pollId = poll.getPoll().getId();
        // The count is read before the click, so the check holds for any seeded value.
        String before = poll.tvLikes.getText().toString();
        poll.ivHeart.performClick();
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), poll.tvLikes.getText().toString());
        waitUntil(main, () -> recorded("liked", pollId));
        // a ship that others liked is not liked by this user, so its heart adds one
        ShipVH ship = row(ShipVH.class);
        String shipLikes = ship.tvLikes.getText().toString();
        ship.ivHeart.performClick();
        assertEquals(String.valueOf(Integer.parseInt(shipLikes) + 1), ship.tvLikes.getText().toString());
        // both unliked again, so the seed's counts stay for the other tests
        row(PollVH.class).ivHeart.performClick();
        // A second double tap on the same shout-out is expected to take its like back.
        doubleTap(row(ShoutOutVH.class).itemView.findViewById(R.id.rlShoutOut));
        waitUntil(main, () -> !recorded("liked", pollId) && !recorded("liked", shoutOutId));
        // a double tap's like is the heart's too, so the heart takes it back
        ShoutOutVH liked = row(ShoutOutVH.class);
        doubleTap(liked.itemView.findViewById(R.id.rlShoutOut));
        waitUntil(main, () -> recorded("liked", shoutOutId));
        liked.ivHeart.performClick();
        waitUntil(main, () -> !recorded("liked", shoutOutId));
        // After a like and an unlike, the shout-out shows 0, so without this user its count is 0.
        assertEquals("0", liked.tvLikes.getText().toString());
    }

    @Test
    public void aReportedConfessionOrPollIsThankedForAndStaysGone() throws Exception {
        openFeed("Central Valley", true, true);
        PollVH poll = row(PollVH.class);
        String pollId = poll.getPoll().getId();
        // Counted before the report, so the reopened feed can be checked for exactly one poll
        // fewer.
        int polls = pollRows();
        poll.itemView.findViewById(R.id.tvReport).performClick();
        // Waits until position 1 no longer holds this poll and the server lists its id as
        // reported.
        waitUntil(main, () -> !(feed.findViewHolderForAdapterPosition(1) instanceof PollVH
                && ((PollVH) feed.findViewHolderForAdapterPosition(1)).getPoll().getId().equals(pollId))
                && recorded("reported", pollId));

        ConfessionVH confession = row(ConfessionVH.class);
        ConfessionItem item = adapter().getConfessionAt(confession.getAdapterPosition() - 1);
        String text = item.text;
        int position = confession.getAdapterPosition();
        confession.tvReport.performClick();
        // The report brings up a dialog at once, and the latest dialog is taken as the thank-you.
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        // The old position must come to hold another text, showing that the reported confession
        // left the list.
        waitUntil(main, () -> !text.equals(confessionText(position)));
        assertTrue(recorded("reported", item.id));
        reopen();
        // After the reopen, no row may carry the reported text.
        for (int i = 1; i < adapter().getItemCount(); i++) assertNotEquals(text, confessionText(i));
        assertEquals(polls - 1, pollRows());
    }

    private int pollRows() {
        int polls = 0;
        // Counts rows of view type 6 and skips position 0, as the other helpers do.
        for (int i = 1; i < adapter().getItemCount(); i++) if (adapter().getItemViewType(i) == 6) polls++;
        return polls;
    }

    @Test
    public void aReportTheServerRefusesStillHidesTheRowOnThisDevice() throws Exception {
        openFeed("Lakeview", true, true);
        // The server is set to refuse the report request, so only the device can keep the row
        // hidden.
        AppHost.server().refuse("report.php");
        String text = confessionText(1);
        row(ConfessionVH.class).itemView.findViewById(R.id.tvReport).performClick();
        // The row still leaves position 1 although the server refused the request.
        waitUntil(main, () -> !text.equals(confessionText(1)));
        // Lifted before reopening so that loading the feed page is not affected.
        AppHost.server().refuse(null);
        reopen();
        // the server still sends it; the device's list of reported posts hides it
        ConfessionVH hidden = row(ConfessionVH.class);
        // row matches by holder class only, so it can return this GONE holder as well.
        assertEquals(View.GONE, hidden.itemView.getVisibility());
    }

    @Test
    public void aConfessionTaggedForProfanityIsCollapsedWhileTheSettingsDisallowIt() throws Exception {
        openFeed("Riverside", true, true);
        for (int i = 1; i < adapter().getItemCount(); i++) {
            // Looks for one seeded text; row cannot be used because it matches by class only.
            if (!"This damn test was brutal".equals(confessionText(i))) continue;
            final int position = i;
            feed.scrollToPosition(position);
            waitUntil(main, () -> feed.findViewHolderForAdapterPosition(position) != null);
            // Collapsed here means the whole row view is GONE.
            assertEquals(View.GONE, feed.findViewHolderForAdapterPosition(position).itemView.getVisibility());
            return;
        }
        throw new AssertionError("the tagged confession is not in the feed");
    }

    @Test
    public void theRatePromptPlaysItsVideosAndYesOpensTheStorePage() throws Exception {
        openFeed("Harbor Point", true, true);
        // A like on a confession is what brings the rate prompt in; the wait then looks for any
        // row of view type 2.
        row(ConfessionVH.class).ivHeart.performClick();
        waitUntil(main, () -> {
            for (int i = 0; i < adapter().getItemCount(); i++) if (adapter().getItemViewType(i) == 2) return true;
            return false;
        });
        RateVH rate = row(RateVH.class);

        // Declining plays the intro video, and no activity starts once it ends.
        rate.mRateNotReallyButton.performClick();
        assertEquals(View.VISIBLE, rate.mRateVideoView.getVisibility());
        assertTrue(shadowOf(rate.mRateVideoView).getVideoURIString().endsWith("/" + R.raw.rate_intro_video));
        // The completion listener is called by hand because Robolectric's shadow video view does
        // not play.
        shadowOf(rate.mRateVideoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.INVISIBLE, rate.mRateVideoView.getVisibility());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Reset first, so the Yes tap's own effect on the flag can be seen.
        AppPreferences.setRateCompleted(main, false);
        rate.mRateYesButton.performClick();
        assertTrue(AppPreferences.isRateCompleted(main));
        assertTrue(shadowOf(rate.mRateVideoView).getVideoURIString().endsWith("/" + R.raw.rate_video));
        shadowOf(rate.mRateVideoView).getOnCompletionListener().onCompletion(null);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent must point at this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void theClassYearPromptSavesThePickedYear() throws Exception {
        openFeed("Lakeview", true, false);
        View sure = main.findViewById(R.id.ivSure);
        // Waits until the button is shown and also has a listener, so the click does not land
        // before a listener is set.
        waitUntil(main, () -> sure.isShown() && sure.hasOnClickListeners());
        sure.performClick();
        View junior = main.findViewById(R.id.ivJunior);
        waitUntil(main, () -> junior.isShown() && junior.hasOnClickListeners());
        // The server's value must differ before the click, so the later match can only come from
        // this pick.
        String year = ClassYearHelper.getGraduationYear(2);
        assertNotEquals(year, AppHost.server().recorded(session()).get("graduationYear").getAsString());
        junior.performClick();
        // The pick is saved on the device at once, under the user class year key of the user file
        // preferences.
        assertEquals(year, main.getSharedPreferences("user file", Context.MODE_PRIVATE).getString("user class year", null));
        assertTrue(AppPreferences.arePushPermissionsSeen(main));
        waitUntil(main, () -> year.equals(AppHost.server().recorded(session()).get("graduationYear").getAsString()));
        // the prompt fades out and stays gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(main.findViewById(R.id.flPushPopUp).isShown());
    }

    @Test
    public void theDevicesNewLocationGoesToTheServer() throws Exception {
        openFeed("Lakeview", true, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.51);
        here.setLongitude(-97.68);
        here.setTime(System.currentTimeMillis());
        // The shadow location manager delivers this fix to the app's registered listeners.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitUntil(main, () -> {
            JsonObject user = AppHost.server().recorded(session());
            // Compared by prefix, so a stored value with more digits still matches.
            return user.has("lat") && user.get("lat").getAsString().startsWith("30.51")
                    && user.get("lng").getAsString().startsWith("-97.68");
        });
    }

    @Test
    public void aScreenshotWhileAConfessionIsShownIsReported() throws Exception {
        // Granted before the feed opens, so the app holds the permission from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openFeed("Central Valley", true, true);
        feed.scrollToPosition(3);
        LinearLayoutManager layout = (LinearLayoutManager) feed.getLayoutManager();
        waitUntil(main, () -> layout.findFirstVisibleItemPosition() >= 2);
        // half of the next confession comes into view
        feed.scrollBy(0, feed.findViewHolderForAdapterPosition(layout.findFirstVisibleItemPosition()).itemView.getHeight() / 2);
        waitUntil(main, () -> layout.findLastVisibleItemPosition() > layout.findFirstVisibleItemPosition());
        // the rule: of the first and last rows on screen, the one showing more
        int first = layout.findFirstVisibleItemPosition(), last = layout.findLastVisibleItemPosition();
        Rect top = new Rect(), bottom = new Rect();
        layout.findViewByPosition(first).getGlobalVisibleRect(top);
        layout.findViewByPosition(last).getGlobalVisibleRect(bottom);
        // The row with the larger visible pixel area wins, and a tie goes to the last row. For
        // example, 1080x300 against 1080x900 picks the last row. One is subtracted to get the
        // confession index.
        String expected = adapter().getConfessionAt((top.width() * top.height() > bottom.width() * bottom.height() ? first : last) - 1).id;

        // the device saves a screenshot to its media store, which tells its observers
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.MediaColumns.DISPLAY_NAME, "Screenshot.png");
        picture.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        picture.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Screenshots/");
        // Inserting the image and then notifying its URI is what reaches content observers
        // registered on the images collection.
        main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        main.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

        // Exactly one screenshot must be recorded for this session before its id is compared.
        waitUntil(main, () -> AppHost.server().recorded(session()).getAsJsonArray("screenshots").size() == 1);
        assertEquals(expected, AppHost.server().recorded(session()).getAsJsonArray("screenshots").get(0).getAsString());
    }
}
