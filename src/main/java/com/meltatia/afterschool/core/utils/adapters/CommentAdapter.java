/*
 * Shows a list of CommentItem rows between a padding header and a padding footer, relying on
 * HeaderFooterAdapter for item storage and row positions. Comment rows use CommentVH and share the
 * CommentPresenter, while the header and the footer each inflate row_padding into a PaddingVH. The
 * showPadding flag decides whether the footer is drawn with a transparent background. It is set
 * when the footer is created, cleared by hidePadding() and set again when a removal leaves two or
 * fewer rows. addComment, updateComment, removeComment and incrementCommentCount change the items
 * through the base class's add, replace and remove calls.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.comments.presentation.presenter.CommentPresenter;
import com.meltatia.afterschool.core.utils.adapters.base.HeaderFooterAdapter;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.ScreenUtils;
import com.meltatia.afterschool.core.utils.model2.CommentItem;
import com.meltatia.afterschool.core.utils.viewholders.CommentVH;
import com.meltatia.afterschool.core.utils.viewholders.PaddingVH;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends HeaderFooterAdapter {

    /**
     * Starts true; read by bindFooter to choose the footer background.
     */
    private boolean showPadding;
    private CommentPresenter presenter;
    private Context mContext;
    private final LayoutInflater inflater;
    private static final String TAG = CommentAdapter.class.getSimpleName();

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindCommentVH((CommentVH)viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createCommentVH(viewGroup,i);
    }

    /**
     * The incoming list is copied into a new ArrayList, so later changes to the caller's list do
     * not reach the adapter; a null list becomes an empty one.
     */
    public CommentAdapter(Context context, final List<CommentItem> items, CommentPresenter presenter) {
        this.showPadding = true;
        mContext = context;
        this.presenter = presenter;
        inflater = LayoutInflater.from(mContext);

        if(items!=null) setItems(new ArrayList<>(items));
        else setItems(new ArrayList<CommentItem>(0));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_padding,parent,false);
        return new PaddingVH(itemView,presenter);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_padding,parent,false);
        // Recomputed each time a footer holder is created: true only when getItemCount() reports
        // exactly two rows.
        showPadding = getItemCount() == 2;
        return new PaddingVH(itemView,presenter,showPadding);
    }

    public CommentVH createCommentVH(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_confession_comment,viewGroup,false);
        return new CommentVH(view,presenter);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Padding holders drop their listener when leaving the window, before the base class
        // handles the detach.
        if(holder instanceof PaddingVH){
            ((PaddingVH)holder).releaseListener();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        PaddingVH itemVH = (PaddingVH) holder;
        // Header height is the screen height divided by 1.5 and truncated to int, e.g. 1920 px
        // becomes 1280 px.
        itemVH.setHeight((int) (ScreenUtils.getScreenHeight(itemVH.itemView.getContext()) / 1.5));
    }

    @Override
    public void bindFooter(RecyclerView.ViewHolder holder, int position) {
        PaddingVH vh = (PaddingVH) holder;
        // The flag sets the background before applyLayout lays out the footer.
        vh.setTransparentBackground(showPadding);
        vh.applyLayout();
    }

    @Override
    public void prepareFooter() {

    }

    @Override
    public void hidePadding(){
        // A full refresh is needed so the footer that is already bound is bound again with the new
        // flag.
        showPadding = false;
        notifyDataSetChanged();
    }


    @Override
    public boolean hasHeader() {
        return true;
    }
    @Override
    public boolean hasFooter() {
        return true;
    }

    public void bindCommentVH(CommentVH vh,int pos) {
        // Each entry from getItems() is cast to CommentItem before binding.
        vh.bindComment((CommentItem) getItems().get(pos));
    }

    public void addComment(CommentItem comment){
        addItem(comment);
    }

    public void updateComment(CommentItem comment){
        List<CommentItem> items = getItems();
        int count = items.size();
        for(int i = 0;i<count;i++){
            // Every matching item is replaced, not just the first, and matching uses isSameAs
            // rather than equals.
            if(items.get(i).isSameAs(comment)){
                replaceItem(i,comment);
            }
        }
    }

    public void removeComment(CommentItem comment) {
        // The first pass looks for the object by equals; only if that fails does the loop below
        // match by isSameAs.
        int index = getItems().indexOf(comment);
        if(index!=-1){
            removeItem(index);
            // Once two or fewer rows remain, padding is shown again and every row is rebound so
            // the footer picks it up.
            if(getItemCount()<=2) {
                showPadding = true;
                notifyDataSetChanged();
            }
        } else {
            // count comes from getItemCount() and is fixed before any removal, while getItems()
            // can hold fewer entries, so an out-of-range get is caught and logged and the loop
            // goes on.
            int count = getItemCount();
            for(int i = 0;i<count;i++){
                try {
                    if (comment.isSameAs((CommentItem) getItems().get(i))) {
                        removeItem(i);
                    }
                } catch (IndexOutOfBoundsException e){
                    LogUtils.logError(TAG,e.getMessage());
                }
            }
            if(getItemCount()<=2) {
                showPadding = true;
                notifyDataSetChanged();
            }
        }
    }

    public void incrementCommentCount(CommentItem comment){
        // A numeric score is incremented as text, e.g. "7" becomes "8"; a score that is not an
        // integer makes Integer.parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(comment.score)){
            comment.setScore(String.valueOf(Integer.parseInt(comment.score)+1));
            // The row is found by equals and replaced so the new score is shown.
            replaceItem(getItems().indexOf(comment),comment);
        } else {
            // A null or empty score counts as zero, so the first increment sets it to "1".
            comment.setScore("1");
            replaceItem(getItems().indexOf(comment),comment);
        }
    }
}
