package com.meltatia.afterschool.core.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.meltatia.afterschool.core.utils.model.DateAction;

import java.io.InputStream;

/**
 *
 * To Use -
 * This class makes the glide to be configurable to be able to load resource from model object
 */
public class PathLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader {

    private static final String TAG = PathLoader.class.getSimpleName();

    /**
     * Only DateAction models reach this loader, through the factory below. Width and height are
     * ignored.
     */
    @Override
    protected String getUrl(Object model, int width, int height) {
        return getFilePath((DateAction) model, width, height);
    }

    public PathLoader(Context context) {
        super(context);
    }

    protected String getFilePath(DateAction model, int width, int height) {
        // The same string is returned for every requested size.
        return model.getImageUrl();
    }

    /**
     * To Use -
     * This class makes the glide to be configurable to be able to load resource from model object
     */
    public static class Factory implements ModelLoaderFactory<DateAction, InputStream> {
        @Override
        public ModelLoader<DateAction, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // A new loader is created for each call, bound to the given context. multiFactory is
            // not used.
            return new PathLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
