/*
 * Registers three model types with Glide, each mapped to an InputStream loader factory that reads
 * a URL string from the model. applyOptions leaves the builder untouched, so only these
 * registrations change Glide's setup.
 */
package com.meltatia.afterschool.core.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.SenderPortrait;
import com.meltatia.afterschool.core.utils.model.Student;

import java.io.InputStream;

public class AfterSchoolGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // do nothing
    }

    @Override
    public void registerComponents(Context context, Glide registry) {

        // Each factory's loader casts to the class it is paired with here, so pairing a class with
        // another factory would fail at load time.
        registry.register(DateAction.class, InputStream.class, new PathLoader.Factory());
        registry.register(Student.class, InputStream.class, new MetaLoader.Factory());

        registry.register(SenderPortrait.class, InputStream.class, new UrlLoader.Factory());
    }
}
