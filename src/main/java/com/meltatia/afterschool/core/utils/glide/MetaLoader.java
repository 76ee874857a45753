/*
 * Turns a Student model into the URL that Glide fetches: getUrl casts the model, and getPath
 * returns its image URL, which BaseGlideUrlLoader then opens as a stream. The requested width and
 * height are passed along but ignored.
 */
package com.meltatia.afterschool.core.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.meltatia.afterschool.core.utils.model.Student;

import java.io.InputStream;

public class MetaLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader {

    @Override
    protected String getUrl(Object model, int width, int height) {
        // The cast works only because the factory registration gives this loader Student models;
        // any other type throws ClassCastException.
        return getPath((Student) model, width, height);
    }

    public MetaLoader(Context context) {
        super(context);
    }

    protected String getPath(Student model, int width, int height) {
        return model.getImageUrl();
    }

    public static class Factory implements ModelLoaderFactory<Student, InputStream> {
        @Override
        public ModelLoader<Student, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new MetaLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
