/*
 * Drives the app's push path end to end under Robolectric: a logged-in MainActivity, GCM intents
 * queued for GCMIntentService, broadcasts shaped like a delivered GCM message, and notifications
 * read back from the shadow NotificationManager. Each test logs in through AppHost, waits for the
 * feed, and then either runs the registration intent or delivers a push. The service only runs
 * when runService pulls its intent off the shadow application's queue, so a push needs
 * deliverPush's broadcast, then a main-looper idle, then that pull, in that order. A tap is
 * replayed by taking the saved intent out of the notification's PendingIntent and starting
 * MainActivity with it, or re-delivering it to the running one.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.meltatia.afterschool.core.utils.adapters.FeedAdapter;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.config.HashUtils;
import com.meltatia.afterschool.core.utils.feed.model.WouldYouItem;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Push: MainActivity registers the device, a delivered push becomes a notification that opens its item. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        // Runs after every test, passed or failed, and passes null to refuse on the server AppHost
        // shares between tests.
        AppHost.server().refuse(null);
    }

    /** A logged-in Riverside student's MainActivity, once the feed has its rows. */
    private static MainActivity openMain() throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        // The login screen's next started activity is the intent MainActivity is built from, so it
        // carries the extras the app itself passes; setup runs it through create, start and
        // resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The adapter is null until the feed attaches it, so it is checked before the count; more
        // than three items is what this helper waits for before the tests read rows.
        waitUntil(main, () -> adapter(main) != null && adapter(main).getItemCount() > 3);
        return main;
    }

    /** Scrolls the feed to the row and waits until it is shown. */
    private static void scrollTo(MainActivity main, int row) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        feed.scrollToPosition(row);
        // scrollToPosition only asks for the scroll; the row has a holder once a layout pass has
        // run, which waitUntil gives time for.
        waitUntil(main, () -> feed.findViewHolderForAdapterPosition(row) != null);
    }

    private static FeedAdapter adapter(MainActivity main) {
        return (FeedAdapter) ((RecyclerView) main.findViewById(R.id.rvFeed)).getAdapter();
    }

    /** Runs GCMIntentService with the next intent started for it with this action, as the system would. */
    private static void runService(String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            // Started services with other actions are skipped until one matches; if the queue runs
            // out first, getNextStartedService returns null and the loop throws.
            intent = shadowOf(app).getNextStartedService();
        } while (!action.equals(intent.getAction()));
        // The service handles the intent only because it is created and started by hand here;
        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /** GCM delivers a push about the object to the device. */
    private static void deliverPush(Activity activity, String object, String type) throws Exception {
        // The category is the package name, as on GCM's own broadcasts; title and message are the
        // texts the notification assertions expect, and object with object_type names the item the
        // tap should open.
        activity.sendBroadcast(new Intent(GCMBaseIntentService.ACTION_RECEIVE).addCategory(activity.getPackageName())
                .putExtra("title", "Riverside High School").putExtra("message", "Someone commented on a post you liked")
                .putExtra("object", object).putExtra("object_type", type));
        // Idling the main looper delivers the broadcast to the receiver, which queues the service
        // intent that runService then finds.
        shadowOf(Looper.getMainLooper()).idle();
        runService(GCMBaseIntentService.ACTION_RECEIVE);
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void mainActivityRegistersTheDeviceAndKeepsItsRegistrationId() throws Exception {
        MainActivity main = openMain();
        // MainActivity's setup has already queued the registration intent, so running it here is
        // what produces the registration id the two assertions compare.
        runService(GCMBaseIntentService.ACTION_REGISTRATION);
        waitUntil(main, () -> AppPreferences.getGcmToken(main) != null);
        assertEquals(GCMRegistrar.getRegistrationId(main), AppPreferences.getGcmToken(main));
        assertTrue(GCMRegistrar.isRegistered(main));
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsItemInTheFeed() throws Exception {
        MainActivity main = openMain();
        String itemId = null;
        // Row 0 is skipped and a row of view type 1 holds confession row - 1; the loop stops at
        // the first confession whose text contains "vending". If none does, itemId stays null and
        // the push carries the text null.
        for (int row = 1; itemId == null && row < adapter(main).getItemCount(); row++) {
            ConfessionItem item = adapter(main).getItemViewType(row) == 1 ? adapter(main).getConfessionAt(row - 1) : null;
            if (item != null && item.text.contains("vending")) itemId = item.hash;
        }
        // The object extra is a JSON string holding the confession's hash under ItemID.
        deliverPush(main, "{\"ItemID\":\"" + itemId + "\"}", "TYPE_CONFESSION");
        waitUntil(main, () -> shadowOf(notifications(main)).size() == 1);
        Notification notification = shadowOf(notifications(main)).getAllNotifications().get(0);
        assertEquals("Riverside High School", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Someone commented on a post you liked", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Someone commented on a post you liked",
                notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // itemId is reassigned in the loop, so the lambda needs this final copy; the opened feed
        // passes once its confession at index 0 has the pushed hash.
        final String linked = itemId;
        waitUntil(opened, () -> adapter(opened) != null && adapter(opened).getItemCount() > 1
                && adapter(opened).getConfessionAt(0) != null
                && linked.equals(adapter(opened).getConfessionAt(0).hash));
    }

    @Test
    public void aWouldYouPushTappedWhileTheFeedIsOpenPutsItsCardFirst() throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        // verified, so the feed stays in front of the verification panel
        AppPreferences.setUserVerified(login, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        // the would-you cards come in once the class roster has arrived; the student scrolls past one
        final int[] card = {0};
        waitUntil(main, () -> {
            // Keeps the last row whose view type is 3; the wait ends once such a row exists past
            // position 0.
            for (int row = 0; adapter(main) != null && row < adapter(main).getItemCount(); row++) {
                if (adapter(main).getItemViewType(row) == 3) card[0] = row;
            }
            return card[0] > 0;
        });
        // Scrolling down to the card and back leaves the feed at the top, where row 1 must not yet
        // be a type-3 card.
        scrollTo(main, card[0]);
        scrollTo(main, 0);
        assertNotEquals(3, adapter(main).getItemViewType(1));
        // Ava with an action no card shows yet: a card that already shows the pair stays where it is
        String actionId = "2";
        // items is a private field of the adapter, read by reflection; when it holds a
        // WouldYouItem with itemId "1052", the action id sent becomes "1" instead of "2".
        for (Object item : ReflectionHelpers.<List<Object>>getField(adapter(main), "items")) {
            if (item instanceof WouldYouItem && "1052".equals(((WouldYouItem) item).itemId)) actionId = "1";
        }
        // The student ID travels as the SHA-256 hash of the plain id, next to the action id,
        // inside the object JSON.
        deliverPush(main, "{\"studentID\":\"" + HashUtils.sha256("105") + "\",\"actionID\":\"" + actionId + "\"}", "TYPE_WOULDYOU");
        waitUntil(main, () -> shadowOf(notifications(main)).size() == 1);
        Intent tap = shadowOf(shadowOf(notifications(main)).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // newIntent re-delivers the tap to the activity already running, as a tap with the feed
        // open does, instead of starting another MainActivity.
        controller.newIntent(tap);
        // the card for that student and date action goes in at the top
        waitUntil(main, () -> adapter(main).getItemViewType(1) == 3);
        // tapped again, the push finds that card and adds no second one
        int cards = adapter(main).getItemCount();
        // Idling the main looper lets the activity handle the repeated intent before the item
        // count is compared with the count taken after the first tap.
        controller.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cards, adapter(main).getItemCount());
    }

    @Test
    public void noNotificationIsShownWhenLoggedOut() throws Exception {
        Activity login = AppHost.launch();
        deliverPush(login, "{\"ItemID\":\"1\"}", "TYPE_CONFESSION");
        // With nothing to wait for when no notification should appear, the test lets a wall-clock
        // second pass and then requires that none was posted.
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(login, () -> System.currentTimeMillis() > end);
        assertEquals(0, shadowOf(notifications(login)).size());
    }
}
