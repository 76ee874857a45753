/*
 * Holds the free-text field under a poll, where a user types their own answer. bindPoll records
 * the parent poll holder weakly and installs the listeners, so it must run before anything can be
 * submitted. Either the Enter key or the keyboard's Done action calls submitText, which trims the
 * text and ignores it if blank. Otherwise it passes the text as a one-item list to the FeedView
 * handler's loadPollOptions and then tells the parent, and the keyboard call follows in both
 * paths.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PollSubmitVH extends BaseViewHolder {

    private static final String TAG = PollSubmitVH.class.getSimpleName();

    @BindView(R.id.ivRoundedButton) public ImageView ivRoundedButton;
    @BindView(R.id.etSubmit)
    public EditText etSubmit;

    private WeakReference<PollVH> pollViewHolder;

    private FeedView actionHandler;

    public PollSubmitVH(View itemView, FeedView actionHandler) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.actionHandler = actionHandler;
    }

    public void bindPoll(PollVH pollVH) {
        pollViewHolder = new WeakReference<>(pollVH);

        // Each call replaces the earlier listeners on the field rather than stacking them.
        setListeners();
    }

    private void setListeners() {
        etSubmit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one Enter press submits once and not again on
                // key-up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            submitText();
                            hideKeyboard();
                            // Returning true consumes the key, so the field does not process Enter
                            // itself.
                            return true;
                    }
                }
                return false;
            }
        });

        etSubmit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    submitText();
                    hideKeyboard();
                    return true;
                }

                return false;
            }
        });

    }

    private void submitText() {
        etSubmit.clearComposingText();
        // Trimming makes a reply of only spaces count as empty, e.g. "  yes " goes out as "yes"
        // while "   " is dropped.
        String response = etSubmit.getText().toString().trim();
        if (!TextUtils.isEmpty(response)) {
            List<String> finalResponse = new ArrayList<>();
            finalResponse.add(response);
            // If the parent holder has been collected, the text is dropped and nothing is sent.
            if (pollViewHolder.get() != null) {
                actionHandler.loadPollOptions(pollViewHolder.get().getPoll(), finalResponse, pollViewHolder.get());
                pollViewHolder.get().setLiked(false);
                pollViewHolder.get().onStatusChanged(response);
            }

        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }
}
