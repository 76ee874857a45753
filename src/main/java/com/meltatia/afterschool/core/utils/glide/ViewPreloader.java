/*
 * Cycles one Glide target through the models of an iterable by rotating three cloned request
 * builders. One holds the image now shown, one loads the next model into the target, and one waits
 * with the model after that until the target's size is known. loadNext starts each step and
 * refuses while a load is running. The listener clears that flag, preloads at the target's size
 * and runs the transition itself.
 */
package com.meltatia.afterschool.core.utils.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.Iterator;

/**
 * ViewPreloader.
 * Loads the models of an iterable one after another into a single target,
 * preparing the following model while the current one is loading.
 * After the last model it starts again from the first one.
 * Calling {@link #setModels(Iterable)} replaces the models and resets the requests.
 */
public class ViewPreloader<M, T extends Drawable> {

    private static final String TAG = ViewPreloader.class.getSimpleName();

    private final Target<? super T> target;

    // Handles the size request
    private final SizeReadyCallback sizeListener = new SizeReadyCallback() {
        @Override
        public void onSizeReady(int width, int height) {
            // Runs once the target reports its size, so the queued model is fetched at the same
            // dimensions the later display load will use.
            preloadRequest.preload(width, height);
        }
    };

    /**
     * Empty by default, so nextModel returns null instead of failing before setModels is called.
     */
    private Iterable<M> models = Collections.emptyList();
    private Iterator<M> modelIterator;
    private GenericRequestBuilder<M, ?, ?, T> currentRequest;
    private GenericRequestBuilder<M, ?, ?, T> nextRequest;
    private GenericRequestBuilder<M, ?, ?, T> preloadRequest;
    private com.bumptech.glide.request.animation.GlideAnimationFactory<Drawable> transition = new com.bumptech.glide.request.animation.DrawableCrossFadeFactory<>();
    private boolean loading = false;


    private final com.bumptech.glide.request.RequestListener<M, T> resourceListener =
            new com.bumptech.glide.request.RequestListener<M, T>() {
                @Override
                public boolean onResourceReady(T resource, M model, Target<T> target, boolean isFromMemoryCache,
                                                 boolean isFirstResource) {
                    // Clearing the flag lets the next loadNext proceed, and the size request then
                    // preloads the model queued in preloadRequest.
                    loading = false;
                    ViewPreloader.this.target.getSize(sizeListener);
                    // Returns the animate result; with no transition it returns false, so Glide
                    // sets the resource on the target itself.
                    return transition != null && transition.build(false,
                            isFirstResource).animate(resource, (com.bumptech.glide.request.animation.GlideAnimation.ViewAdapter) target);
                }

                @Override
                public boolean onException(Exception e, M model,
                                                 Target<T> target,
                                                 boolean isFirstResource) {
                    // A failure also clears the flag, so a later loadNext can move on.
                    loading = false;
                    return false;
                }
            };

    public ViewPreloader(GenericRequestBuilder<M, ?, ?, T> requestBuilder,
                                     Target<? super T> target) {
        this.target = target;

        // Three separate request instances that rotate on each load
        currentRequest = createRequest(requestBuilder);
        nextRequest = createRequest(requestBuilder);
        preloadRequest = createRequest(requestBuilder);
    }

    public ViewPreloader(GenericRequestBuilder<M, ?, ?, T> requestBuilder,
                               ImageView targetView) {
        this(requestBuilder, new com.bumptech.glide.request.target.DrawableImageViewTarget(targetView));
    }

    /**
     * Creates a separate request from the given builder
     * with no nested request, listener or model set.
     * @param requestBuilder Builder to copy
     * @return New request builder
     */
    private GenericRequestBuilder<M, ?, ?, T> createRequest(GenericRequestBuilder<M, ?, ?, T> requestBuilder) {
        // The clone keeps the three builders independent, and dontAnimate leaves animation to the
        // transition in resourceListener.
        return requestBuilder.clone()
                .dontAnimate()
                .thumbnail((GenericRequestBuilder)null)
                .listener((com.bumptech.glide.request.RequestListener)null)
                .load(null);
    }

    protected M nextModel() {
        // Restarts at the first model when the iterator is unset or used up. With models [A, B],
        // calls give A, B, A, B; an empty iterable gives null.
        if (modelIterator == null || !modelIterator.hasNext()) {
            modelIterator = models.iterator();
        }
        return modelIterator.hasNext() ? modelIterator.next() : null;
    }

    /**
     * The old preload builder, already loaded with its model, becomes the one shown next. The
     * builder just shown becomes current, and the old current is reused for preloading.
     */
    private void swapRequests() {
        GenericRequestBuilder<M, ?, ?, T> temp = currentRequest;
        currentRequest = nextRequest;
        nextRequest = preloadRequest;
        preloadRequest = temp;
    }

    public boolean loadNext() {
        boolean hasNextModel;
        // While a load is running the call does nothing and returns false, so requests never stack
        // up.
        if (loading) {
            hasNextModel = false;
        } else {
            swapRequests();
            // Current is about to serve as a thumbnail, so its own thumbnail and listener are
            // cleared to stop a chain of nested thumbnails growing with each step.
            currentRequest.thumbnail((GenericRequestBuilder)null).listener((com.bumptech.glide.request.RequestListener)null);
            preloadRequest.load(nextModel());
            Target<? super T> target = this.target;
            loading = true;
            // The image now shown stays visible as the thumbnail until the new one is ready.
            nextRequest.thumbnail(currentRequest).listener(resourceListener).into((Target<T>) target);
            hasNextModel = true;
        }
        return hasNextModel;
    }


    public void setModels(Iterable<M> models) {
        this.models = models == null ? Collections.<M>emptyList() : models;
        modelIterator = null;
        // The preload builder takes the first model, so the next loadNext swaps it into place and
        // shows it.
        currentRequest.load(null);
        nextRequest.load(null);
        preloadRequest.load(nextModel());
    }

    public void setTransition(com.bumptech.glide.request.animation.GlideAnimationFactory<Drawable> transition) {
        this.transition = transition;
    }

}
