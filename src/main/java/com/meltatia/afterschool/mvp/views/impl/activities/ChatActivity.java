package com.meltatia.afterschool.mvp.views.impl.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meltatia.afterschool.R;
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
        long selectedConv = MmsSmsUtils.getThreadIdForAddress(this, "741741");
        openConversation(selectedConv);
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
