/*
 * Lays out the identify-contacts list as an animated text row on top, the items list in the middle
 * and a button row at the bottom. Each middle row maps to items at position - 1. Whether that
 * object is a Student or a HeaderItem decides the view holder and layout. Contact and button rows
 * get the IdentifyPresenter as their listener. Position 1 is reported as sticky to the
 * StickyHeaderDecoration, and updateItem copies new data into an existing Student in place.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.viewholders.ContactVH;
import com.meltatia.afterschool.core.utils.viewholders.DontSeeAnymoreButtonVH;
import com.meltatia.afterschool.core.utils.viewholders.IdentifyAnimatingTextVH;
import com.meltatia.afterschool.core.utils.viewholders.PinnedSectionVH;
import com.meltatia.afterschool.core.utils.views.StickyHeaderDecoration;
import com.meltatia.afterschool.identify.IdentifyPresenter;

import java.util.List;

/**
 * Adapter for the identify contacts list
 */
public class IdentifyContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                                        implements StickyHeaderDecoration.HeaderPositionProvider {
    private static final String TAG = IdentifyContactsAdapter.class.getSimpleName();

    private static final int TYPE_CONTACT  = 0;
    private static final int TYPE_HEADER   = 1;
    private static final int TYPE_TEXT     = 2;
    private static final int TYPE_DONTSEE  = 3;

    private final LayoutInflater inflater;
    /**
     * Mixed list of Student and HeaderItem objects, kept as the list passed in rather than a copy.
     */
    private List<Object> items;
    private Context                     mContext;
    private IdentifyPresenter listener;

    /**
     * Set once the text row first starts its animation, so rebinding that row later does not
     * replay it.
     */
    private boolean animationPlayed = false;

    /* Constructor */

    public IdentifyContactsAdapter(Context context, IdentifyPresenter listener,
                                    List<Object> items) {
        mContext = context;
        this.listener = listener;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    /* Stickiness */

    @Override
    public boolean isStickyPosition(int position) {
        // Position 1 is the first middle row, items index 0, just below the text row.
        return position == 1;
    }

    /* Items */

    @Override
    public int getItemCount() {
        // +2 for the extra rows on top and bottom
        return items != null ? items.size() + 2 : 2;
    }

    /**
     * With three items the count is 5: position 0 is the text row, positions 1 to 3 map to items 0
     * to 2, and position 4 is the button row; a null items list gives only the two extra rows.
     */
    @Override
    public int getItemViewType(int position) {
        // puts extra rows on top and bottom

        int returnVal = -1;

        // top row should get text
        if (position == 0) returnVal = TYPE_TEXT;

        // bottom row should get buttons
        else if (position == getItemCount() - 1) returnVal = TYPE_DONTSEE;

        // proper data
        else if (position < items.size()+1 && items.get(position - 1) instanceof Student)
            returnVal = TYPE_CONTACT;
        else if (position < items.size()+1 && items.get(position - 1) instanceof HeaderItem)
            returnVal = TYPE_HEADER;

        return returnVal;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;

        switch (viewType) {
            case TYPE_CONTACT:
                v = inflater.inflate(R.layout.row_identify_student, parent, false);
                vh = new ContactVH(v, listener);
                break;
            case TYPE_HEADER:
                v = inflater.inflate(R.layout.row_pinned_section, parent, false);
                vh = new PinnedSectionVH(v);
                break;
            case TYPE_TEXT:
                v = inflater.inflate(R.layout.row_identify_text, parent, false);
                vh = new IdentifyAnimatingTextVH(v);
                break;
            case TYPE_DONTSEE:
                v = inflater.inflate(R.layout.row_dont_see_anymore_button, parent, false);
                vh = new DontSeeAnymoreButtonVH(v, listener);
                break;
            default:
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_CONTACT:
                ((ContactVH)holder).setContact((Student)items.get(position - 1));
                break;
            case TYPE_HEADER:
                ((PinnedSectionVH)holder).bindSection((HeaderItem)items.get(position - 1));
                break;
            case TYPE_TEXT:
                // only animate the text row once
                IdentifyAnimatingTextVH vh = (IdentifyAnimatingTextVH) holder;
                if (!animationPlayed) {

                    vh.start();
                    animationPlayed = true;
                }
                break;
            case TYPE_DONTSEE:
                DontSeeAnymoreButtonVH bh = (DontSeeAnymoreButtonVH) holder;
                // The button row takes no data here; its presenter was handed over when the holder
                // was created.
                break;
            default:
                break;
        }
    }

    /**
     * sourcePos is an adapter position, so the items index is sourcePos - 1, and -1 is ignored.
     * The Student in that slot is updated through copyFrom rather than replaced. No change
     * notification is sent here, so the shown row keeps its old data until something rebinds it.
     */
    public void updateItem(int sourcePos, Student studentTo) {
        if (items != null && sourcePos != -1) {
            Object o = items.get(sourcePos - 1);
            if (o instanceof Student) {
                Student student = (Student) o;
                student.copyFrom(studentTo);
            }
        }
    }

    /* Model */

    public static class HeaderItem {
        /**
         * letter is set only by the char constructor; the no-argument constructor sets a fixed
         * title and leaves letter as the zero char.
         */
        private char letter;
        private String title;

        public HeaderItem() {
            title = "Your Other Contacts";
        }

        /**
         * With this constructor title stays null.
         */
        public HeaderItem(char letter) {
            this.letter = letter;
        }

        public char getLetter() {
            return letter;
        }

        public String getTitle() {
            return title;
        }
    }
}
