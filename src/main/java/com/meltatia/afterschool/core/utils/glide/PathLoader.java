package com.meltatia.afterschool.core.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;
import com.meltatia.afterschool.core.utils.model.DateAction;

import java.io.InputStream;

/**
 *
 * To Use -
 * This class makes the glide to be configurable to be able to load resource from model object
 */
public class PathLoader extends com.bumptech.glide.load.c.b.a_2 {

    private static final String TAG = PathLoader.class.getSimpleName();

    /**
     * Only DateAction models reach this loader, through the factory below. Width and height are
     * ignored.
     */
    @Override
    protected String g(Object model, int width, int height) {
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
    public static class Factory implements m<DateAction, InputStream> {
        @Override
        public l<DateAction, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
            // A new loader is created for each call, bound to the given context. multiFactory is
            // not used.
            return new PathLoader(context);
        }

        @Override
        public void iE() {

        }
    }
}
