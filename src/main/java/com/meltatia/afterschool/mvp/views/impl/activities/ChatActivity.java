package com.meltatia.afterschool.mvp.views.impl.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.chat.ChatException;
import com.meltatia.afterschool.chat.ChatFailureException;
import com.meltatia.afterschool.chat.MmsLogger;
import com.meltatia.afterschool.chat.mmssms.MmsSmsUtils;
import com.meltatia.afterschool.chat.ui.conversation.ConversationFragment;

/**
 * Full-screen chat screen that opens the conversation for a fixed address.
 */
public class ChatActivity extends com.meltatia.afterschool.chat.ui.base.BaseChatActivity {

    /**
     * Static, so every instance shares it and it outlives the activity.
     */
    public static long currentConversationId;
    public static long lastOpenedId = 0;
    private long pendingId = -1;
    private final String mmsSetupTag = "mmsSetupFragmentShown";
    private static final String ADDRESS = "741741";
    private static final String ACTION_SENT = "com.meltatia.afterschool.chat.SENT";
    private ConversationFragment conversation;

    /**
     * The radio's answer to a sent message: anything but RESULT_OK is a failed send.
     */
    private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (getResultCode() != Activity.RESULT_OK) {
                    throw new ChatFailureException("SMS to " + ADDRESS + " failed with result " + getResultCode());
                }
            } catch (ChatException e) {
                MmsLogger.error("%s", e.getMessage());
                Toast.makeText(context, R.string.chat_send_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before super.onCreate and setContentView, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Get the thread id for a string address.
        long selectedConv = MmsSmsUtils.getThreadIdForAddress(this, ADDRESS);
        openConversation(selectedConv);

        registerReceiver(sentReceiver, new IntentFilter(ACTION_SENT));
        findViewById(R.id.bSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sentReceiver);
        super.onDestroy();
    }

    /**
     * Sends the typed text to the conversation's address as an SMS and lists it.
     */
    private void sendMessage() {
        EditText etCompose = (EditText) findViewById(R.id.etCompose);
        String text = etCompose.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        PendingIntent sent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SENT), 0);
        SmsManager.getDefault().sendTextMessage(ADDRESS, null, text, sent, null);
        conversation.addMessage(text);
        etCompose.setText("");
    }

    public void openConversation(long convId) {
        showConversation(convId, -1, null, false);
    }

    /**
     * Create a new conversation fragment with the specified settings and show it.
     */
    public void showConversation(long convId, long highlight, String query, boolean isNew) {
        // The last argument is negated, so a new conversation passes false and an existing one
        // true.
        ConversationFragment frag = ConversationFragment.newInstance(convId, highlight, query, !isNew);
        lastOpenedId = convId;
        currentConversationId = convId;
        conversation = frag;
        showFragment(frag);
    }


    /**
     * Replace the content with the given fragment, adding the transaction to the back stack.
     *
     * @param f the fragment to show
     */
    private void showFragment(ConversationFragment f) {

        // Each call replaces the content view and pushes the old one onto the back stack.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, f, "conversation tag")
                .addToBackStack(null)
                .commit();

        // Now load the fragment.
        f.load();

    }

}
