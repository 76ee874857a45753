package com.meltatia.afterschool.core.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;
import com.meltatia.afterschool.core.utils.model.Student;

import java.io.InputStream;

public class MetaLoader extends com.bumptech.glide.load.c.b.a_2 {

    @Override
    protected String g(Object model, int width, int height) {
        // Only Student models reach this loader, through the factory below.
        return getPath((Student) model, width, height);
    }

    public MetaLoader(Context context) {
        super(context);
    }

    protected String getPath(Student model, int width, int height) {
        // Width and height are ignored, and the same path is returned for every size.
        return model.getImageUrl();
    }

    public static class Factory implements m<Student, InputStream> {
        @Override
        public l<Student, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
            // A new loader is created for each call, bound to the given context.
            return new MetaLoader(context);
        }

        @Override
        public void iE() {

        }
    }
}
