/*
 * Drives the confession composer end to end on Robolectric: each test logs in through AppHost,
 * opens MainActivity's feed and works the composer fragment through static helpers that build on
 * one another (openFeed, then compose, write and post, with topConfession and topItem reading the
 * result). Every wait goes through AppHost.waitUntil, which polls a condition against the
 * activity, and the main looper is idled by hand where queued work must settle before the next
 * click. Tests share AppHost's fake server, whose refusals are reset after each test, and app
 * preferences and caches such as the crisis text and the declined-help list. The savage-mode and
 * crisis helpers layer the tagging picker and the help prompt on the same path.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meltatia.afterschool.core.utils.adapters.FeedAdapter;
import com.meltatia.afterschool.core.utils.adapters.GifAdapter;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.views.TaggingPickerView;
import com.meltatia.afterschool.createconfession.CreateConfessionFragment;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.mvp.views.impl.activities.ChatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A student writes a confession in the composer the feed's post bar opens. */
@RunWith(RobolectricTestRunner.class)
public class ComposerTest {

    @Before
    public void prepareDevice() {
        // Runs before every test, so each test starts from the device state that AppHost sets up.
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        // Passing null lifts any endpoint refusal a test set;
        // aFailedPostKeepsTheComposerOpenToTryAgain uses the same call to let its retry through.
        AppHost.server().refuse(null);
    }

