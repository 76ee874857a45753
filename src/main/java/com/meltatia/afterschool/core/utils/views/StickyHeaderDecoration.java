/*
 * Item decoration that keeps a copy of the nearest sticky row pinned at the top of a RecyclerView
 * laid out by a LinearLayoutManager. onDraw finds the closest sticky row at or above the first
 * visible position, rebuilds its detached view when that position changes, and clips the list's
 * drawing below it. onDrawOver widens the clip again and paints the header, shifted up when the
 * next sticky row pushes into it. Both passes share headerView, headerOffset, clipBounds and
 * atTop, so onDraw must run first in each frame. The adapter must implement
 * HeaderPositionProvider.
 */
package com.meltatia.afterschool.core.utils.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = StickyHeaderDecoration.class.getSimpleName();

    /**
     * Implemented by the adapter; it answers by view type, not by position, and answers are cached
     * per view type until the adapter changes.
     */
    public interface HeaderPositionProvider {
        boolean isStickyPosition(int viewType);
    }

    private RecyclerView.Adapter mAdapter = null;
    /**
     * Detached view bound for headerPosition; it is never added to the list, so this class
     * measures and lays it out itself.
     */
    private View headerView = null;
    private int headerPosition = -1;
    /**
     * Vertical shift of the header, computed in onDraw and applied in onDrawOver: zero, or the
     * distance the next sticky row has pushed it up.
     */
    private int headerOffset;
    private Rect clipBounds;
    /**
     * Maps each view type to the provider's answer; cleared in resetHeader.
     */
    private Map<Integer, Boolean> stickyCache = new HashMap<>();
    /**
     * True while item 0 is the first visible item; the header is then neither clipped nor drawn,
     * and the real row shows.
     */
    private boolean atTop = false;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null && parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            atTop = layoutManager.findFirstVisibleItemPosition() == 0;
        }

        updateHeader(parent);
        // if at top, don't draw. the sticky header and the standard list interface
        // which can cause incorrect weirdness and flicker.

        if (headerView != null && !atTop) {
            // The header is laid out at y 0, so contactPoint is its height; the probe looks one
            // pixel below the header's bottom, at the list's horizontal middle.
            int contactPoint = headerView.getTop() + headerView.getHeight();
            View childInContact = parent.findChildViewUnder(c.getWidth() / 2, contactPoint + 1);

            if (isHeaderUnder(parent, childInContact)) {
                // The next sticky row pushes the header up: with a 50 px header and that row's top
                // at 30, headerOffset is -20 and only the header's bottom 30 px show.
                headerOffset = childInContact.getTop() - headerView.getHeight();

            } else {
                headerOffset = 0;
            }

            clipBounds = c.getClipBounds();
            // List content above the header's bottom edge is clipped away, so rows scrolling under
            // the header don't show through; in the example above the clip starts at 30.
            clipBounds.top = headerOffset + headerView.getHeight();
            c.clipRect(clipBounds);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (headerView != null && !atTop) {
            c.save();
            // The clip is reopened from the top so the header is visible over the clipped area;
            // save and restore keep this clip and translation from leaking into later drawing.
            clipBounds.top = 0;
            c.clipRect(clipBounds, Region.Op.UNION);
            c.translate(0, headerOffset);
            headerView.draw(c);
            c.restore();
        }
    }

    /**
     * Rebuilds the header view only when the resolved sticky position differs from headerPosition;
     * otherwise the cached view, with the data it was bound to, is reused.
     */
    private void updateHeader(RecyclerView parent) {
        updateAdapter(parent);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();

            int headerPos = findHeaderPosition(firstVisibleItemPosition);

            // will be -1 if there is no correct visible header position
            if (headerPos >= 0 && headerPosition != headerPos) {

                headerPosition = headerPos;
                int viewType = mAdapter.getItemViewType(headerPos);
                // The view is built for every header position, including position 0.
                if (headerPos >= 0) {
                    // Uses the adapter's own create and bind calls, so the header looks like the
                    // real row at that position.
                    final RecyclerView.ViewHolder viewHolder = mAdapter.createViewHolder(parent, viewType);
                    mAdapter.bindViewHolder(viewHolder, headerPos);
                    headerView = viewHolder.itemView;

                    ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                    if (layoutParams == null) {
                        // measure to some constraints
                        layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        headerView.setLayoutParams(layoutParams);
                    }

                    int widthSpec;
                    int heightSpec;

                    // WRAP_CONTENT measures AT_MOST the available height, while MATCH_PARENT and
                    // fixed heights measure EXACTLY. size is the fixed height, or
                    // Integer.MAX_VALUE for the negative constants, then capped to the list's
                    // inner height. A MATCH_PARENT header in an 800 px list with no padding gets
                    // EXACTLY 800; a 48 px header gets EXACTLY 48.
                    int mode = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
                    int size = layoutParams.height >= 0 ? layoutParams.height : Integer.MAX_VALUE;

                    if (mode == 0) {
                        // use parent size
                        mode = View.MeasureSpec.EXACTLY;
                    }

                    // when wrapping content, must cap to parent size
                    int maxSize = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                    if (size > maxSize) {
                        size = maxSize;
                    }

                    // Width always equals the list's inner width, whatever width the header's own
                    // layout params ask for.
                    widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
                    heightSpec = View.MeasureSpec.makeMeasureSpec(size, mode);

                    headerView.measure(widthSpec, heightSpec);
                    // Laid out at the origin; onDrawOver moves it by translating the canvas, not
                    // through layout.
                    headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * Walks backward from the given position to 0 and returns the first sticky one, or -1 if none
     * is found. With sticky rows at 0 and 5 and a start of 7, it returns 5. A start of -1, as with
     * an empty list, returns -1 without checking anything.
     */
    private int findHeaderPosition(int headerPosition) {
        if (headerPosition <= mAdapter.getItemCount()) {
            for (int pos = headerPosition; pos >= 0; pos--) {
                if (isStickyItem(mAdapter.getItemViewType(pos))) {
                    return pos;
                }
            }
        }

        return -1;
    }

    /**
     * Asks the provider once per view type and answers from the cache after that.
     */
    private boolean isStickyItem(int viewType) {
        if (!stickyCache.containsKey(viewType)) {
            stickyCache.put(viewType, ((HeaderPositionProvider) mAdapter).isStickyPosition(viewType));
        }

        return stickyCache.get(viewType);
    }

    /**
     * -1 means the contact child has no adapter position, which is treated as not sticky.
     */
    private boolean isHeaderUnder(RecyclerView parent, View childInContact) {
        int position = parent.getChildPosition(childInContact);
        if (position == -1) {
            return false;

        } else {
            return isStickyItem(mAdapter.getItemViewType(position));
        }
    }

    /**
     * A new or removed adapter drops the header and the cache; an adapter that does not implement
     * HeaderPositionProvider is stored as null.
     */
    private void updateAdapter(RecyclerView parent) {
        RecyclerView.Adapter newAdapter = parent.getAdapter();
        if (mAdapter != newAdapter) {
            resetHeader();

            if (newAdapter instanceof HeaderPositionProvider) {
                mAdapter = newAdapter;
            } else {
                mAdapter = null;
            }
        }
    }

    private void resetHeader() {
        headerView = null;
        headerPosition = -1;
        stickyCache.clear();
    }

}
