package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.createconfession.CreateConfessionFragment;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A student writes a confession in the composer the feed's post bar opens. */
@RunWith(RobolectricTestRunner.class)
public class ComposerTest {

    @Before
    public void prepareDevice() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /** A verified Riverside student on the feed, with its rows loaded. */
    private static MainActivity openFeed() throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        AppPreferences.setUserVerified(login, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        waitUntil(main, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        return main;
    }

    /** Taps the post bar and returns the composer once its view is up. */
    private static CreateConfessionFragment compose(MainActivity main) throws Exception {
        main.findViewById(R.id.post_container).performClick();
        waitUntil(main, () -> composer(main) != null && composer(main).getView() != null);
        return composer(main);
    }

    private static CreateConfessionFragment composer(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("CreateConfessionFragment");
        return (CreateConfessionFragment) f;
    }

    @Test
    public void aConfessionWithAGifTopsTheFeed() throws Exception {
        MainActivity main = openFeed();
        CreateConfessionFragment composer = compose(main);
        composer.etConfession.setText("I still sing in the shower");
        composer.etConfession.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(main, () -> composer.rvGifs.getAdapter().getItemCount() > 0);
        composer.bSave.performClick();
        waitUntil(main, () -> composer(main) == null);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        waitUntil(main, () -> feed.findViewHolderForAdapterPosition(1) instanceof ConfessionVH
                && ((ConfessionVH) feed.findViewHolderForAdapterPosition(1)).tvConfessionText.getText().toString()
                .equalsIgnoreCase("I still sing in the shower"));
    }
}
