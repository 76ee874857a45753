package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.StudentSelector;
import com.meltatia.afterschool.core.utils.database.SessionStats;
import com.meltatia.afterschool.core.utils.database.StudentDecision;
import com.meltatia.afterschool.core.utils.database.StudentStats;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.viewholders.WouldYouVH;
import com.meltatia.afterschool.core.utils.views.dialogs.LocationEntryDialog;
import com.meltatia.afterschool.core.utils.views.weekendviews.WeekendPlannerEventView;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The feed's "Would you ...?" card: answers, a match, the weekend planner, an event, a place. */
@RunWith(RobolectricTestRunner.class)
public class WouldYouTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
        // the local tables outlive a test in this process, unlike the app's data
        FlowManager.getWritableDatabase().delete("Decisions", null, null);
        FlowManager.getWritableDatabase().delete("OverallStats", null, null);
        FlowManager.getWritableDatabase().delete("StudentStats", null, null);
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /** A verified Riverside student who has seen the would-you tutorial opens the feed. */
    private static MainActivity openMain() throws Exception {
        return openMain(true);
    }

    /** A verified Riverside student opens the feed, with or without the would-you tutorial seen. */
    private static MainActivity openMain(boolean tutorialSeen) throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        // Both flags are set before MainActivity is built, so it reads them when it starts.
        AppPreferences.setUserVerified(login, true);
        if (tutorialSeen) AppPreferences.setWouldYouSeen(login);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Scrolls the feed to its would-you card and returns the card once it asks its question. */
    private static WouldYouVH card(MainActivity main) throws Exception {
        waitUntil(main, () -> main.findViewById(R.id.rvFeed) != null);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // position is -1 until the adapter exists and holds the card row.
        waitUntil(main, () -> position(feed) >= 0);
        feed.scrollToPosition(position(feed));
        waitUntil(main, () -> feed.findViewHolderForAdapterPosition(position(feed)) != null
                && ((WouldYouVH) feed.findViewHolderForAdapterPosition(position(feed))).tvWouldYouQuestion.getText().length() > 0);
        return (WouldYouVH) feed.findViewHolderForAdapterPosition(position(feed));
    }

    private static int position(RecyclerView feed) {
        // A null adapter counts as no card.
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getItemCount(); i++) {
            // View type 3 is the row that card casts to WouldYouVH; the first such row is used.
            if (feed.getAdapter().getItemViewType(i) == 3) return i;
        }
        return -1;
    }

    /** Holds the button down for a moment and lets go, as TouchAnimator expects. */
    private static void hold(View button) {
        long down = SystemClock.uptimeMillis();
        // The events are stamped 300 and 600 ms apart at (10, 10) inside the button. The times are
        // given rather than waited, so the hold takes no real time.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Taps the view and runs what the tap posted: ButterKnife takes no other tap until then, in
     * this test or the next.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds yes or no and waits for the next card, or for the match. A no flips the card to a pair
     * with the other action.
     */
    private static void answer(MainActivity main, WouldYouVH card, boolean yes) throws Exception {
        String question = card.tvWouldYouQuestion.getText().toString();
        hold(yes ? card.btWouldYouYes : card.btWouldYouNo);
        // A yes ends when yes is enabled again or a match shows. A no also needs a changed
        // question, because the card flips to the next pair.
        waitUntil(main, () -> yes ? card.btWouldYouYes.isEnabled() || matched(card)
                : card.btWouldYouYes.isEnabled() && !question.equals(card.tvWouldYouQuestion.getText().toString()));
    }

    private static boolean matched(WouldYouVH card) {
        return card.ivSheWould.getVisibility() == View.VISIBLE || card.ivHeWould.getVisibility() == View.VISIBLE;
    }

    /**
     * Says no to every card until the card asks the question. The cards are drawn at random, and
     * a pair already answered comes again when no open pair is drawn, as when the card on screen
     * has the open pair's action: the open pair can take a few cards to come.
     */
    private static void noUntil(MainActivity main, WouldYouVH card, String question) throws Exception {
        // This gives up after 40 noes, and the assertion below then fails instead of looping
        // forever.
        for (int i = 0; i < 40 && !card.tvWouldYouQuestion.getText().toString().equals(question); i++) {
            answer(main, card, false);
        }
        assertEquals(question, card.tvWouldYouQuestion.getText().toString());
    }

    /** The user said no earlier to these students for the action. */
    private static void decided(String actionId, String... studentIds) {
        for (String studentId : studentIds) {
            StudentDecision decision = new StudentDecision();
            decision.studentId = studentId;
            decision.actionId = actionId;
            // "0" is the stored no; the yes test expects "1".
            decision.decision = "0";
            decision.save();
        }
    }

    private static View child(ViewGroup parent, Class<?> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return parent.getChildAt(i);
        }
        return null;
    }

    @Test
    public void answeringNoShowsTheNextCandidate() throws Exception {
        MainActivity main = openMain();
        WouldYouVH card = card(main);
        // the feed binds its rows again on many changes: each card asks the pair it holds
        for (int i = 0; i < 2; i++) {
            String question = card.tvWouldYouQuestion.getText().toString();
            answer(main, card, false);
            String next = card.tvWouldYouQuestion.getText().toString();
            assertNotEquals(question, next);
            ((RecyclerView) main.findViewById(R.id.rvFeed)).getAdapter().notifyDataSetChanged();
            card = card(main);
            assertEquals(next, card.tvWouldYouQuestion.getText().toString());
        }
    }

    @Test
    public void aYesToAStudentWhoAcceptsIsAMatchWithConfetti() throws Exception {
        // Chloe, who would go to prom, is the one left to ask
        decided("1", "101", "102", "104", "105", "106", "107", "108", "109", "110", "111", "112");
        decided("2", "101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112");
        MainActivity main = openMain();
        WouldYouVH card = card(main);
        noUntil(main, card, "Go to prom with Chloe?");
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        int views = content.getChildCount();
        answer(main, card, true);
        assertTrue(matched(card));
        // The confetti is a view added to the content frame, so the child count grows.
        assertTrue(content.getChildCount() > views);
    }

    @Test
    public void aMatchPlansTheWeekendAndJoinsAnEventAtAPlace() throws Exception {
        // every other pair was answered before: Ava, who would grab coffee, is the one left
        decided("1", "101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112");
        // Only 105 is undecided for action "2", so Ava and coffee is the one open pair.
        decided("2", "101", "102", "103", "104", "106", "107", "108", "109", "110", "111", "112");
        MainActivity main = openMain();
        WouldYouVH card = card(main);
        noUntil(main, card, "Grab coffee with Ava?");
        answer(main, card, true);
        FrameLayout feedMain = (FrameLayout) main.findViewById(R.id.flFeedMain);
        waitUntil(main, () -> child(feedMain, WeekendPlannerEventView.class) != null);
        WeekendPlannerEventView planner = (WeekendPlannerEventView) child(feedMain, WeekendPlannerEventView.class);
        waitUntil(main, () -> planner.atvNotReally.getText().toString().equals("THIS Weekend")
                && planner.flLeftButton.getAlpha() == 1f);
        // The host ends repeating animators, so the "excited?" pulse ended by itself: the first
        // tap is taken as that answer, the second picks this weekend.
        tap(planner.flLeftButton);
        tap(planner.flLeftButton);

        waitUntil(main, () -> card.tvPlaceName.getText().toString().equals("Congress Avenue Coffee"));
        // The server must record someone going before the balloons are checked.
        waitUntil(main, () -> AppHost.server().goingTo("502") > 0);
        waitUntil(main, () -> ((View) main.findViewById(R.id.bvBalloons)).isShown());

        tap(card.llChangePlace);
        // Change place moves on to the next place in the list.
        assertEquals("Bean There Cafe", card.tvPlaceName.getText().toString());
        tap(card.llPlaceInfo);
        Intent map = shadowOf(main).getNextStartedActivity();
        // A geo uri with the address as the query, aimed at the Maps app.
        assertEquals("geo:0,0?q=1201 S Lamar Blvd, Austin", map.getData().toString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        // another date, and a place of one's own once the places run out
        tap(card.llWeekendDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so this is 14 February; the card then shows the day,
        // "14".
        picker.updateDate(2027, 1, 14);
        tap(picker.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("14", card.tvHour.getText().toString());
        // With the listed places used up, change place opens the entry dialog instead.
        tap(card.llChangePlace);
        LocationEntryDialog where = (LocationEntryDialog) ShadowDialog.getLatestDialog();
        where.getEditText().setText("Zilker Park");
        where.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Zilker Park", card.tvPlaceName.getText().toString());
    }

    @Test
    public void aFirstYesHasTheTigerAskForTheNumberThatTellsOfAMatch() throws Exception {
        MainActivity main = openMain(false);
        WouldYouVH card = card(main);
        // This keeps the word between "with " and "?": "Go to prom with Chloe?" gives "Chloe".
        String name = card.tvWouldYouQuestion.getText().toString().replaceAll(".* with (\\w+)\\?", "$1");
        answer(main, card, true);
        View sure = main.findViewById(R.id.ivWouldYouSure);
        waitUntil(main, () -> sure.isShown() && sure.hasOnClickListeners());
        assertEquals("Want to know if " + name + " would too? Leave your number.",
                ((TextView) main.findViewById(R.id.tvWouldYouMessage)).getText().toString());
        tap(sure);
        EditText number = (EditText) main.findViewById(R.id.etWouldYou);
        waitUntil(main, number::isShown);
        number.setText("(512) 555-0142");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppPreferences.isWouldYouSeen(main));
        String session = AppPreferences.getSession(main);
        waitUntil(main, () -> AppHost.server().recorded(session).has("phoneNumber"));
        // Only the digits are sent: "(512) 555-0142" becomes "5125550142".
        assertEquals("5125550142", AppHost.server().recorded(session).get("phoneNumber").getAsString());
    }

    @Test
    public void anAnswerIsStoredAndCountedUnderTheStudentsGender() throws Exception {
        MainActivity main = openMain();
        WouldYouVH card = card(main);
        String question = card.tvWouldYouQuestion.getText().toString();
        // A question ending in one of these names counts under the female stats below.
        boolean girl = question.matches(".* (Maya|Chloe|Ava|Lily|Zoe|Emma)\\?");
        answer(main, card, true);

        StudentDecision decision = new Select().from(StudentDecision.class).querySingle();
        assertEquals("1", decision.decision);
        // Exactly one decision row, so the yes was stored once.
        assertEquals(1, new Select(Method.count()).from(StudentDecision.class).count());
        SessionStats stats = new Select().from(SessionStats.class).querySingle();
        assertEquals(girl ? 1 : 0, stats.yesFemales);
        assertEquals(girl ? 0 : 1, stats.yesMales);
        assertEquals(0, stats.noFemales + stats.noMales);
        StudentStats counts = new Select().from(StudentStats.class).querySingle();
        assertEquals(decision.studentId, String.valueOf(counts.studentId));
        assertEquals(1, counts.yesCount);
        assertEquals(0, counts.noCount);
    }

    @Test
    public void afterAnswersAboutGirlsOnlyBoysComeFirstAndAPreviousSelectionBeforeAll() {
        SessionStats stats = new SessionStats();
        stats.yesFemales = 2;
        stats.noFemales = 1;
        stats.save();
        List<Student> students = Arrays.asList(new Student("1", "Ann", "f", null),
                new Student("2", "Bob", "m", null), new Student("3", "Cat", "f", null), new Student("4", "Dan", "m", null));
        Context context = RuntimeEnvironment.getApplication();
        // Session stats hold answers about girls only (2 yes, 1 no), so boys come first. Each
        // group keeps input order: Bob Dan, then Ann Cat.
        assertEquals("Bob Dan Ann Cat", names(StudentSelector.selectStudents(context, students, false, false)));

        students.get(2).setSelected(true);
        // With the last flag true, the selected Cat is put ahead of all; the rest keep the order
        // above.
        assertEquals("Cat Bob Dan Ann", names(StudentSelector.selectStudents(context, students, false, true)));
    }

    private static String names(List<Student> students) {
        StringBuilder names = new StringBuilder();
        for (Student student : students) names.append(names.length() > 0 ? " " : "").append(student.getName());
        return names.toString();
    }
}
