/*
 * Turns a SenderPortrait model into the URL that Glide fetches: getUrl casts the model, and toUrl
 * returns its getURL value, which BaseGlideUrlLoader then opens as a stream. The size arguments
 * pass through unused.
 */
package com.meltatia.afterschool.core.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.meltatia.afterschool.core.utils.model.SenderPortrait;

import java.io.InputStream;

/**
 *
 * To Use -
 * This class makes the glide to be configurable to be able to load resource from model object
 */
public class UrlLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader {

    private static final String TAG = UrlLoader.class.getSimpleName();

    @Override
    protected String getUrl(Object model, int width, int height) {
        return toUrl((SenderPortrait) model, width, height);
    }

    public UrlLoader(Context context) {
        super(context);
    }

    /**
     * This is protected, so a subclass can vary the URL by the requested width and height; here
     * both are ignored.
     */
    protected String toUrl(SenderPortrait model, int width, int height) {
        return model.getURL();
    }

    public static class Factory implements ModelLoaderFactory<SenderPortrait, InputStream> {
        @Override
        public ModelLoader<SenderPortrait, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // Each build call creates a new loader bound to the context that Glide passes in.
            return new UrlLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
