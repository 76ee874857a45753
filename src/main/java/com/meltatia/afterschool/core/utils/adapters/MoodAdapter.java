/*
 * Shows the moods held by a Moods object as MoodVH rows, one per mood, and passes the MoodListener
 * to every row. The constructor removes entries named "Burn" before any row is counted. There is a
 * single view type.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.ReplyPayload;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.viewholders.MoodVH;

public class MoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = MoodAdapter.class.getSimpleName();

    private static final int TYPE_MOOD      = 0;

    private final LayoutInflater inflater;
    private Moods moods;
    private Context                     mContext;
    private MoodVH.MoodListener       listener;

    /* Constructor */

    public MoodAdapter(Context context, Moods moods,
                       MoodVH.MoodListener listener) {
        mContext = context;
        this.moods = moods;
        this.listener = listener;

        inflater = LayoutInflater.from(context);

        // Removal works on the list that getMoods returns, and getItemCount and binding read that
        // same list.
        for (int i = 0; i < this.moods.getMoods().size(); i++) {
            if (this.moods.getMoods().get(i).getName().equals("Burn")) {
                this.moods.getMoods().remove(i);
            }
        }
    }

    /* Items */

    @Override
    public int getItemCount() {
        // A null Moods object or a null mood list gives zero rows.
        return moods != null && moods.getMoods() != null ? moods.getMoods().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_MOOD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.shoutout_mood, parent, false);
        return new MoodVH(v, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType only ever returns TYPE_MOOD, so each row binds the mood at its own
        // position.
        switch (holder.getItemViewType()) {
            case TYPE_MOOD:
                ((MoodVH)holder).bind(moods.getMoods().get(position));
                break;
            default:
                break;
        }
    }

}
