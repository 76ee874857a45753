/*
 * RecyclerView holder that shows one ReplyPayload as an icon loaded by Glide plus its name, and
 * reports taps on the whole row to a MoodListener. bind() stores the payload in a field that the
 * click handler reads at tap time. As a result, a recycled holder always reports the payload it
 * was bound to most recently.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.ReplyPayload;

public class MoodVH extends RecyclerView.ViewHolder {
    private static final String TAG = MoodVH.class.getSimpleName();

    @BindView(R.id.ivShoutOutMood) public ImageView ivShoutOutMood;
    @BindView(R.id.tvMoodName) public TextView tvMoodName;

    private MoodListener listener;
    private ReplyPayload mood;


    /**
     * Callback that the list's owner supplies to receive the payload the user tapped.
     */
    public interface MoodListener {

        void setReply(ReplyPayload mood);

    }


    public MoodVH(View itemView, MoodListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.listener = listener;
    }


    /**
     * Loads the payload's icon URL into the image view, shows its name, and then installs the
     * click handler.
     */
    public void bind(ReplyPayload mood) {
        this.mood = mood;

        loadImage(mood.getIcon());
        setName(mood.getName());
        // The handler is replaced on every bind, but it reads the mood field only when tapped, so
        // stale payloads are never sent.
        setClickListener();
    }

    private void loadImage(String url) {
        Glide.with(
                itemView.getContext()
        ).load(
                url
        ).into(
                ivShoutOutMood
        );
    }

    private void setName(String name) {
        tvMoodName.setText(name);
    }

    private void setClickListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setReply(mood);
            }
        });
    }

}
