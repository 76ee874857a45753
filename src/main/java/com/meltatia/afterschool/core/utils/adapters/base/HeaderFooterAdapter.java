package com.meltatia.afterschool.core.utils.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with an optional header row before them and an
 * optional footer row after them. Subclasses create and bind the three kinds of rows; item
 * positions handed to them are indexes into the item list.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any view type other than these two negative values is built and bound as an item.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_ITEM = 0;

    private List<T> items = new ArrayList<>();

    /**
     * hasHeader and hasFooter are asked again on every count and position. A change in their
     * answer needs notifyDataSetChanged.
     */
    public abstract boolean hasHeader();

    public abstract boolean hasFooter();

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindHeader(RecyclerView.ViewHolder holder, int position);

    public abstract void bindFooter(RecyclerView.ViewHolder holder, int position);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex);

    /**
     * Called right before the footer row is bound.
     */
    public abstract void prepareFooter();

    /**
     * Removes the padding the header and footer rows add around the items.
     */
    public abstract void hidePadding();

    @Override
    public int getItemCount() {
        // Example: 5 items with a header and a footer give 7 rows: the header at 0, the items at 1
        // to 5, and the footer at 6.
        return items.size() + headerCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // The header is checked first. With no items, a header and a footer take rows 0 and 1, and
        // a footer alone takes row 0.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return createHeaderViewHolder(parent, viewType);
            case TYPE_FOOTER:
                return createFooterViewHolder(parent, viewType);
            default:
                return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own type is used, so binding matches what onCreateViewHolder built.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                // The header and footer get the adapter position, not an item index.
                bindHeader(holder, position);
                break;
            case TYPE_FOOTER:
                prepareFooter();
                bindFooter(holder, position);
                break;
            default:
                // Example: with a header, row 3 binds item 2.
                bindItemViewHolder(holder, position - headerCount());
                break;
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // The list is kept as given, not copied. Changes made to it elsewhere show only after a
        // notify. It must not be null, since getItemCount reads its size.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        // With a header and 3 items after the add, the new row is 1 + 3 - 1 = 3.
        notifyItemInserted(headerCount() + items.size() - 1);
    }

    public void replaceItem(int index, T item) {
        items.set(index, item);
        notifyItemChanged(headerCount() + index);
    }

    public void removeItem(int index) {
        items.remove(index);
        // index is an item index. The row is shifted past the header.
        notifyItemRemoved(headerCount() + index);
    }

    private int headerCount() {
        return hasHeader() ? 1 : 0;
    }
}
