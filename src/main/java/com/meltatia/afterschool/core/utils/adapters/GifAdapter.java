/*
 * Shows a list of GIF URLs in a RecyclerView, one GifVH row per URL and never more than ten rows.
 * The overridden callbacks hand off to public create, bind and recycle helpers. Each row loads its
 * URL when bound and releases its media when the view is recycled. setGifs swaps the URL list.
 * selectedIndex, set from outside, picks the URL that getSelectedGif returns.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.viewholders.GifVH;

import java.util.List;

public class GifAdapter extends RecyclerView.Adapter {

    private static final String TAG = GifAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    private Context context;
    private List<String> gifUrls;

    /**
     * Index into gifUrls that getSelectedGif reads; nothing in this adapter changes it, so it
     * stays 0 unless a caller sets it.
     */
    public int selectedIndex = 0;

    /* Lifecycle */

    public GifAdapter(Context context, List<String> gifUrls) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.gifUrls = gifUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pType) {
        return createGifViewHolder(parent, pType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGif((GifVH) viewHolder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        recycleGif((GifVH)viewHolder);
    }

    /* Views */

    public GifVH createGifViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_create_confession_gif, parent, false);
        return new GifVH(view);
    }

    public void bindGif(GifVH vh, int position) {
        vh.loadMedia(gifUrls.get(position));
    }

    public void recycleGif(GifVH vh) {
        vh.release();
        super.onViewRecycled(vh);
    }

    /* Size */

    @Override
    public int getItemCount() {
        // Caps the row count at ten, so a list of 15 URLs shows only its first 10, and a null list
        // gives no rows.
        if (gifUrls == null)
            return 0;
        else if (gifUrls.size() > 10)
            return 10;
        else
            return gifUrls.size();
    }

    /* Gifs */

    public void setGifs(List<String> gifs) {
        gifUrls = gifs;
        notifyDataSetChanged();
    }

    public List<String> getGifs() {
        return gifUrls;
    }

    public String getSelectedGif() {
        return gifUrls.get(selectedIndex);
    }
}
