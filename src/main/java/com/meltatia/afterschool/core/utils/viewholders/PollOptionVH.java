/*
 * Shows one poll answer as a tappable row and turns a tap into a vote for that answer. bindOption
 * stores the option and shows its text, and setPollViewHolder links the row weakly to the
 * enclosing poll holder. A touch swaps the round button between its pressed and normal images, and
 * the click that follows sends the option's item id and the parent poll to the FeedView handler.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.PollOption;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PollOptionVH extends BaseViewHolder {

    private static final String TAG = PollOptionVH.class.getSimpleName();

    @BindView(R.id.llPollOption) public LinearLayout llPollOption;
    @BindView(R.id.ivRoundedButton) public ImageView ivRoundedButton;
    @BindView(R.id.tvPollOption) public TextView tvPollOption;

    /**
     * Set by bindOption; the click reads this field, so a vote always names the option bound last.
     */
    private PollOption pollOption;

    private FeedView actionHandler;

    /**
     * Weak so the row does not keep its parent poll holder alive; once that holder is collected, a
     * click does nothing.
     */
    private WeakReference<PollVH> pollViewHolder;

    public PollOptionVH(View itemView, FeedView actionHandler) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.actionHandler = actionHandler;
    }

    @OnTouch(R.id.llPollOption)
    @SuppressWarnings("unused")
    public boolean onPollOptionTouched(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ivRoundedButton.setImageResource(R.drawable.btn_poll_option_vote_pressed);
                break;

            case MotionEvent.ACTION_UP:
            // CANCEL also restores the normal image, otherwise a gesture taken over by scrolling
            // would leave the button looking pressed.
            case MotionEvent.ACTION_CANCEL:
                ivRoundedButton.setImageResource(R.drawable.btn_poll_option_vote);
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the click listener on the same row still
        // fires.
        return false;
    }

    @OnClick(R.id.llPollOption)
    @SuppressWarnings("unused")
    public void onPollOptionClicked() {
        submitVote(pollOption);
    }

    public void bindOption(PollOption option) {
        pollOption = option;
        showOptionText(option);
    }

    private void showOptionText(PollOption option) {
        tvPollOption.setText(option.getText());
    }

    public void setPollViewHolder(PollVH pollVH) {
        pollViewHolder = new WeakReference<>(pollVH);
    }

    private void submitVote(PollOption pollOption) {
        // setPollViewHolder must have run before the first click reaches this line.
        if (pollViewHolder.get() != null) {
            List<String> response = new ArrayList<>();
            response.add(pollOption.getItemId());
            actionHandler.votePoll(pollViewHolder.get().getPoll(), response, pollViewHolder.get());
            pollViewHolder.get().setLiked(true);
            pollViewHolder.get().hideOptions();
        }
    }
}
