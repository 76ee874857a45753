package com.meltatia.afterschool.core.utils.glide;

import android.content.Context;

import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.SenderPortrait;
import com.meltatia.afterschool.core.utils.model.Student;

import java.io.InputStream;

public class AfterSchoolGlideModule implements com.bumptech.glide.e.a_2 {

    /**
     * Left empty, so no builder options are changed.
     */
    @Override
    public void a(Context context, j builder) {
        // do nothing
    }

    @Override
    public void a(Context context, i_2 registry) {

        // Each model type is paired with the factory of its own loader, and each loader casts the
        // model to that type.
        registry.a(DateAction.class, InputStream.class, new PathLoader.Factory());
        registry.a(Student.class, InputStream.class, new MetaLoader.Factory());

        registry.a(SenderPortrait.class, InputStream.class, new UrlLoader.Factory());
    }
}
