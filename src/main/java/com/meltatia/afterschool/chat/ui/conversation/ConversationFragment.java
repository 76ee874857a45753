package com.meltatia.afterschool.chat.ui.conversation;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltatia.afterschool.chat.MmsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the text messages of one conversation thread, oldest first. A message id to scroll to
 * and a search text to keep only matching messages may be given.
 */
public class ConversationFragment extends Fragment {

    private static final String ARG_THREAD_ID = "threadId";
    private static final String ARG_HIGHLIGHT = "highlight";
    private static final String ARG_QUERY = "query";
    private static final String ARG_EXISTING = "existing";

    /**
     * messages and messageIds stay in step: entry i of one belongs to entry i of the other.
     */
    private final List<String> messages = new ArrayList<>();
    private final List<Long> messageIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Set by load() and never cleared. Every later onCreateView, including after the view is
     * rebuilt, reads the thread again.
     */
    private boolean loadRequested;

    /**
     * @param threadId  the conversation's thread id
     * @param highlight the id of a message to scroll to, or -1 for none
     * @param query     text a message must contain to be shown, or null for all
     * @param existing  false for a new conversation, which has no messages to read yet
     */
    public static ConversationFragment newInstance(long threadId, long highlight, String query, boolean existing) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_THREAD_ID, threadId);
        args.putLong(ARG_HIGHLIGHT, highlight);
        args.putString(ARG_QUERY, query);
        args.putBoolean(ARG_EXISTING, existing);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the thread's messages. Called right after the fragment is committed, before it is
     * attached, so the read waits for the view when there is none yet.
     */
    public void load() {
        loadRequested = true;
        if (listView != null) {
            readMessages();
        }
    }

    /**
     * Lists a message sent from this screen after the thread's messages.
     */
    public void addMessage(String body) {
        messages.add(body);
        // -1 keeps messageIds as long as messages. readMessages clears both lists, so a message
        // listed here is gone after the next read unless the store has it.
        messageIds.add(-1L);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // The adapter wraps the messages list itself, so changes to the list show once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(adapter);
        // load() may have run before the view existed. In that case the read happens here.
        if (loadRequested) {
            readMessages();
        }
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a load() after teardown waits for the next onCreateView.
        listView = null;
    }

    private void readMessages() {
        Bundle args = getArguments();
        // Both lists are emptied so that a repeated read replaces the messages rather than
        // appending to them.
        messages.clear();
        messageIds.clear();
        // A new conversation skips the query, and both lists stay empty.
        if (args.getBoolean(ARG_EXISTING)) {
            String query = args.getString(ARG_QUERY);
            // Only the id and body columns are read, oldest first. The thread id is bound as a
            // selection argument.
            Cursor cursor = getActivity().getContentResolver().query(Telephony.Sms.CONTENT_URI,
                    new String[] {Telephony.Sms._ID, Telephony.Sms.BODY},
                    Telephony.Sms.THREAD_ID + " = ?",
                    new String[] {String.valueOf(args.getLong(ARG_THREAD_ID))},
                    Telephony.Sms.DATE + " ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String body = cursor.getString(1);
                        // A null body is kept only when there is no query. The contains match is
                        // case-sensitive.
                        if (query == null || (body != null && body.contains(query))) {
                            messageIds.add(cursor.getLong(0));
                            messages.add(body);
                        }
                    }
                } finally {
                    cursor.close();
                }
            } else {
                MmsLogger.error("No message store to read thread %d from", args.getLong(ARG_THREAD_ID));
            }
        }
        // Also runs for a new conversation, so the emptied list is shown.
        adapter.notifyDataSetChanged();
        // When the id is not among the listed messages, for example because the query filtered it
        // out, the list keeps its position.
        int highlightIndex = messageIds.indexOf(args.getLong(ARG_HIGHLIGHT));
        if (highlightIndex >= 0) {
            listView.setSelection(highlightIndex);
        }
    }
}