    /**
     * A verified student of the school on its feed, with its rows loaded. Posts go to Harbor
     * Point.
     */
    static MainActivity openFeed(String school) throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), school);
        // Verified is set on the login activity's preferences before MainActivity is built, so the
        // feed activity sees the flag from its first start.
        AppPreferences.setUserVerified(login, true);
        // the login screen starts MainActivity once the server has answered
        Intent[] next = new Intent[1];
        // The lambda keeps the first intent it finds in next[0], and the left-hand test stops
        // further polling, because getNextStartedActivity removes each intent it returns from the
        // queue.
        waitUntil(login, () -> next[0] != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // More than one row is required because the list begins with a header row, so a count of
        // one would mean no content has arrived yet.
        waitUntil(main, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        return main;
    }

    /** Taps the post bar and returns the composer once it takes text (after its first-use tutorial). */
    static CreateConfessionFragment compose(MainActivity main) throws Exception {
        main.findViewById(R.id.post_container).performClick();
        // Three conditions must all hold: the fragment is added under its tag, its view exists,
        // and etConfession is enabled.
        waitUntil(main, () -> composer(main) != null && composer(main).getView() != null
                && composer(main).etConfession.isEnabled());
        return composer(main);
    }

    static CreateConfessionFragment composer(MainActivity main) {
        // Returns null once the fragment is removed; post and the discard test use that null as
        // the sign that the composer closed.
        return (CreateConfessionFragment) main.getSupportFragmentManager().findFragmentByTag("CreateConfessionFragment");
    }

    /** Writes the text and Done; returns the composer once the GIFs for the text are listed. */
    static CreateConfessionFragment write(MainActivity main, String text) throws Exception {
        CreateConfessionFragment composer = compose(main);
        composer.etConfession.setText(text);
        // onEditorAction with IME_ACTION_DONE simulates the keyboard's Done key, after which the
        // GIF list fills from the written text.
        composer.etConfession.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waiting for at least one GIF matters, because Save stays disabled while no GIF is listed
        // (see anEmptyTextSearchesNoGifsAndPostsNothing).
        waitUntil(main, () -> composer.rvGifs.getAdapter().getItemCount() > 0);
        return composer;
    }

    /** Writes the text and posts it with the first GIF found; returns once the composer has closed. */
    static void post(MainActivity main, String text) throws Exception {
        write(main, text).bSave.performClick();
        // The composer leaving the fragment manager marks the post as accepted; when the server
        // refuses the post, the composer stays open instead.
        waitUntil(main, () -> composer(main) == null);
    }

    /** The confession row at the top of the feed, once it shows. */
    static ConfessionVH topConfession(MainActivity main) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // Adapter position 1 is the first row under the header, and
        // findViewHolderForAdapterPosition returns null until that row is laid out, so the wait
        // covers binding.
        waitUntil(main, () -> feed.findViewHolderForAdapterPosition(1) instanceof ConfessionVH);
        return (ConfessionVH) feed.findViewHolderForAdapterPosition(1);
    }

    static ConfessionItem topItem(MainActivity main) throws Exception {
        // Called only for its wait; the item is then read by confession index 0, which the tests
        // treat as the newest post.
        topConfession(main);
        return ((FeedAdapter) ((RecyclerView) main.findViewById(R.id.rvFeed)).getAdapter()).getConfessionAt(0);
    }

    @Test
    public void aConfessionWithAGifTopsTheFeed() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        CreateConfessionFragment composer = write(main, "I still sing in the shower");
        main.findViewById(R.id.tvSwitchGif).performClick();
        // Idling runs the switch click's queued work before Save is tapped, so the post goes out
        // with the switched GIF, whose URL ends in _still.gif.
        shadowOf(Looper.getMainLooper()).idle();
        composer.bSave.performClick();
        waitUntil(main, () -> composer(main) == null);
        ConfessionVH top = topConfession(main);
        // Both sides are compared in capitals, so the letter case the row displays does not
        // matter.
        assertEquals("I STILL SING IN THE SHOWER", top.tvConfessionText.getText().toString().toUpperCase());
        assertTrue(topItem(main).url.endsWith("_still.gif"));
        // no risk in these words: no help is offered
        final long end = System.currentTimeMillis() + 3000;
        // Polls until three seconds of wall time have passed, giving a late help prompt the chance
        // to appear before the negative check.
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertFalse(helpOffered(main));
    }

    /**
     * The tail of the savage-mode top post; only the name typed before the apostrophe varies
     * between runs.
     */
    private static final String TOP_POST = "'s laugh in chemistry is the best part of my day";

    /**
     * Opens the composer with the school's top posts and students loaded; after the configured
     * delay (the seed's androidSavageModeTimeout) taps the savage button, and returns once the
     * top post's text is typed out.
     */
    static CreateConfessionFragment savage(MainActivity main) throws Exception {
        // Both cache entries must exist before the composer opens.
        waitUntil(main, () -> CacheLoader.contains(main, "savage_mode_top_posts") && CacheLoader.contains(main, "students_cache"));
        // Marked seen first, so the composer opens without its tutorial.
        AppPreferences.setCreatePostInstructionsSeen(main);
        CreateConfessionFragment composer = compose(main);
        // Advances the main looper's clock by 30 seconds, so delayed work such as showing the
        // savage button runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // An alpha of exactly 1 means any fade-in has finished before the tap.
        waitUntil(main, () -> composer.ivSavage.isShown() && composer.ivSavage.getAlpha() == 1f);
        composer.ivSavage.performClick();
        // endsWith is used because the name at the front is still being typed over.
        waitUntil(main, () -> composer.etConfession.getText().toString().endsWith(TOP_POST));
        return composer;
    }

    @Test
    public void savageModeTypesABoysNameIntoATopPost() throws Exception {
        MainActivity main = openFeed("Riverside");
        CreateConfessionFragment composer = savage(main);
        // the top post's ##NAME_m## is typed over with a boy's name: built in, or a classmate's
        List<String> boys = new ArrayList<>(Arrays.asList("Mike", "Nick", "Paul", "Jake", "Ryan"));
        boys.addAll(Arrays.asList("Ethan", "Jacob", "Noah", "Mason", "Liam", "Owen"));
        // split("'")[0] keeps the text before the first apostrophe; for example, "Mike's laugh in
        // chemistry..." gives "Mike". The wait keeps polling while the name is typed in.
        waitUntil(main, () -> boys.contains(composer.etConfession.getText().toString().split("'")[0]));
    }

    @Test
    public void aClassmateTaggedFromThePickerFillsTheName() throws Exception {
        MainActivity main = openFeed("Riverside");
        CreateConfessionFragment composer = savage(main);
        // Waits until the placeholder's leading # has been typed over.
        waitUntil(main, () -> !composer.etConfession.getText().toString().startsWith("#"));
        // The soft keyboard opens. Robolectric's window frame never shrinks for it, so the host
        // tells the picker what its layout check would find: a keyboard 250 px high.
        TaggingPickerView tagging = ReflectionHelpers.getField(composer, "taggingPicker");
        tagging.getOnSoftKeyboardOpenCloseListener().onKeyboardOpened(250);
        TaggingPickerView[] picker = new TaggingPickerView[1];
        // flRootView's children are scanned again on each poll because the picker is added at run
        // time. It must list more than one name so that index 1 exists.
        waitUntil(main, () -> {
            for (int i = 0; i < composer.flRootView.getChildCount(); i++) {
                if (composer.flRootView.getChildAt(i) instanceof TaggingPickerView) picker[0] = (TaggingPickerView) composer.flRootView.getChildAt(i);
            }
            return picker[0] != null && picker[0].rvNames.getChildCount() > 1;
        });
        View second = picker[0].rvNames.getChildAt(1);
        // The second entry in the list is expected to be @ethan.
        assertEquals("@ethan", ((TextView) second.findViewById(R.id.stvName)).getText().toString());
        second.findViewById(R.id.llSavageModeTag).performClick();
        // Tagging replaces the whole name with Ethan and starts a fresh GIF search for the new
        // text.
        waitUntil(main, () -> composer.etConfession.getText().toString().equals("Ethan" + TOP_POST)
                && composer.rvGifs.getAdapter().getItemCount() > 0);
    }

    /** A vertical swipe of 300 px over the confession. */
    private static void swipe(View view) {
        // Touches down at y=400 and lifts at y=100 100 ms later at the same x, which is a 300 px
        // upward move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aLongSwipeDiscardsAfterTheCodesConfirmWhenThereIsText() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        CreateConfessionFragment composer = compose(main);
        composer.etConfession.setText("never mind");
        swipe(composer.rlConfession);
        // With text in the field, the swipe raises a confirmation, read here as the latest dialog
        // shown.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must carry the trash_it string.
        assertEquals(main.getString(R.string.trash_it), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(main, () -> composer(main) == null);

        // without text the swipe alone discards
        CreateConfessionFragment empty = compose(main);
        // This is a fresh fragment instance with an empty field, so the same swipe closes it
        // without any dialog.
        swipe(empty.rlConfession);
        waitUntil(main, () -> composer(main) == null);
    }

    @Test
    public void anEmptyTextSearchesNoGifsAndPostsNothing() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        CreateConfessionFragment composer = compose(main);
        // Done is pressed on an empty field.
        composer.etConfession.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        composer.bSave.performClick();
        final long end = System.currentTimeMillis() + 2000;
        // Two seconds of wall time give any search or post request the chance to complete before
        // the checks below.
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertEquals(0, composer.rvGifs.getAdapter().getItemCount());
        assertFalse(composer.bSave.isEnabled());
        // The same fragment instance is still shown, so nothing was posted.
        assertEquals(composer, composer(main));
    }

    @Test
    public void aTextWhoseGifSearchFindsNoneSendsNothing() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        CreateConfessionFragment composer = compose(main);
        // A text expected to match no GIFs.
        composer.etConfession.setText("?!?!");
        composer.etConfession.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GifAdapter gifs = (GifAdapter) composer.rvGifs.getAdapter();
        // getGifs() turning non-null marks the search as answered, even when the list is empty.
        waitUntil(main, () -> gifs.getGifs() != null);
        composer.bSave.performClick();
        final long end = System.currentTimeMillis() + 2000;
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertFalse(composer.bSave.isEnabled());
        assertEquals(composer, composer(main));
        // The server never received the text, so no post request went out.
        assertFalse(AppHost.server().holds("?!?!"));
    }

    @Test
    public void theSearchIconFindsGifsForTypedWordsAndOneIsPosted() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        CreateConfessionFragment composer = write(main, "I still sing in the shower");
        View search = composer.getView().findViewById(R.id.ivGifSearch);
        // The search icon is visible once the text's GIFs are listed; tapping it brings up
        // etGifSearch.
        assertTrue(search.isShown());
        search.performClick();
        assertTrue(composer.etGifSearch.isShown());
        composer.etGifSearch.setText("karaoke");
        composer.etGifSearch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GifAdapter gifs = (GifAdapter) composer.rvGifs.getAdapter();
        // Exactly one GIF is expected for "karaoke", and it becomes the one posted.
        waitUntil(main, () -> gifs.getGifs() != null && gifs.getGifs().size() == 1);
        assertTrue(composer.bSave.isEnabled());
        composer.bSave.performClick();
        waitUntil(main, () -> composer(main) == null);
        assertTrue(topItem(main).url.endsWith("_karaoke.gif"));
    }

    @Test
    public void aFailedPostKeepsTheComposerOpenToTryAgain() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        // Refuses the post endpoint, so the save request fails.
        AppHost.server().refuse("createObjectBatch.php");
        CreateConfessionFragment composer = write(main, "I still sing in the shower");
        composer.bSave.performClick();
        // Save is disabled right after the tap, while the request is out, and enabled again once
        // the request fails.
        assertFalse(composer.bSave.isEnabled());
        waitUntil(main, () -> composer.bSave.isEnabled());
        assertEquals(composer, composer(main));

        AppHost.server().refuse(null);
        // The looper is idled after the refusal is lifted, so pending work settles before the
        // retry closes the composer.
        shadowOf(Looper.getMainLooper()).idle();
        composer.bSave.performClick();
        waitUntil(main, () -> composer(main) == null);
    }

    /** The crisis chat's intent, once MainActivity has started it. */
    static Intent startedChat(MainActivity main) throws Exception {
        Intent[] chat = new Intent[1];
        waitUntil(main, () -> {
            // Drains the started-activity queue on each poll and keeps the first intent that names
            // a component; intents without a component are skipped.
            for (Intent next; chat[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) chat[0] = next;
            }
            return chat[0] != null;
        });
        return chat[0];
    }

    /** The feed's system message shows the crisis text with its Sure and No buttons. */
    static boolean helpOffered(MainActivity main) {
        // Because && short-circuits, the text comparison runs only while the Sure button is
        // visible.
        return main.findViewById(R.id.ivSure).isShown() && AppPreferences.getCrisisText(main)
                .equals(((TextView) main.findViewById(R.id.tvSystemMessage)).getText().toString());
    }

    /** Types the text key by key as a soft keyboard does, in the capitals the field's input type asks for. */
    static void type(EditText field, String text) {
        EditorInfo info = new EditorInfo();
        // The connection comes from the field itself, so the field's input type decides the caps
        // mode reported below.
        InputConnection keyboard = field.onCreateInputConnection(info);
        for (char key : text.toCharArray()) {
            // A nonzero caps mode, for example at the start of an empty sentence-capitalised
            // field, turns the first typed 'i' into 'I'.
            boolean capital = keyboard.getCursorCapsMode(info.inputType) != 0;
            keyboard.commitText(String.valueOf(capital ? Character.toUpperCase(key) : key), 1);
        }
    }

    @Test
    public void aCrisisTextTypedOnTheKeyboardBringsHelp() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        CreateConfessionFragment composer = compose(main);
        // Typed in lower case key by key, unlike setText, so the keyboard path that checks for
        // crisis text is exercised.
        type(composer.etConfession, "i feel so worthless after practice");
        composer.etConfession.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(main, () -> composer.rvGifs.getAdapter().getItemCount() > 0);
        composer.bSave.performClick();
        waitUntil(main, () -> helpOffered(main));
    }

    /** A post whose words match the risk pattern brings the help prompt up. */
    static void postAtRisk(MainActivity main) throws Exception {
        post(main, "I feel so alone at lunch");
        waitUntil(main, () -> helpOffered(main));
    }

    @Test
    public void helpAcceptedAsksForSmsAndOpensTheCrisisChat() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        postAtRisk(main);
        main.findViewById(R.id.ivSure).performClick();
        // Accepting help asks for READ_SMS first.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_SMS, request.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // Robolectric does not answer permission requests itself, so the grant is delivered by
        // calling onRequestPermissionsResult with the request's own code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(ChatActivity.class.getName(), startedChat(main).getComponent().getClassName());
    }

    @Test
    public void helpDeclinedIsRememberedForThatConfession() throws Exception {
        MainActivity main = openFeed("Harbor Point");
        postAtRisk(main);
        main.findViewById(R.id.ivNo).performClick();
        // Declining stores the confession's hash in the cancel_help_alerts cache string, and no
        // permission is requested.
        assertTrue(CacheLoader.getString(main, "cancel_help_alerts").contains(topItem(main).hash));
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
