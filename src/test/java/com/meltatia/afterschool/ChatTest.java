/*
 * Drives the chat the crisis prompt opens, from a faked SMS store to what SmsManager records as
 * sent. openChatFromThePrompt loads the content resolver with a thread and its messages, posts at
 * risk from the feed, grants the SMS permission and builds the chat from the intent the feed
 * started. listed and send then read the chat's list and type into it. Each test begins on a reset
 * server through AppHost.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.mvp.views.impl.activities.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The crisis prompt's chat: the SMS conversation with the crisis line. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        // The server is started once per sandbox and shared by every test, so each test ends by
        // calling refuse with null on it.
        AppHost.server().refuse(null);
    }

    /**
     * The phone's SMS store holds a thread with the crisis line (thread 7) and its messages; a
     * student posts at risk, says yes to help and grants the SMS permission: the chat opens.
     */
    private static ChatActivity openChatFromThePrompt(String... thread) throws Exception {
        // Answers the thread-id lookup for recipient 741741 with a single row holding thread id 7.
        RoboCursor threadId = new RoboCursor();
        threadId.setColumnNames(List.of(Telephony.Threads._ID));
        threadId.setResults(new Object[][] {{7L}});
        RoboCursor messages = new RoboCursor();
        messages.setColumnNames(List.of(Telephony.Sms._ID, Telephony.Sms.BODY));
        Object[][] rows = new Object[thread.length][];
        // Message ids run 1, 2, 3 in the order given, so calling with no arguments gives an empty
        // thread.
        for (int i = 0; i < thread.length; i++) rows[i] = new Object[] {(long) i + 1, thread[i]};
        messages.setResults(rows);

        MainActivity main = ComposerTest.openFeed("Harbor Point");
        // Both cursors are set before the post, so they are in place whenever the chat's queries
        // run.
        shadowOf(main.getContentResolver()).setCursor(Uri.parse("content://mms-sms/threadID").buildUpon()
                .appendQueryParameter("recipient", "741741").build(), threadId);
        shadowOf(main.getContentResolver()).setCursor(Telephony.Sms.CONTENT_URI, messages);
        ComposerTest.postAtRisk(main);
        main.findViewById(R.id.ivSure).performClick();
        // Robolectric records the permission request but never answers it. The grant is made on
        // the shadow application, and the result is handed in with the request code the activity
        // asked with.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        return Robolectric.buildActivity(ChatActivity.class, ComposerTest.startedChat(main)).setup().get();
    }

    private static List<String> listed(ChatActivity chat) {
        // The chat's list is the first child of the content frame, and each adapter item is
        // compared by its string form.
        ListView list = (ListView) ((ViewGroup) chat.findViewById(R.id.content)).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(String.valueOf(list.getAdapter().getItem(i)));
        return texts;
    }

    /** Types the text and taps Send. */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.etCompose)).setText(text);
        chat.findViewById(R.id.bSend).performClick();
    }

    @Test
    public void theCrisisLineConversationListsItsMessagesAndSendsOne() throws Exception {
        ChatActivity chat = openChatFromThePrompt("Hi, this is the crisis line. What's going on?");
        assertTrue((chat.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        waitUntil(chat, () -> listed(chat).size() == 1);

        send(chat, "I feel alone at school");
        // The shadow SmsManager keeps the last text sent, so its recipient and body can be checked
        // without a radio.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("741741", sent.getDestinationAddress());
        assertEquals("I feel alone at school", sent.getText());
        waitUntil(chat, () -> listed(chat).size() == 2);
        assertEquals("I feel alone at school", listed(chat).get(1));
        assertEquals("", ((EditText) chat.findViewById(R.id.etCompose)).getText().toString());
    }

    @Test
    public void aFailedSendIsReported() throws Exception {
        // An empty thread, since only the failed send matters here.
        ChatActivity chat = openChatFromThePrompt();
        send(chat, "Are you there?");
        // Fires the sent PendingIntent the app attached, with the generic-failure result code,
        // which takes the app down its error path.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(chat, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        waitUntil(chat, () -> ShadowToast.getLatestToast() != null);
        assertEquals(chat.getString(R.string.chat_send_failed), ShadowToast.getTextOfLatestToast());
    }
}
