/*
 * Shows the options of one poll as PollOptionVH rows, followed by a PollSubmitVH row unless the
 * adapter is read-only. Options arrive through setOptions, which refreshes the whole list. Until
 * then, or while the list is empty, an editable adapter shows only the submit row and a read-only
 * one shows nothing. Every row gets the FeedView listener and the shared PollVH, so option and
 * submit rows act on the same poll.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.PollOption;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.viewholders.PollOptionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollSubmitVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.util.List;

public class PollOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PollOptionAdapter.class.getSimpleName();

    private static final int TYPE_OPTION = 0;
    private static final int TYPE_SUBMIT = 1;

    /* Properties */

    private final LayoutInflater inflater;
    private FeedView listener;

    private List<PollOption> options;

    private PollVH pollVH;
    /**
     * When true the trailing submit row is left out of the count.
     */
    private boolean readOnly;

    /* Constructor */

    public PollOptionAdapter(Context context, FeedView listener, PollVH pollVH, boolean readOnly) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.pollVH = pollVH;
        this.readOnly = readOnly;
    }

    /* Count */

    @Override
    public int getItemCount() {
        // With 3 options, editable mode gives 4 rows with the submit row at position 3, and
        // read-only mode gives 3.
        int submitRow = (readOnly) ? 0 : 1;
        return (hasOptions()) ? options.size() + submitRow : submitRow;
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasOptions = hasOptions();
        // The submit row is the position right after the last option; with no options, any
        // position counts as the submit type.
        return (!hasOptions || (!readOnly && position == options.size()))
                ? TYPE_SUBMIT : TYPE_OPTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pViewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        switch (pViewType) {
            case TYPE_OPTION:
                v = inflater.inflate(R.layout.row_poll_option, parent, false);
                vh = new PollOptionVH(v, listener);
                break;
            case TYPE_SUBMIT:
                v = inflater.inflate(R.layout.row_poll_option_submit, parent, false);
                vh = new PollSubmitVH(v, listener);
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_OPTION:
                PollOptionVH ph = (PollOptionVH) holder;
                ph.bindOption(options.get(position));
                // Each option row also gets the parent PollVH, set after its option is bound.
                ph.setPollViewHolder(pollVH);
                break;
            case TYPE_SUBMIT:
                PollSubmitVH sh = (PollSubmitVH) holder;
                sh.bindPoll(pollVH);
                break;
            default:
                break;
        }
    }

    /* Options */

    public void setOptions(List<PollOption> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public boolean hasOptions() {
        // A null list and an empty list both count as having no options.
        return (!CollectionUtils.isNullOrEmpty(options));
    }
}
